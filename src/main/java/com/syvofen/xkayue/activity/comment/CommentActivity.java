/*
 * Shows a paged list of top-level comments for one article, lets the user like a comment, and lets
 * them post a new top-level comment. Each network action fills a request object, wraps it in
 * BaseRequest, serializes it with Gson into the "jdata" body field with an "opttype" naming the
 * server operation, and posts it through xUtils. The callbacks parse the reply and change the
 * shared comments list in place before notifying the adapter. The page field is shared by
 * onResume, onLoadmore and the load callbacks: it moves forward before a load and back when a load
 * fails or returns no data.
 */
package com.syvofen.xkayue.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syvofen.xkayue.R;
import com.syvofen.xkayue.adapter.CommentAdapter;
import com.syvofen.xkayue.base.BaseActivity;
import com.syvofen.xkayue.base.BaseRequest;
import com.syvofen.xkayue.listener.OnItemClickListener;
import com.syvofen.xkayue.net.AppUrl;
import com.syvofen.xkayue.net.request.AddCommentRequest;
import com.syvofen.xkayue.net.request.CommentListRequest;
import com.syvofen.xkayue.net.request.DianZanCommentRequest;
import com.syvofen.xkayue.net.response.ArticalCommentOneResponse;
import com.syvofen.xkayue.net.response.ArticelCollectResponseEntity;
import com.syvofen.xkayue.net.response.CommentListOneResponse;
import com.syvofen.xkayue.utils.ActivityNavigator;
import com.syvofen.xkayue.utils.LogUtils;
import com.syvofen.xkayue.utils.NetworkUtils;
import com.syvofen.xkayue.utils.UserUtils;
import com.syvofen.xkayue.utils.ToastUtils;
import com.syvofen.xkayue.widget.CommentDialog;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public final class CommentActivity extends BaseActivity implements OnItemClickListener, SpringView.OnFreshListener {

  // views already looked up, keyed by id
  private HashMap<Integer, View> viewCache;

  private final String TAG = "CommentActivity";

  /**
   * The same list instance is handed to CommentAdapter in initViews, so every change here must be
   * made in place and followed by an adapter notify for the screen to match.
   */
  private List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> comments;
  private String openId;
  /**
   * initViews overwrites this default with the "articalId" extra, which can be null; onItemClick
   * falls back to "0" in that case.
   */
  private String articleId = "0";
  private CommentAdapter adapter;
  /**
   * One-based page number sent with each list request; pages are fixed at 10 items.
   */
  private int page = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comment_list);
    initViews();
  }

  private void initViews() {

    ((TextView) findCachedViewById(R.id.tv_tool_bar_title)).setText("评论");
    // The toolbar menu image acts as the back button; onClick finishes the activity when it is
    // tapped.
    findCachedViewById(R.id.image_tool_bar_menu1).setVisibility(View.VISIBLE);
    findCachedViewById(R.id.image_tool_bar_menu1).setOnClickListener(this);

    findCachedViewById(R.id.web_art_detail_write).setOnClickListener(this);

    // Must exist before the adapter is built below, because the adapter is given this exact list.
    comments = new ArrayList<>();
    //获取openid
    openId = UserUtils.getOpenId();

    Intent intent = getIntent();
    articleId = intent != null ? intent.getStringExtra("articalId") : null;

    RecyclerView commentListView = (RecyclerView) findCachedViewById(R.id.comment_listview);
    commentListView.setLayoutManager(new LinearLayoutManager(this));
    adapter = new CommentAdapter(this, comments);
    adapter.setOnItemClickListener(this);
    commentListView.setAdapter(adapter);

    SpringView springView = (SpringView) findCachedViewById(R.id.comment_springview);
    // Only the bottom edge gives, so pulling up calls onLoadmore; onRefresh is left empty and no
    // pull-down reload happens.
    springView.setType(SpringView.Type.FOLLOW);
    springView.setGive(SpringView.Give.BOTTOM);
    springView.setFooter((SpringView.DragHander) new com.liaoinstan.springview.container.DefaultFooter(this));
    springView.setListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Every resume clears the list and reloads from page 1, so counts changed on another screen
    // appear on return; offline, the old list stays as it is.
    if (NetworkUtils.isNetworkAvailable()) {
      if (comments != null) {
        comments.clear();
        adapter.notifyDataSetChanged();
      }
      page = 1;
      loadComments();
    }
  }

  private void loadComments() {

    CommentListRequest commentListRequest = new CommentListRequest();
    commentListRequest.setOpenid(openId);
    commentListRequest.setArticleid(articleId);
    commentListRequest.setPage(String.valueOf(page));
    commentListRequest.setPagesize("10");
    commentListRequest.setTopid(-1);

    BaseRequest<CommentListRequest> entity = new BaseRequest<>(commentListRequest);

    String json = new Gson().toJson(entity);

    RequestParams params = new RequestParams(AppUrl.APP_URL);
    params.setHeader("appsign", "YOUR_APP_SIGN");
    params.addBodyParameter("opttype", "zqCommentOneAll");
    params.addBodyParameter("jdata", json);
    LogUtils.log(TAG, "获取1级评论 url = " + AppUrl.APP_URL + "?opttype=zqCommentOneAll&jdata=" + json);

    org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {

      @Override
      public void onSuccess(String o) {
        handleResponse((String) o);
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        LogUtils.log(TAG, "获取1级评论失败 ex = " + (ex != null ? ex.getMessage() : null));
        // Undo the increment from onLoadmore() so the next scroll asks for the same page again.
        page--;
        ((SpringView) findCachedViewById(R.id.comment_springview)).onFinishFreshAndLoad();
      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {

      }

      @Override
      public void onFinished() {

      }

      // A load counts as successful only when ret is "ok" and commentOnesArr is non-null; every
      // other branch steps page back. Example: onLoadmore moves page from 2 to 3, the reply has no
      // datas, page returns to 2, and the next scroll asks for page 3 again. The footer is closed
      // in every branch.
      private void handleResponse(String o) {

        LogUtils.log(TAG, "获取1级评论 result = " + o);

        ArticalCommentOneResponse mJson = new Gson().fromJson(o, ArticalCommentOneResponse.class);

        if (mJson != null) {
          if ("ok".equals(mJson.getRet())) {
            if (mJson.getDatas() != null && mJson.getDatas().getCommentOnesArr() != null) {
              //获取成功
              List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> mList = mJson.getDatas().getCommentOnesArr();
              // Pages are appended, not replaced, so the list grows in the order the pages arrive.
              addCommentsToList(mList);
            } else {
              LogUtils.log(TAG, "datas == null");
              page--;
            }
          } else {
            ToastUtils.show("获取评论列表失败 ex = " + mJson.getReturn_msg());
            page--;
          }
        } else {
          LogUtils.log(TAG, "mJson == null");
          page--;
        }

        ((SpringView) findCachedViewById(R.id.comment_springview)).onFinishFreshAndLoad();
      }
    });
  }

  /**
   * An empty page adds nothing, but the adapter is still notified.
   */
  private void addCommentsToList(List<? extends ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> mList) {
    if (comments != null) {
      comments.addAll(mList);
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * position is the adapter index captured at click time; the reply handler checks it against the
   * current size, because onResume may have cleared the list while the request was in flight.
   */
  private void praiseComment(final int position, String commentId) {

    DianZanCommentRequest dianZanCommentRequest = new DianZanCommentRequest();
    dianZanCommentRequest.setArticleid(articleId);
    dianZanCommentRequest.setOpenid(openId);
    dianZanCommentRequest.setCommentid(commentId);
    //评论级别：1：一级评论；2：二级评论
    dianZanCommentRequest.setCommentlevel("1");

    BaseRequest<DianZanCommentRequest> commentRequestBaseRequest = new BaseRequest<>(dianZanCommentRequest);

    String json = new Gson().toJson(commentRequestBaseRequest);

    RequestParams params = new RequestParams(AppUrl.APP_URL);
    params.setHeader("appsign", "YOUR_APP_SIGN");
    params.addBodyParameter("opttype", "zqCommentPraise");
    params.addBodyParameter("jdata", json);

    org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String o) {
        handleResponse((String) o);
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        LogUtils.log(TAG, "点赞失败 ex = " + (ex != null ? ex.getMessage() : null));
      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {

      }

      @Override
      public void onFinished() {

      }

      private void handleResponse(String o) {

        LogUtils.log(TAG, "点赞评论 result = " + o);

        ArticelCollectResponseEntity mJson = new Gson().fromJson(o, ArticelCollectResponseEntity.class);

        if (mJson != null) {
          if ("ok".equals(mJson.getRet())) {
            // The like only counts when return_msg is empty; any non-empty message is shown as a
            // toast and the row is left unchanged.
            if ("".equals(mJson.getReturn_msg())) {
              if (comments != null && comments.size() > position) {

                if (comments.get(position) != null) {
                  comments.get(position).setIsCommentUp(1);
                }

                // The count is updated locally rather than refetched: a comment at 4 likes becomes
                // 5 with isCommentUp set to 1, and notifyItemChanged redraws just that row.
                int currentZanCount = comments.get(position) != null ? comments.get(position).getAllup() : 0;
                if (comments.get(position) != null) {
                  comments.get(position).setAllup(currentZanCount + 1);
                }

                adapter.notifyItemChanged(position);
              }
            } else {
              ToastUtils.show(mJson.getReturn_msg());
            }
          } else {
            ToastUtils.show("点赞失败 ex=" + mJson.getReturn_msg());
          }
        }
      }
    });
  }

  @Override
  public void onItemClick(View v, int position) {

    if (v != null) {
      if (v.getId() == R.id.item_comment_layout) {
        // A tap on the row body opens the second-level comment screen with the article id and the
        // tapped comment bean.
        ActivityNavigator.getInstance().startCommentTwo(this, articleId != null ? articleId : "0", comments != null ? comments.get(position) : null);
      } else if (v.getId() == R.id.item_comment_user_zan_img || v.getId() == R.id.item_comment_user_zan_num) {
        // A tap on the like icon or its count sends a like for that comment; the cid is turned
        // into a String by appending "".
        praiseComment(position, (comments != null ? comments.get(position) != null ? comments.get(position).getCid() : null : null) + "");
      }
    }
  }

  @Override
  public void onRefresh() {

  }

  /**
   * page is advanced before loading, and the load callbacks undo this on failure; offline, the
   * footer is closed at once so it does not keep spinning.
   */
  @Override
  public void onLoadmore() {
    if (NetworkUtils.isNetworkAvailable()) {
      page++;
      loadComments();
    } else {
      ((SpringView) findCachedViewById(R.id.comment_springview)).onFinishFreshAndLoad();
    }
  }

  /**
   * The dialog is added through a fragment transaction and skipped when the activity is finishing;
   * commitAllowingStateLoss lets the commit go through even after state has been saved.
   */
  private void showCommentDialog(int commentLevel) {

    CommentDialog commentDialog = new CommentDialog(commentLevel, "优质的评论将会优先被展示", new CommentDialog.SendListener() {
      @Override
      public final void sendComment(int commentlevel, String contents) {
        LogUtils.log(TAG, "添加" + commentlevel + " 级评论，内容为: " + contents);
        submitComment(commentlevel, contents);

      }
    });

    if (!isFinishing()) {
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.add(commentDialog, "commentDialog");
      ft.commitAllowingStateLoss();
    }
  }

  /**
   * commentLevel picks the operation: 1 posts a top-level comment and 2 a second-level one. Any
   * other value adds no opttype. This screen only ever calls it with 1.
   */
  private void submitComment(final int commentLevel, String content) {

    AddCommentRequest commentRequest = new AddCommentRequest();
    commentRequest.setArticleid(articleId);
    commentRequest.setContent(content);
    commentRequest.setOpenid(openId);
    commentRequest.setTopid("-1");

    //发表评论
    BaseRequest<AddCommentRequest> commentRequestBaseRequest = new BaseRequest<>(commentRequest);

    String json = new Gson().toJson(commentRequestBaseRequest);

    RequestParams params = new RequestParams(AppUrl.APP_URL);
    params.setHeader("appsign", "YOUR_APP_SIGN");
    if (commentLevel == 1) {
      params.addBodyParameter("opttype", "addZqCommentOne");
    } else if (commentLevel == 2) {
      params.addBodyParameter("opttype", "addZqCommentTwo");
    }
    params.addBodyParameter("jdata", json);
    org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String o) {
        handleResponse((String) o);
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        LogUtils.log(TAG, "添加 " + commentLevel + " 级评论失败 ex = " + (ex != null ? ex.getMessage() : null));
      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {

      }

      @Override
      public void onFinished() {

      }

      private void handleResponse(String o) {

        LogUtils.log(TAG, "添加 " + commentLevel + " 级评论 result = " + o);

        // Only a level 1 reply is parsed and shown here; for level 2 the reply is only logged.
        if (commentLevel == 1) {
          parseAndInsertTopComment(o);
        }
      }
    });
  }

  /**
   * The server returns the new comment in a different response type, so its fields are copied one
   * by one into the list bean type. The copy is then inserted at index 0, so the new comment
   * appears at the top without a reload.
   */
  private void parseAndInsertTopComment(String o) {

    CommentListOneResponse mJson = new Gson().fromJson(o, CommentListOneResponse.class);

    if (mJson != null) {
      if ("ok".equals(mJson.getRet())) {

        if (mJson.getDatas() != null && mJson.getDatas().getCommentOne() != null) {
          //添加1级评论成功

          ArticalCommentOneResponse.DatasBean.CommentOnesArrBean newCommentOne = new ArticalCommentOneResponse.DatasBean.CommentOnesArrBean();

          newCommentOne.setUname(mJson.getDatas().getCommentOne().getUname());
          newCommentOne.setUpic(mJson.getDatas().getCommentOne().getUpic());
          newCommentOne.setCid(mJson.getDatas().getCommentOne().getCid());
          newCommentOne.setContent(mJson.getDatas().getCommentOne().getContent());
          newCommentOne.setIntime(mJson.getDatas().getCommentOne().getIntime());
          newCommentOne.setAllup(mJson.getDatas().getCommentOne().getAllup());
          newCommentOne.setAllcomment(mJson.getDatas().getCommentOne().getAllcomment());
          newCommentOne.setIsCommentUp(mJson.getDatas().getCommentOne().getIsCommentUp());

          if (comments != null) {
            comments.add(0, newCommentOne);
          }
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  /**
   * Handles both views registered with this in initViews: the toolbar back image and the
   * write-comment button, which opens a level 1 dialog.
   */
  @Override
  public void onClick(View v) {

    if (v != null) {
      if (v.getId() == R.id.image_tool_bar_menu1) {
        finish();
      } else if (v.getId() == R.id.web_art_detail_write) {
        showCommentDialog(1);
      }
    }
  }

  /**
   * Looks each id up with findViewById once and then serves it from the map. A lookup that returns
   * null is stored but fails the null check, so that id is searched again on the next call.
   */
  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }
}
