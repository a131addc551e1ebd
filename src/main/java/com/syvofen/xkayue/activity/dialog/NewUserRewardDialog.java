package com.syvofen.xkayue.activity.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvofen.xkayue.R;
import com.syvofen.xkayue.base.BaseActivity;
import com.syvofen.xkayue.base.BaseRequest;
import com.syvofen.xkayue.base.MyApplication;
import com.syvofen.xkayue.net.AppUrl;
import com.syvofen.xkayue.net.request.GuideOpenRedPackageRequest;
import com.syvofen.xkayue.net.response.GuideNewUserResponse;
import com.syvofen.xkayue.utils.ActivityNavigator;
import com.syvofen.xkayue.utils.SpUtils;
import com.syvofen.xkayue.utils.UserUtils;
import com.syvofen.xkayue.model.ArticleShareEvent;

import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.greenrobot.eventbus.EventBus;

/**
 * Dialog-styled activity for red-packet rewards; the "type" intent extra selects the texts, what
 * the open tap does and whether the close image shows.
 */
public final class NewUserRewardDialog extends BaseActivity {
  private final String TAG = "NewUserRewardDialog";
  private String dialogType;
  private HashMap viewCache;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPrint(TAG,"开红包页面::onCreate");
    setContentView(R.layout.dialog_activity_new_user_reward);
    // A missing "type" extra gives null, and the String switch in applyDialogType then throws a
    // NullPointerException, so callers must always pass a type.
    String type = getIntent().getStringExtra("type");
    dialogType = type;
    // Runs after setContentView because findView looks views up in that layout and caches them by
    // id.
    applyDialogType();
  }

  /**
   * Sets the open panel's texts per type, then wires all four tappable views to onClick; unknown
   * types use the default title and keep the close image visible.
   */
  private final void applyDialogType() {
    String type = this.dialogType;

    TextView titleView;
    byte visibility;
    TextView textView;
    ImageView closeImg;
    switch(type) {
    case "fxst_suc":
      titleView = (TextView)this.findView(R.id.dialog_new_user_kai_title_type);
      titleView.setText("成功分享收徒");
      textView = (TextView)this.findView(R.id.dialog_new_user_get_money_title);
      textView.setText("收徒红包");
      visibility = 0;
      closeImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
      closeImg.setVisibility(visibility);
      break;
    case "fxst":
      titleView = (TextView)this.findView(R.id.dialog_new_user_kai_title_type);
      titleView.setText("获得一个收徒红包");
      visibility = 0;
      closeImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
      closeImg.setVisibility(visibility);
      break;
    case "fxwz":
      titleView = (TextView)this.findView(R.id.dialog_new_user_kai_title_type);
      titleView.setText("获得一个文章分享红包");
      textView = (TextView)this.findView(R.id.dialog_new_user_kai_bottom);
      textView.setText("分享文章即可获得");
      visibility = 0;
      closeImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
      closeImg.setVisibility(visibility);
      break;
    case "xrhb":
      titleView = (TextView)this.findView(R.id.dialog_new_user_kai_title_type);
      titleView.setText("获得一个新人红包");
      closeImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
      // 8 is View.GONE: the "xrhb" packet has no close image, so it can only be left by opening it
      // or by Back.
      visibility = 8;
      closeImg.setVisibility(visibility);
      break;
    case "fxwz_suc":
      titleView = (TextView)this.findView(R.id.dialog_new_user_kai_title_type);
      titleView.setText("成功分享文章");
      textView = (TextView)this.findView(R.id.dialog_new_user_get_money_title);
      textView.setText("文章红包");
      visibility = 0;
      closeImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
      closeImg.setVisibility(visibility);
      break;
    default:
      titleView = (TextView)this.findView(R.id.dialog_new_user_kai_title_type);
      titleView.setText("获得一个红包");
      visibility = 0;
      closeImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
      closeImg.setVisibility(visibility);
      break;
    }

    // These casts rely on this activity being a View.OnClickListener, which its onClick override
    // provides.
    ImageView openImg = (ImageView)this.findView(R.id.dialog_new_user_kai_img);
    openImg.setOnClickListener((View.OnClickListener)this);
    Button lookMoneyBtn = (Button)this.findView(R.id.dialog_new_user_look_money_btn);
    lookMoneyBtn.setOnClickListener((View.OnClickListener)this);
    ImageView moneyCloseImg = (ImageView)this.findView(R.id.dialog_new_user_get_money_close_img);
    moneyCloseImg.setOnClickListener((View.OnClickListener)this);
    ImageView openCloseImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
    openCloseImg.setOnClickListener((View.OnClickListener)this);
  }

  /**
   * Pulses the open image to 1.1x and back over 500 ms; the per-type action runs only when the
   * pulse ends.
   */
  private final void playOpenAnimation() {
    mPrint(TAG,"开红包::动画::开始");
    ObjectAnimator scaleX = ObjectAnimator.ofFloat((ImageView)this.findView(R.id.dialog_new_user_kai_img), "scaleX", new float[]{1.0F, 1.1F, 1.0F});
    ObjectAnimator scaleY = ObjectAnimator.ofFloat((ImageView)this.findView(R.id.dialog_new_user_kai_img), "scaleY", new float[]{1.0F, 1.1F, 1.0F});
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(scaleX, scaleY);
    animatorSet.setDuration(500L);
    animatorSet.addListener(
       new Animator.AnimatorListener() {
      public void onAnimationRepeat(Animator animator) {
      }

      public void onAnimationEnd(Animator animator) {
        // Only "fxst", "fxwz", "xrhb" and "fxwz_suc" act here. Any other type, including
        // "fxst_suc", just plays the pulse.
        String type = NewUserRewardDialog.getDialogType(NewUserRewardDialog.this);
        // cases are the hash codes of the dialog type strings
        switch(type.hashCode()) {
        case -93287755:
          // "fxst_suc" needs no action here
          break;
        case 3157683:
          // The equals checks guard against another string that happens to share a case's hash
          // code.
          if(type.equals("fxst")) {
            NewUserRewardDialog.callOpenShoutuUrl(NewUserRewardDialog.this);
          }
          break;
        case 3157813:
          if(type.equals("fxwz")) {
            NewUserRewardDialog.callPostArticleShareEvent(NewUserRewardDialog.this);
          }
          break;
        case 3687796:
          if(type.equals("xrhb")) {
            NewUserRewardDialog.callOpenNewUserRedPacket(NewUserRewardDialog.this);
          }
          break;
        case 26769975:
          if(type.equals("fxwz_suc")) {
            // "fxwz_suc" opens a packet that is requested with type "fxwz", not "fxwz_suc".
            NewUserRewardDialog.callOpenArticleRedPacket(NewUserRewardDialog.this);
          }
        }

      }

      public void onAnimationCancel(Animator animator) {
      }

      public void onAnimationStart(Animator animator) {
      }
    });
    animatorSet.start();
  }

  /**
   * Asks the server to open the "xrhb" packet for the current open id and, on an "ok" reply
   * carrying datas, swaps to the money panel.
   */
  private final void openNewUserRedPacket() {
    GuideOpenRedPackageRequest openRequest = new GuideOpenRedPackageRequest("xrhb", UserUtils.getOpenId());
    BaseRequest request = new BaseRequest(openRequest);
    Gson gson = new Gson();
    String json = gson.toJson(request);
    this.mPrint(this.TAG,"开新手红包url = " + AppUrl.APP_URL + "?optttype=OPEN_RED_PACKET&jdata=" + json);
    RequestParams params = new RequestParams(AppUrl.APP_URL);
    params.setHeader("appsign", "YOUR_APP_SIGN");
    params.addBodyParameter("opttype", "OPEN_RED_PACKET");
    params.addBodyParameter("jdata", json);
    org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {
      public void onSuccess(String result) {
        String resultText = (String)result;
        this.handleResult(resultText);
      }

      public void onError(Throwable ex, boolean isOnCallback) {
        // A failure is only logged. The open panel stays up with its tap listener, so another tap
        // sends a fresh request.
        NewUserRewardDialog.this.mPrint(NewUserRewardDialog.this.TAG,"开红包返回失败 ex = " + (ex != null? ex.getMessage(): null));
      }

      public void onCancelled(Callback.CancelledException cex) {
      }

      public void onFinished() {
      }

      public void handleResult(String result) {
        NewUserRewardDialog.this.mPrint(NewUserRewardDialog.this.TAG,"开红包返回 result = " + result);
        Gson gson = new Gson();
        GuideNewUserResponse response = gson.fromJson(result, GuideNewUserResponse.class);
        // The panels change only when the reply parses, ret is "ok" and datas is present. Anything
        // else leaves the open panel unchanged.
        if(response != null && "ok".equals(response.getRet()) && response.getDatas() != null) {
          FrameLayout openBg = (FrameLayout)NewUserRewardDialog.this.findView(R.id.dialog_new_user_kai_bg);
          byte visibility = 8;
          // 8 is View.GONE and 0 is View.VISIBLE: the open panel is removed from the layout and
          // the money panel takes its place.
          openBg.setVisibility(visibility);
          FrameLayout moneyBg = (FrameLayout)NewUserRewardDialog.this.findView(R.id.dialog_new_user_get_money_bg);
          visibility = 0;
          moneyBg.setVisibility(visibility);
          Button lookMoneyBtn;
          // Every known type gets the same button text. Unknown types keep the button text from
          // the layout.
          switch(NewUserRewardDialog.getDialogType(NewUserRewardDialog.this).hashCode()) {
          case -93287755:
            if(NewUserRewardDialog.getDialogType(NewUserRewardDialog.this).equals("fxst_suc")) {
              lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
              lookMoneyBtn.setText("查看余额");
            }
            break;
          case 3157683:
            if(NewUserRewardDialog.getDialogType(NewUserRewardDialog.this).equals("fxst")) {
              lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
              lookMoneyBtn.setText("查看余额");
            }
            break;
          case 3157813:
            if(NewUserRewardDialog.getDialogType(NewUserRewardDialog.this).equals("fxwz")) {
              lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
              lookMoneyBtn.setText("查看余额");
            }
            break;
          case 3687796:
            if(NewUserRewardDialog.getDialogType(NewUserRewardDialog.this).equals("xrhb")) {
              lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
              lookMoneyBtn.setText("查看余额");
            }
            break;
          case 26769975:
            if(NewUserRewardDialog.getDialogType(NewUserRewardDialog.this).equals("fxwz_suc")) {
              lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
              lookMoneyBtn.setText("查看余额");
            }
          }

          TextView moneyText = (TextView)NewUserRewardDialog.this.findView(R.id.dialog_new_user_get_money_text);
          GuideNewUserResponse.DatasBean datas = response.getDatas();
          // The amount is shown with a yuan sign in front, e.g. a profit of "1.00" displays as
          // "¥1.00".
          moneyText.setText("¥" + datas.getProfit());
          // The money panel grows from 70% to full size over 800 ms with a bounce.
          ObjectAnimator scaleX = ObjectAnimator.ofFloat((FrameLayout)NewUserRewardDialog.this.findView(R.id.dialog_new_user_get_money_bg), "scaleX", new float[]{0.7F, 1.0F});
          ObjectAnimator scaleY = ObjectAnimator.ofFloat((FrameLayout)NewUserRewardDialog.this.findView(R.id.dialog_new_user_get_money_bg), "scaleY", new float[]{0.7F, 1.0F});
          AnimatorSet animatorSet = new AnimatorSet();
          animatorSet.playTogether(scaleX, scaleY);
          animatorSet.setDuration(800L);
          animatorSet.setInterpolator(new BounceInterpolator());
          animatorSet.start();
        }

      }
    });
  }

  /**
   * The URL comes from shared preferences; an empty or unset value closes the dialog, otherwise
   * the URL opens and the dialog stays.
   */
  private final void openShoutuUrl() {
    String url = SpUtils.getString(MyApplication.getAppContext(), "sp_shoutu_url", "");
    if("".equals(url)) {
      this.finish();
    } else {
      ActivityNavigator navigator = ActivityNavigator.getInstance();
      navigator.startOpenWebView(this, url);
    }

  }

  /**
   * Posts the share event first, then closes, so subscribers get the event even though the dialog
   * is gone.
   */
  private final void postArticleShareEvent() {
    EventBus.getDefault().post(new ArticleShareEvent("fxwz"));
    this.finish();
  }

  /**
   * Same flow as openNewUserRedPacket for the "fxwz" packet. It also sets the guide-article flag
   * on the application before switching panels.
   */
  private final void openArticleRedPacket() {
    GuideOpenRedPackageRequest openRequest = new GuideOpenRedPackageRequest("fxwz", UserUtils.getOpenId());
    BaseRequest request = new BaseRequest(openRequest);
    Gson gson = new Gson();
    String json = gson.toJson(request);
    this.mPrint(this.TAG,"开分享文章红包url = " + AppUrl.APP_URL + "?optttype=OPEN_RED_PACKET&jdata=" + json);
    RequestParams params = new RequestParams(AppUrl.APP_URL);
    params.setHeader("appsign", "YOUR_APP_SIGN");
    params.addBodyParameter("opttype", "OPEN_RED_PACKET");
    params.addBodyParameter("jdata", json);
    org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {
      public void onSuccess(String result) {
        String resultText = (String)result;
        this.handleResult(resultText);
      }

      public void onError(Throwable ex, boolean isOnCallback) {
        NewUserRewardDialog.this.mPrint(NewUserRewardDialog.this.TAG,"开红包返回失败 ex = " + (ex != null? ex.getMessage(): null));
      }

      public void onCancelled(Callback.CancelledException cex) {
      }

      public void onFinished() {
      }

      public void handleResult(String result) {
        NewUserRewardDialog.this.mPrint(NewUserRewardDialog.this.TAG,"开红包返回 result = " + result);
        Gson gson = new Gson();
        GuideNewUserResponse response = gson.fromJson(result, GuideNewUserResponse.class);
        if(response != null && "ok".equals(response.getRet()) && response.getDatas() != null) {
          byte guideArtInfo = 1;
          // Set only after a successful "ok" reply; a failed request leaves the flag as it was.
          MyApplication.setmGuideArtInfo(guideArtInfo);
          FrameLayout openBg = (FrameLayout)NewUserRewardDialog.this.findView(R.id.dialog_new_user_kai_bg);
          byte visibility = 8;
          openBg.setVisibility(visibility);
          FrameLayout moneyBg = (FrameLayout)NewUserRewardDialog.this.findView(R.id.dialog_new_user_get_money_bg);
          visibility = 0;
          moneyBg.setVisibility(visibility);
          Button lookMoneyBtn;
          switch(NewUserRewardDialog.getDialogType(NewUserRewardDialog.this).hashCode()) {
          case -93287755:
            if(NewUserRewardDialog.getDialogType(NewUserRewardDialog.this).equals("fxst_suc")) {
              lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
              lookMoneyBtn.setText("查看余额");
            }
            break;
          case 3157683:
            if(NewUserRewardDialog.getDialogType(NewUserRewardDialog.this).equals("fxst")) {
              lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
              lookMoneyBtn.setText("查看余额");
            }
            break;
          case 3157813:
            if(NewUserRewardDialog.getDialogType(NewUserRewardDialog.this).equals("fxwz")) {
              lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
              lookMoneyBtn.setText("查看余额");
            }
            break;
          case 3687796:
            if(NewUserRewardDialog.getDialogType(NewUserRewardDialog.this).equals("xrhb")) {
              lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
              lookMoneyBtn.setText("查看余额");
            }
            break;
          case 26769975:
            if(NewUserRewardDialog.getDialogType(NewUserRewardDialog.this).equals("fxwz_suc")) {
              lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
              lookMoneyBtn.setText("查看余额");
            }
          }

          TextView moneyText = (TextView)NewUserRewardDialog.this.findView(R.id.dialog_new_user_get_money_text);
          GuideNewUserResponse.DatasBean datas = response.getDatas();
          moneyText.setText("¥" + datas.getProfit());
          ObjectAnimator scaleX = ObjectAnimator.ofFloat((FrameLayout)NewUserRewardDialog.this.findView(R.id.dialog_new_user_get_money_bg), "scaleX", new float[]{0.7F, 1.0F});
          ObjectAnimator scaleY = ObjectAnimator.ofFloat((FrameLayout)NewUserRewardDialog.this.findView(R.id.dialog_new_user_get_money_bg), "scaleY", new float[]{0.7F, 1.0F});
          AnimatorSet animatorSet = new AnimatorSet();
          animatorSet.playTogether(scaleX, scaleY);
          animatorSet.setDuration(800L);
          animatorSet.setInterpolator(new BounceInterpolator());
          animatorSet.start();
        }

      }
    });
  }

  @Override
  public void onClick(View view) {
    Integer viewId;
    // A null view gives a null id, which matches no branch, so the tap is ignored.
    if(view != null) {
      viewId = Integer.valueOf(view.getId());
    } else {
      viewId = null;
    }

    if(viewId != null && viewId.intValue() == R.id.dialog_new_user_kai_img) {
      this.playOpenAnimation();
    } else if(viewId != null && viewId.intValue() == R.id.dialog_new_user_look_money_btn) {
      // The look-money button only becomes visible after a successful open, so this runs after one
      // of the request flows.
      String type = this.dialogType;

      // cases are the hash codes of the dialog type strings
      switch(type.hashCode()) {
      case -93287755:
        if(type.equals("fxst_suc")) {
          break;
        }
        return;
      case 3157683:
        if(type.equals("fxst")) {
          break;
        }
        return;
      case 3157813:
        // "fxwz" opens nothing
        return;
      case 3687796:
        if(type.equals("xrhb")) {
          // "xrhb" opens the same tab as the cases that break out below. It just takes its own
          // path to get there.
          ActivityNavigator.getInstance().startMainActivityWithTab(this, "4",false);
        }
        return;
      case 26769975:
        if(type.equals("fxwz_suc")) {
          break;
        }
        return;
      default:
        return;
      }

      // Reached only by "fxst_suc", "fxst" and "fxwz_suc"; the dialog itself is not finished here.
      ActivityNavigator.getInstance().startMainActivityWithTab(this, "4",false);
    } else if(viewId != null && viewId.intValue() == R.id.dialog_new_user_get_money_close_img) {
      this.finish();
    } else if(viewId != null && viewId.intValue() == R.id.dialog_new_user_kai_close_img) {
      this.finish();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    this.mPrint(this.TAG,"开红包页面::onDestroy");
  }

  @Override
  public void finish() {
    super.finish();
    this.mPrint(this.TAG,"开红包页面::finish");
  }

  /**
   * Caches views by id so repeated lookups of the same id skip findViewById. A null result is
   * stored, but the next call looks it up again because null counts as a miss.
   */
  public View findView(int id) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(Integer.valueOf(id));
    if(view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  public static final void logPrint(NewUserRewardDialog dialog, String tag, String msg) {
    dialog.mPrint(tag, msg);
  }

  /**
   * Static bridges let the anonymous listeners above call this activity's private methods and read
   * its fields.
   */
  public static final void callOpenNewUserRedPacket(NewUserRewardDialog dialog) {
    dialog.openNewUserRedPacket();
  }

  public static final void callOpenShoutuUrl(NewUserRewardDialog dialog) {
    dialog.openShoutuUrl();
  }

  public static final void callPostArticleShareEvent(NewUserRewardDialog dialog) {
    dialog.postArticleShareEvent();
  }

  public static final void callOpenArticleRedPacket(NewUserRewardDialog dialog) {
    dialog.openArticleRedPacket();
  }

  public static final String getDialogType(NewUserRewardDialog dialog) {
    String type = dialog.dialogType;

    return type;
  }

  public static final String getTAG(NewUserRewardDialog dialog) {
    return dialog.TAG;
  }
}
