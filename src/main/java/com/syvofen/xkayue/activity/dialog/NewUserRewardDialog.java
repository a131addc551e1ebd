/*
 * Shows a red-packet dialog whose texts and close button depend on the "type" intent extra, which
 * onCreate stores in dialogType for every later step to read. Tapping the packet image plays a
 * short pulse. When it ends, the type decides what happens: "xrhb" and "fxwz_suc" POST an
 * OPEN_RED_PACKET request, "fxst" opens a stored URL in a web view, and "fxwz" posts an
 * ArticleShareEvent and closes. On an "ok" reply with data, the open panel is swapped for a money
 * panel that shows the profit and bounces in. The activity itself is the click listener for four
 * views, and findView caches every view lookup.
 */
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

public final class NewUserRewardDialog extends BaseActivity {
  private final String TAG = "NewUserRewardDialog";
  /**
   * Set once in onCreate from the "type" extra; applyDialogType, the animation end, both reply
   * handlers and onClick all switch on it.
   */
  private String dialogType;
  /**
   * Created on the first findView call and keyed by view id, so repeated lookups of the same id
   * skip findViewById.
   */
  private HashMap<Integer, View> viewCache;

  /**
   * setContentView must run before applyDialogType, because findView searches the inflated layout;
   * a lookup made earlier would find nothing and cache null.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPrint(TAG,"开红包页面::onCreate");
    setContentView(R.layout.dialog_activity_new_user_reward);
    dialogType = getIntent().getStringExtra("type");
    applyDialogType();
  }

  private final void applyDialogType() {
    String type = this.dialogType;

    TextView titleView;
    TextView textView;
    ImageView closeImg;
    // Each listed type sets its own title and, for the two "_suc" types and "fxwz", one extra
    // text; any other type falls to the default title with the close image shown.
    switch(type) {
    case "fxst_suc":
      titleView = (TextView)this.findView(R.id.dialog_new_user_kai_title_type);
      titleView.setText("成功分享收徒");
      textView = (TextView)this.findView(R.id.dialog_new_user_get_money_title);
      textView.setText("收徒红包");
      closeImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
      closeImg.setVisibility(View.VISIBLE);
      break;
    case "fxst":
      titleView = (TextView)this.findView(R.id.dialog_new_user_kai_title_type);
      titleView.setText("获得一个收徒红包");
      closeImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
      closeImg.setVisibility(View.VISIBLE);
      break;
    case "fxwz":
      titleView = (TextView)this.findView(R.id.dialog_new_user_kai_title_type);
      titleView.setText("获得一个文章分享红包");
      textView = (TextView)this.findView(R.id.dialog_new_user_kai_bottom);
      textView.setText("分享文章即可获得");
      closeImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
      closeImg.setVisibility(View.VISIBLE);
      break;
    case "xrhb":
      titleView = (TextView)this.findView(R.id.dialog_new_user_kai_title_type);
      titleView.setText("获得一个新人红包");
      closeImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
      // The "xrhb" packet has no close image, so it can only be left by opening it or by Back.
      closeImg.setVisibility(View.GONE);
      break;
    case "fxwz_suc":
      titleView = (TextView)this.findView(R.id.dialog_new_user_kai_title_type);
      titleView.setText("成功分享文章");
      textView = (TextView)this.findView(R.id.dialog_new_user_get_money_title);
      textView.setText("文章红包");
      closeImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
      closeImg.setVisibility(View.VISIBLE);
      break;
    default:
      titleView = (TextView)this.findView(R.id.dialog_new_user_kai_title_type);
      titleView.setText("获得一个红包");
      closeImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
      closeImg.setVisibility(View.VISIBLE);
      break;
    }

    // Registered after the switch so all four views route to onClick whatever the type; the close
    // image fetched here comes from the cache filled inside the switch.
    ImageView openImg = (ImageView)this.findView(R.id.dialog_new_user_kai_img);
    openImg.setOnClickListener(this);
    Button lookMoneyBtn = (Button)this.findView(R.id.dialog_new_user_look_money_btn);
    lookMoneyBtn.setOnClickListener(this);
    ImageView moneyCloseImg = (ImageView)this.findView(R.id.dialog_new_user_get_money_close_img);
    moneyCloseImg.setOnClickListener(this);
    ImageView openCloseImg = (ImageView)this.findView(R.id.dialog_new_user_kai_close_img);
    openCloseImg.setOnClickListener(this);
  }

  /**
   * Scales the packet image 1.0 to 1.1 and back to 1.0 on both axes at once over 500 ms; the
   * type's action waits for the end, so it runs only after the pulse is done.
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

      // Only the end callback acts; a type not listed here, such as one shown with the default
      // title, does nothing when the pulse ends.
      public void onAnimationEnd(Animator animator) {
        switch(dialogType) {
        case "fxst_suc":
          // "fxst_suc" needs no action here
          break;
        case "fxst":
          openShoutuUrl();
          break;
        case "fxwz":
          postArticleShareEvent();
          break;
        case "xrhb":
          openNewUserRedPacket();
          break;
        case "fxwz_suc":
          openArticleRedPacket();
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
   * Builds the "xrhb" open request from the user's open id, wraps it in BaseRequest and sends it
   * as JSON in the "jdata" body field, with "opttype" naming the operation.
   */
  private final void openNewUserRedPacket() {
    GuideOpenRedPackageRequest openRequest = new GuideOpenRedPackageRequest("xrhb", UserUtils.getOpenId());
    BaseRequest request = new BaseRequest(openRequest);
    Gson gson = new Gson();
    String json = gson.toJson(request);
    // Written to the log only; the request itself sends these values as POST body parameters, not
    // as a query string.
    this.mPrint(this.TAG,"开新手红包url = " + AppUrl.APP_URL + "?optttype=OPEN_RED_PACKET&jdata=" + json);
    RequestParams params = new RequestParams(AppUrl.APP_URL);
    params.setHeader("appsign", "YOUR_APP_SIGN");
    params.addBodyParameter("opttype", "OPEN_RED_PACKET");
    params.addBodyParameter("jdata", json);
    // Inside this anonymous callback, "this" is the callback, so handleResult is its own method
    // and the activity is reached through NewUserRewardDialog.this.
    org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {
      public void onSuccess(String result) {
        this.handleResult(result);
      }

      // A failure is only logged; the open panel stays visible and the user can tap the packet
      // again or close the dialog.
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
        // All three checks must pass before any view changes; a reply whose ret is not "ok", or
        // one with no data, leaves the dialog as it is.
        if(response != null && "ok".equals(response.getRet()) && response.getDatas() != null) {
          FrameLayout openBg = (FrameLayout)NewUserRewardDialog.this.findView(R.id.dialog_new_user_kai_bg);
          // The open panel is removed from the layout and the money panel takes its place.
          openBg.setVisibility(View.GONE);
          FrameLayout moneyBg = (FrameLayout)NewUserRewardDialog.this.findView(R.id.dialog_new_user_get_money_bg);
          moneyBg.setVisibility(View.VISIBLE);
          Button lookMoneyBtn;
          // Each listed type sets the same button text; a type not listed keeps the text from the
          // layout.
          switch(dialogType) {
          case "fxst_suc":
            lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
            lookMoneyBtn.setText("查看余额");
            break;
          case "fxst":
            lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
            lookMoneyBtn.setText("查看余额");
            break;
          case "fxwz":
            lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
            lookMoneyBtn.setText("查看余额");
            break;
          case "xrhb":
            lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
            lookMoneyBtn.setText("查看余额");
            break;
          case "fxwz_suc":
            lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
            lookMoneyBtn.setText("查看余额");
          }

          TextView moneyText = (TextView)NewUserRewardDialog.this.findView(R.id.dialog_new_user_get_money_text);
          GuideNewUserResponse.DatasBean datas = response.getDatas();
          // The profit is joined after the currency sign as text, so a profit of "1.00" is shown
          // as "¥1.00".
          moneyText.setText("¥" + datas.getProfit());
          // The money panel grows from 70% to full size over 800 ms, and the bounce interpolator
          // makes it settle with small rebounds.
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
   * An empty stored URL, which is also the default when none was saved, closes the dialog;
   * otherwise a web view opens while this activity stays open.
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
   * Posts the event on the default EventBus before closing, so any registered subscriber receives
   * it.
   */
  private final void postArticleShareEvent() {
    EventBus.getDefault().post(new ArticleShareEvent("fxwz"));
    this.finish();
  }

  /**
   * Matches openNewUserRedPacket except for the "fxwz" type in the request, its log text, and the
   * application flag set on success.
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
        this.handleResult(result);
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
          // Set to 1 only after a successful "ok" reply with data; a failed or empty reply leaves
          // it unchanged.
          MyApplication.setmGuideArtInfo(1);
          FrameLayout openBg = (FrameLayout)NewUserRewardDialog.this.findView(R.id.dialog_new_user_kai_bg);
          openBg.setVisibility(View.GONE);
          FrameLayout moneyBg = (FrameLayout)NewUserRewardDialog.this.findView(R.id.dialog_new_user_get_money_bg);
          moneyBg.setVisibility(View.VISIBLE);
          Button lookMoneyBtn;
          switch(dialogType) {
          case "fxst_suc":
            lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
            lookMoneyBtn.setText("查看余额");
            break;
          case "fxst":
            lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
            lookMoneyBtn.setText("查看余额");
            break;
          case "fxwz":
            lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
            lookMoneyBtn.setText("查看余额");
            break;
          case "xrhb":
            lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
            lookMoneyBtn.setText("查看余额");
            break;
          case "fxwz_suc":
            lookMoneyBtn = (Button)NewUserRewardDialog.this.findView(R.id.dialog_new_user_look_money_btn);
            lookMoneyBtn.setText("查看余额");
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
    // A null view matches no branch, so the tap is ignored.
    if(view == null) {
      return;
    }

    // Routes by view id: the packet image starts the pulse, the button goes to the main screen,
    // and either close image finishes the activity.
    if(view.getId() == R.id.dialog_new_user_kai_img) {
      this.playOpenAnimation();
    } else if(view.getId() == R.id.dialog_new_user_look_money_btn) {
      // The cases that break, "fxst_suc", "fxst" and "fxwz_suc", reach the main-screen call below
      // the switch. "xrhb" makes the same call itself and returns. "fxwz" and any unlisted type
      // return without opening anything.
      switch(this.dialogType) {
      case "fxst_suc":
        break;
      case "fxst":
        break;
      case "fxwz":
        // "fxwz" opens nothing
        return;
      case "xrhb":
        ActivityNavigator.getInstance().startMainActivityWithTab(this, "4",false);
        return;
      case "fxwz_suc":
        break;
      default:
        return;
      }

      ActivityNavigator.getInstance().startMainActivityWithTab(this, "4",false);
    } else if(view.getId() == R.id.dialog_new_user_get_money_close_img) {
      this.finish();
    } else if(view.getId() == R.id.dialog_new_user_kai_close_img) {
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
   * Returns the cached view for an id, and looks it up and stores it only on a miss.
   */
  public View findView(int id) {
    if(this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }

    View view = this.viewCache.get(id);
    // A stored null counts as a miss, so an id that findViewById could not resolve is looked up
    // again on every call.
    if(view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }
}
