/*
 * Builds explicit Intents that open the app's own screens, the system browser or another app's
 * share screen, and starts them from the Activity the caller passes in. Each destination's
 * parameters travel as string-keyed extras, so every key written here must match the key the
 * target screen reads. Callers reach the methods through one lazily created instance that holds no
 * other state, so each method stands alone. Some methods always finish the calling Activity so it
 * leaves the back stack, some do so only when a flag asks, and the rest leave it open.
 */
package com.syvofen.xkayue.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.syvofen.xkayue.activity.collect.CollectActivity;
import com.syvofen.xkayue.activity.comment.CommentActivity;
import com.syvofen.xkayue.activity.comment.CommentTwoActivity;
import com.syvofen.xkayue.activity.dialog.NewUserRewardDialog;
import com.syvofen.xkayue.activity.login.LoginActivity;
import com.syvofen.xkayue.activity.login.PhoneLoginActivity;
import com.syvofen.xkayue.activity.main.MainActivity;
import com.syvofen.xkayue.activity.task.UserDoTaskActivity;
import com.syvofen.xkayue.activity.task.remote.UnionWebListActivity;
import com.syvofen.xkayue.activity.web.HuDongWebActivity;
import com.syvofen.xkayue.activity.web.NewWebDetailActivity;
import com.syvofen.xkayue.activity.web.OpenWebViewActivity;
import com.syvofen.xkayue.activity.web.WebDetailActivity;
import com.syvofen.xkayue.net.response.ArticalCommentOneResponse;
import com.syvofen.xkayue.net.response.UserFuliTaskClickUpResponse;

public class ActivityNavigator {

    /**
     * Created on the first getInstance call; it is the only field, so it serves only as a shared
     * access point.
     */
    private static ActivityNavigator instance;

    public static ActivityNavigator getInstance() {
        // Creates the object on the first call only; every later call returns that same object.
        if (instance == null) {
            instance = new ActivityNavigator();
        }
        return instance;
    }

    /**
     * 跳转到主界面
     */
    public void startMainActivity(Activity srcActvity) {
        Intent intent = new Intent(srcActvity, MainActivity.class);
        // Always sends an empty stUrl with isToSt false, the same defaults
        // startMainActivityWithTab writes.
        intent.putExtra("stUrl", "");
        intent.putExtra("isToSt", false);
        srcActvity.startActivity(intent);
        // Finishing the source removes it from the back stack, so Back from the main screen does
        // not return to it.
        srcActvity.finish();
    }

    /**
     * 跳转到主界面并指定Tab
     */
    public void startMainActivityWithTab(Activity srcActvity, String targetTab, boolean keepOpen) {
        Intent intent = new Intent(srcActvity, MainActivity.class);
        intent.putExtra("targetTab", targetTab);
        intent.putExtra("stUrl", "");
        intent.putExtra("isToSt", false);
        srcActvity.startActivity(intent);
        // With keepOpen true the caller stays on the back stack under the main screen; with false
        // it is closed, as in startMainActivity.
        if (!keepOpen) {
            srcActvity.finish();
        }
    }

    /**
     * 跳转到登录界面
     */
    public void startLoginActivity(Activity srcActvity) {
        Intent intent = new Intent(srcActvity, LoginActivity.class);
        srcActvity.startActivity(intent);
        // The calling screen is always finished, so login replaces it instead of stacking on top
        // of it.
        srcActvity.finish();
    }

    /**
     * 跳转到手机号登录界面
     */
    public void startPhoneLoginActivity(Activity srcActvity) {
        Intent intent = new Intent(srcActvity, PhoneLoginActivity.class);
        srcActvity.startActivity(intent);
        srcActvity.finish();
    }

    /**
     * 打开内嵌WebView
     */
    public void startOpenWebView(Activity srcActivity, String loadUrl) {
        Intent intent = new Intent(srcActivity, OpenWebViewActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        // startOpenWebViewAndFinish writes no enterType, so the two entries differ in this extra
        // as well as in closing the caller.
        intent.putExtra("enterType", 0);
        srcActivity.startActivity(intent);
    }

    /**
     * 打开内嵌WebView并关闭本界面
     */
    public void startOpenWebViewAndFinish(Activity srcActivity, String loadUrl) {
        Intent intent = new Intent(srcActivity, OpenWebViewActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        srcActivity.startActivity(intent);
        srcActivity.finish();
    }

    /**
     * 打开默认浏览器
     */
    public void openBrowser(Activity srcActivity, String loadUrl) {
        try {
            // A null URL makes Uri.parse throw, and a URL no installed app can view makes
            // startActivity throw ActivityNotFoundException; both end in the catch, which shows a
            // toast instead of crashing.
            Uri uri = Uri.parse(loadUrl);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            srcActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("打开浏览器异常...");
        }
    }

    /**
     * 跳转网页详情
     */
    public void startWebDetail(Activity srcActivity, String loadUrl) {
        Intent intent = new Intent(srcActivity, WebDetailActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        srcActivity.startActivity(intent);
    }

    /**
     * 跳转网页详情
     */
    public void startNewWebDetail(Activity srcActivity, String loadUrl, String loadArticleId, String artType, String requestId, String artTypeId) {
        Intent intent = new Intent(srcActivity, NewWebDetailActivity.class);
        // Appending an empty string turns a null loadUrl into the text "null" rather than a null
        // extra; the other ids are passed as given.
        intent.putExtra("loadUrl", loadUrl + "");
        intent.putExtra("loadArticleId", loadArticleId);
        // The artType argument travels under the key loadType, so the receiving screen must read
        // loadType, not artType.
        intent.putExtra("loadType", artType);
        intent.putExtra("requestId", requestId);
        intent.putExtra("artTypeId", artTypeId);
        srcActivity.startActivity(intent);
    }

    /**
     * 跳转网页详情
     */
    public void startNewWebDetailWithFinish(Activity srcActivity, String loadUrl, String loadArticleId, String artType, String requestId, String artTypeId, boolean needFinish) {
        Intent intent = new Intent(srcActivity, NewWebDetailActivity.class);
        intent.putExtra("loadUrl", loadUrl + "");
        intent.putExtra("loadArticleId", loadArticleId);
        intent.putExtra("loadType", artType);
        intent.putExtra("requestId", requestId);
        intent.putExtra("artTypeId", artTypeId);
        srcActivity.startActivity(intent);
        // The extras match startNewWebDetail; needFinish only decides whether the caller is closed
        // after the launch.
        if (needFinish) {
            srcActivity.finish();
        }
    }

    /**
     * 分享图片和文本到微信朋友圈
     */
    public void shareImageWithTextToWeChat(Activity srcActivity, String shareText, Uri imgBjUri) {
        try {
            Intent intent = new Intent();
            // The explicit component points at one screen inside another app's package; if that
            // app or screen is absent, startActivity throws and the catch shows the install prompt
            // toast.
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // setFlags replaces any earlier flags; the read grant lets the receiving app open
            // imgBjUri when it is a content URI, such as one from a FileProvider.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Kdescription is not one of Android's EXTRA_ constants; it is a plain string key
            // carrying the caption text.
            intent.putExtra("Kdescription", shareText);
            intent.putExtra(Intent.EXTRA_STREAM, imgBjUri);
            srcActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("找不到微信，请先下载");
        }
    }

    /**
     * 分享图片到微信
     */
    public void shareImageToWeChat(Activity srcActivity, Uri imgUri) {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            ComponentName comp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            // Unlike the timeline variant, no read grant or new-task flag is set, so this Intent
            // grants no access to a content URI.
            intent.putExtra(Intent.EXTRA_STREAM, imgUri);
            srcActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("找不到微信，请先下载");
        }
    }

    public void startCollect(Activity srcActivity) {
        Intent intent = new Intent(srcActivity, CollectActivity.class);
        srcActivity.startActivity(intent);

    }

    public void startComment(Activity srcActivity, String articalId) {
        Intent intent = new Intent(srcActivity, CommentActivity.class);
        // The key is spelled articalId here, while startCommentTwo writes articleId; each must
        // match the key its own target screen reads.
        intent.putExtra("articalId", articalId);
        srcActivity.startActivity(intent);

    }

    public void startCommentTwo(Activity srcActivity, String articalId, ArticalCommentOneResponse.DatasBean.CommentOnesArrBean mBean) {
        Intent intent = new Intent(srcActivity, CommentTwoActivity.class);
        // This compiles only because the bean type matches a Serializable or Parcelable putExtra
        // overload.
        intent.putExtra("mBean", mBean);
        intent.putExtra("articleId", articalId);
        srcActivity.startActivity(intent);

    }


    /**
     * 跳转新手红包界面
     */
    public void startNewUserReward(Activity srcActvity, String type) {
        // NewUserRewardDialog is started as an Activity, so it must be declared as one in the
        // manifest; type is forwarded as a string.
        Intent intent = new Intent(srcActvity, NewUserRewardDialog.class);
        intent.putExtra("type", type);
        srcActvity.startActivity(intent);
    }

    /**
     * 跳转互动课程
     */
    public void startHuDongWeb(Activity srcActivity, String loadUrl, String hdid, String seqno) {
        Intent intent = new Intent(srcActivity, HuDongWebActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        // The hdid parameter is written under the key hdId, with a capital I.
        intent.putExtra("hdId", hdid);
        intent.putExtra("seqno", seqno);

        srcActivity.startActivity(intent);
    }

    public void startUserDoTask(Activity srcActivity, String loadUrl) {
        Intent intent = new Intent(srcActivity, UserDoTaskActivity.class);
        // The URL goes under reqUrl here, not loadUrl as in the web screens.
        intent.putExtra("reqUrl", loadUrl);
        srcActivity.startActivity(intent);
    }

    public void startUnionWebList(Activity srcActivity, UserFuliTaskClickUpResponse mResponseTaskBean) {
        Intent intent = new Intent(srcActivity, UnionWebListActivity.class);
        // The whole response object is passed as taskBean; as with mBean, its type must fit a
        // Serializable or Parcelable putExtra overload.
        intent.putExtra("taskBean", mResponseTaskBean);
        srcActivity.startActivity(intent);
    }
}
