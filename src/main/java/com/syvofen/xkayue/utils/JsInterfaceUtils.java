/*
 * Connects web page script to native Android features: sharing to WeChat, QQ, QZone and the system
 * share sheet, clipboard copy, launching other apps and in-app screens, logout cleanup, version
 * queries and an update check. Share requests either open a ShareDialog built from
 * BottomShareEntity keys ("wx", "pyq", "qq", "qzone") or dispatch on a target string. Both routes
 * end in per-platform methods that first write the WeChat package name and app id into WechatSp
 * and then call ShareHelper. When the WeChat-installed check fails, or the platform call throws,
 * they fall back to SystemShare or a plain text share. Image shares that go through QQ or the
 * system need the storage write permission; without it the user gets a toast and a dialog that
 * leads to the app's settings page. Every method reads the context, host activity and fragment
 * flag stored at construction.
 */
package com.syvofen.xkayue.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syvofen.xkayue.R;
import com.syvofen.xkayue.activity.login.LoginActivity;
import com.syvofen.xkayue.activity.web.HuDongWebActivity;
import com.syvofen.xkayue.activity.web.NewWebDetailActivity;
import com.syvofen.xkayue.base.BaseActivity;
import com.syvofen.xkayue.base.BaseRequestEntity;
import com.syvofen.xkayue.base.MyApplication;
import com.syvofen.xkayue.listener.OnInputListener;
import com.syvofen.xkayue.model.BottomShareEntity;
import com.syvofen.xkayue.model.ColorValue;
import com.syvofen.xkayue.model.EventShowRewardDialog;
import com.syvofen.xkayue.model.SerialMarker;
import com.syvofen.xkayue.model.ShareArticle;
import com.syvofen.xkayue.net.AppUrl;
import com.syvofen.xkayue.net.request.checkAppUpdateRequest;
import com.syvofen.xkayue.net.response.CheckAPPUpdateResponse;
import com.syvofen.xkayue.share.DataCleaner;
import com.syvofen.xkayue.share.ShareHelper;
import com.syvofen.xkayue.share.SystemShare;
import com.syvofen.xkayue.update.AppUpdater;
import com.tencent.mm.opensdk.utils.WechatSp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class JsInterfaceUtils implements Serializable {

    /**
     * Used for the share dialogs, clipboard access, permission checks, the update checker and the
     * APK downloader; starting other screens goes through mActivity instead.
     */
    private Context mContext;
    /**
     * Host for starting activities and for the QQ SDK share calls; onOpenHuDongAdActivity,
     * toOpenCommentListLayout, toNewWebDetailActivity and openUserDoTaskActivity skip their work
     * when it is null.
     */
    private BaseActivity mActivity;

    private final String TAG = "AndroidJsUtils";
    /**
     * True when the page lives inside a fragment; button passes it unchanged to
     * startMainActivityWithTab, and toNewWebDetailActivity passes its negation as the last
     * navigator argument.
     */
    private boolean isFragment = false;

    /**
     * Stores the three values as given without any check; only the methods that test mActivity for
     * null tolerate a missing activity.
     */
    public JsInterfaceUtils(Context context, BaseActivity activity, boolean isFragment) {
        mContext = context;
        mActivity = activity;
        this.isFragment = isFragment;
    }

    /**
     * 分享图片到微信好友、微信朋友圈、QQ好友
     * 有选择框
     */
    @JavascriptInterface
    public void onNewShareImageAllWXPlatform(String imageUrl) {
        // List order sets the order of the choices in the dialog (WeChat friend, Moments, QQ), and
        // each entry's key must match a case in the switch below.
        List<BottomShareEntity> shareEntities = new ArrayList<>();
        BottomShareEntity WX_PYQ = new BottomShareEntity("pyq", R.drawable.share_pyq, "朋友圈");
        BottomShareEntity WX = new BottomShareEntity("wx", R.drawable.share_wx, "微信");
        BottomShareEntity QQ = new BottomShareEntity("qq", R.drawable.share_qq, "QQ");
        shareEntities.add(WX);
        shareEntities.add(WX_PYQ);
        shareEntities.add(QQ);
        // The dialog reports the key of the tapped entry through onInput; a key without a matching
        // case does nothing.
        ShareDialog shareDialog = new ShareDialog(mContext, shareEntities, new OnInputListener() {
            @Override
            public void onInput(Dialog dialog, String content) {
                // All three cases depend on the WeChat-installed check; when it fails, each one
                // falls back to onNewShareImageJustToWX, which hands the image to SystemShare
                // after the write-permission check.
                switch (content) {
                    case "wx":
                        if (UserUtils.isWechatInstalled()) {
                            onNewShareImageToWX(imageUrl);
                        } else {
                            onNewShareImageJustToWX(imageUrl);
                        }
                        break;
                    case "pyq":
                        if (UserUtils.isWechatInstalled()) {
                            onNewShareImageToWXPYQ(imageUrl);
                        } else {
                            onNewShareImageJustToWX(imageUrl);
                        }
                        break;
                    case "qq":
                        if (UserUtils.isWechatInstalled()) {
                            onNewShareImageToQQ(imageUrl);
                        } else {
                            onNewShareImageJustToWX(imageUrl);
                        }
                        break;
                }
            }
        });
        shareDialog.showDialog();
    }

    /**
     * 新分享URL到全部平台
     * 微信好友、微信朋友圈、QQ好友、QQ空间
     * 有选择框
     */
    @JavascriptInterface
    public void onNewShareUrlToAllPlatform(final String title, final String content, final String image, final String shareUrl, final String wxline, final String noQqOrQzone) {
        // Keys "wx", "pyq", "qq" and "qzone" link each BottomShareEntity to a case in the onInput
        // switch below.
        List<BottomShareEntity> shareEntities = new ArrayList<>();
        BottomShareEntity WX = new BottomShareEntity("wx", R.drawable.share_wx, "微信");
        BottomShareEntity WX_PYQ = new BottomShareEntity("pyq", R.drawable.share_pyq, "朋友圈");
        BottomShareEntity QQ = new BottomShareEntity("qq", R.drawable.share_qq, "QQ");
        BottomShareEntity QZone = new BottomShareEntity("qzone", R.drawable.share_qzone, "QQ空间");
        shareEntities.add(WX);
        shareEntities.add(WX_PYQ);
        // noQqOrQzone must not be null. "1" adds the QQ and QZone entries; any other value offers
        // only the two WeChat entries.
        if (noQqOrQzone.equals("1")) {//是否具有QQ分享
            shareEntities.add(QQ);
            shareEntities.add(QZone);
        }
        ShareDialog shareDialog = new ShareDialog(mContext, shareEntities, new OnInputListener() {
            @Override
            public void onInput(Dialog dialog, String s) {
                // Each case shares directly when WeChat is installed and otherwise opens the
                // system text share. The Moments case uses wxline and the others use shareUrl; for
                // example, title "News" with shareUrl "u" gives "News。查看详情>>>\nu".
                switch (s) {
                    case "wx":
                        if (UserUtils.isWechatInstalled()) {
                            onNewShareUrlToWX(title, content, image, shareUrl);
                        } else {
                            onNewShareSysemText(title + "。查看详情>>>\n" + shareUrl);
                        }
                        break;
                    case "pyq":
                        if (UserUtils.isWechatInstalled()) {
                            onNewShareUrlToWXPYQ(title, content, image, wxline);//URL2为朋友圈链接
                        } else {
                            onNewShareSysemText(title + "。查看详情>>>\n" + wxline);
                        }
                        break;
                    case "qq":
                        if (UserUtils.isWechatInstalled()) {
                            onNewShareUrlToQQ(title, content, image, shareUrl);
                        } else {
                            onNewShareSysemText(title + "。查看详情>>>\n" + shareUrl);
                        }
                        break;
                    case "qzone":
                        if (UserUtils.isWechatInstalled()) {
                            onNewShareUrlToQZone(title, content, image, shareUrl);
                        } else {
                            onNewShareSysemText(title + "。查看详情>>>\n" + shareUrl);
                        }
                        break;
                }
            }
        });
        shareDialog.showDialog();
    }

    /**
     * 新分享视频到全部平台
     */
    public void onNewShareVideoToAllPlatform(final String title, final String content, final String image, final String shareUrl, final String noQqOrQzone) {
        // Carries no @JavascriptInterface annotation, so only Java callers can reach it. It builds
        // the same entry list as onNewShareUrlToAllPlatform and follows the same noQqOrQzone rule.
        List<BottomShareEntity> shareEntities = new ArrayList<>();
        BottomShareEntity WX = new BottomShareEntity("wx", R.drawable.share_wx, "微信");
        BottomShareEntity WX_PYQ = new BottomShareEntity("pyq", R.drawable.share_pyq, "朋友圈");
        BottomShareEntity QQ = new BottomShareEntity("qq", R.drawable.share_qq, "QQ");
        BottomShareEntity QZone = new BottomShareEntity("qzone", R.drawable.share_qzone, "QQ空间");
        shareEntities.add(WX);
        shareEntities.add(WX_PYQ);
        if (noQqOrQzone.equals("1")) {//是否具有QQ分享
            shareEntities.add(QQ);
            shareEntities.add(QZone);
        }
        ShareDialog shareDialog = new ShareDialog(mContext, shareEntities, new OnInputListener() {
            @Override
            public void onInput(Dialog dialog, String s) {
                // The WeChat friend and Moments cases go to the video share methods, while the QQ
                // and QZone cases reuse the URL share methods.
                switch (s) {
                    case "wx":
                        if (UserUtils.isWechatInstalled()) {
                            onNewShareVideoToWX(title, content, image, shareUrl);
                        } else {
                            onNewShareSysemText(title + "。查看详情>>>\n" + shareUrl);
                        }
                        break;
                    case "pyq":
                        if (UserUtils.isWechatInstalled()) {
                            onNewShareVideoToWXPYQ(title, content, image, shareUrl);
                        } else {
                            onNewShareSysemText(title + "。查看详情>>>\n" + shareUrl);
                        }
                        break;
                    case "qq":
                        if (UserUtils.isWechatInstalled()) {
                            onNewShareUrlToQQ(title, content, shareUrl, image);
                        } else {
                            onNewShareSysemText(title + "。查看详情>>>\n" + shareUrl);
                        }
                        break;
                    case "qzone":
                        if (UserUtils.isWechatInstalled()) {
                            onNewShareUrlToQZone(title, content, shareUrl, image);
                        } else {
                            onNewShareSysemText(title + "。查看详情>>>\n" + shareUrl);
                        }
                        break;
                }
            }
        });
        shareDialog.showDialog();

    }

    /**
     * 进入微信好友分享分享超链接
     */
    @JavascriptInterface
    public void onNewShareUrlToWX(final String title, final String text, final String imageUrl, final String url) {
        // Every WeChat and QQ share method repeats these two WechatSp writes before it calls
        // ShareHelper, so the stored package and app id match UserUtils at the moment of sharing.
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
        // If the link share throws, the title and URL go out as plain text through
        // onNewShareTextToWX, which itself falls back to the system share if that call also
        // throws.
        try {
            ShareHelper.INSTANCE.shareUrlToWechat(url, title, text, imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
            this.onNewShareTextToWX(title + "。>>>详情链接\n" + url);
        }
    }

    /**
     * 进入微信朋友圈分享分享超链接
     */
    @JavascriptInterface
    public void onNewShareUrlToWXPYQ(final String title, final String text, final String imageUrl, final String url) {
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
        try {
            // Unlike the friend variant, a failure here is only printed, and no text fallback is
            // tried.
            ShareHelper.INSTANCE.shareUrlToWechatMoments(url, title, text, imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 进入微信好友分享分享可播放视频
     */
    @JavascriptInterface
    public void onNewShareVideoToWX(final String TITLE, final String TEXT, final String IMAGEURL, final String url) {
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
        try {
            // On failure the video share drops to a text message made of the title, a link prompt
            // and the URL.
            ShareHelper.INSTANCE.shareVideoToWechat(url, TITLE, TEXT, IMAGEURL);
        } catch (Exception e) {
            e.printStackTrace();
            this.onNewShareTextToWX(TITLE + "。>>>详情链接\n" + url);
        }
    }

    /**
     * 进入微信朋友圈分享分享可播放视频
     */
    @JavascriptInterface
    public void onNewShareVideoToWXPYQ(final String title, final String text, final String imageUrl, final String url) {
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
        try {
            // A failure is printed only; nothing else is shown to the user.
            ShareHelper.INSTANCE.shareVideoToWechatMoments(url, title, text, imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 进入微信好友分享图片
     */
    @JavascriptInterface
    public void onNewShareImageToWX(String url) {
        Log.i(TAG, "TEST_onNewShareImageToWX::url = " + url);
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
        try {
            // On failure this falls back to onNewShareImageJustToWX, which needs the write
            // permission and otherwise shows the settings prompt.
            ShareHelper.INSTANCE.shareImageToWechat(url);
        } catch (Exception e) {
            e.printStackTrace();
            this.onNewShareImageJustToWX(url);
        }
    }

    /**
     * 进入微信朋友圈分享分享图片
     */
    @JavascriptInterface
    public void onNewShareImageToWXPYQ(final String IMAGEURL) {
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
        try {
            ShareHelper.INSTANCE.shareImageToWechatMoments(IMAGEURL);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback passes an empty caption together with the image URL to the Moments
            // system share.
            this.onNewShareImageJustToWXPYQ("", IMAGEURL);
        }
    }

    /**
     * 以文本的形式分享到微信好友
     */
    @JavascriptInterface
    public void onNewShareTextToWX(String text) {
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
        try {
            // If the SDK text share throws, onNewShareTextJustToWX passes the same text straight
            // to SystemShare.
            ShareHelper.INSTANCE.shareTextToWechat(text);
        } catch (Exception e) {
            e.printStackTrace();
            this.onNewShareTextJustToWX(text);
        }
    }

    /**
     * 以文本的形式分享到微信朋友圈
     */
    @JavascriptInterface
    public void onNewShareTextToWXPYQ(String text) {
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
        WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
        try {
            // A failure is printed only, with no fallback.
            ShareHelper.INSTANCE.shareTextToWechatMoments(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享链接到QQ好友
     */
    @JavascriptInterface
    public void onNewShareUrlToQQ(final String title, final String summery, final String imageUrl, final String url) {
        // The WechatSp writes sit inside the try, so an exception from them or from the QQ call is
        // printed and the method returns. ShareHelper takes url before imageUrl, the reverse of
        // this method's parameter order, and the listener ignores completion, error and cancel.
        try {
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
            ShareHelper.INSTANCE.shareUrlToQQ(this.mActivity, title, summery, url, imageUrl, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                }
                @Override
                public void onError(UiError uiError) {
                }
                @Override
                public void onCancel() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 分享链接到QQ空间
     */
    @JavascriptInterface
    public void onNewShareUrlToQZone(final String title, final String summery, final String imageUrl, final String url) {
        try {
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
            // The QZone share takes a list of images, so a one-element list is built from
            // imageUrl.
            ArrayList<String> imageUrlList = new ArrayList<>();
            imageUrlList.add(imageUrl);
            ShareHelper.INSTANCE.shareToQZone(this.mActivity, title, summery, url, imageUrlList, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                }

                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onCancel() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片到QQ好友
     */
    @JavascriptInterface
    public void onNewShareImageToQQ(String url) {
        // Without the storage write permission the share is dropped: a toast explains why and
        // toSettingActivity offers the settings screen. The page has to call again after the
        // permission is granted.
        if (!checkWritePermission()) {
            ToastUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            toSettingActivity(mActivity, mContext);
        } else {
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
            Log.i(TAG, "分享QQ图片:: url = " + url);
            // Unlike the other QQ calls, this listener logs each outcome, including the SDK's
            // error message.
            ShareHelper.INSTANCE.shareImageToQQ(this.mActivity, url, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Log.i(TAG, "分享QQ完成");
                }
                @Override
                public void onError(UiError uiError) {
                    Log.i(TAG, "分享QQ出错: " + uiError.errorMessage);
                }
                @Override
                public void onCancel() {
                    Log.i(TAG, "分享QQ取消");
                }
            });
        }
    }

    /**
     * 进入系统分享,文本信息
     */
    @JavascriptInterface
    public void onNewShareSysemText(String TEXT_CONTENT) {
        // No installed-app or permission check is made; the text goes straight to the system share
        // sheet.
        SystemShare.INSTANCE.shareText(mActivity, TEXT_CONTENT);
    }

    /**
     * 进入系统分享，分享网络图片
     */
    @JavascriptInterface
    public void onNewShareSystemImage(String url) {
        // Same permission gate as the QQ image share; only with the permission granted does
        // SystemShare receive the image URL.
        if (!checkWritePermission()) {
            ToastUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            toSettingActivity(mActivity, mContext);
        } else {
            SystemShare.INSTANCE.shareImage(mActivity, url);
        }
    }

    /**
     * 直接以文本的形式分享到微信，不会出现多余的选择框
     */
    @JavascriptInterface
    public void onNewShareTextJustToWX(String text) {
        // Bypasses ShareHelper and the WechatSp writes; SystemShare addresses WeChat directly with
        // the text.
        SystemShare.INSTANCE.shareTextToWechat(mActivity, text);
    }

    /**
     * 直接以图片的形式分享到微信，不会出现多余的选择框
     */
    @JavascriptInterface
    public void onNewShareImageJustToWX(String url) {
        // The permission check and the system call share one try, so an exception from either is
        // printed and swallowed.
        try {
            if (!checkWritePermission()) {
                ToastUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
                toSettingActivity(mActivity, mContext);
            } else {
                SystemShare.INSTANCE.shareImageToWechat(mActivity, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接以图片的形式分享到微信朋友圈，不会出现多余的选择框
     */
    @JavascriptInterface
    public void onNewShareImageJustToWXPYQ(String text, String url) {
        // text becomes the caption and is passed after the URL to the Moments system share.
        try {
            if (!checkWritePermission()) {
                ToastUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
                toSettingActivity(mActivity, mContext);
            } else {
                SystemShare.INSTANCE.shareImageToWechatMoments(mActivity, url, text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 图文信息的初始化接口
     *
     * @param data 参数
     */
    @JavascriptInterface
    public void initAndroidShareParm(String data) {
        // data is a JSON object that Gson maps to ShareArticle. Malformed JSON throws
        // JsonSyntaxException out of this method, because nothing here catches it.
        Log.i(TAG, "参数 = " + data);
        if (data != null) {
            Gson gson = new Gson();
            ShareArticle shareArticle = gson.fromJson(data, new TypeToken<ShareArticle>() {
            }.getType());
            if (shareArticle != null) {
                Log.i(TAG, "requestArticleShareData::获取分享参数 - " + shareArticle.getShareTarget());
                // The target is read first: "system" and "copylink" ignore articleVideo. Otherwise
                // articleVideo "0" means a link share and "1" means a video share, and any other
                // value handles only qzone. A null shareTarget or articleVideo throws
                // NullPointerException.
                if (shareArticle.getShareTarget().equals("system")) {//调取系统分享
                    // For example, title "A" with url "u" gives "A。详情链接>>>\nu".
                    String TEXT_CONTENT = shareArticle.getTitle() + "。" + "详情链接>>>\n" + shareArticle.getUrl();
                    SystemShare.INSTANCE.shareText(mActivity, TEXT_CONTENT);
                } else if (shareArticle.getShareTarget().equals("copylink")) {
                    String copyContent = shareArticle.getTitle() + "。" + "详情链接>>>\n" + shareArticle.getUrl();
                    // Copies the same title-plus-link text the system branch would share, then
                    // confirms with a toast.
                    UserUtils.copyText(copyContent, mContext);
                    ToastUtils.showToast("复制链接成功!");
                } else {
                    if (shareArticle.getArticleVideo().equals("0")) {
                        // Moments uses wxurl while every other target uses url. Each target falls
                        // back to the system text share when the WeChat check fails, and a target
                        // that matches none does nothing.
                        if (shareArticle.getShareTarget().equals("weixintmline")) {
                            if (UserUtils.isWechatInstalled()) {
                                this.onNewShareUrlToWXPYQ(shareArticle.getTitle(), shareArticle.getText(), shareArticle.getImage(), shareArticle.getWxurl());
                            } else {
                                this.onNewShareSysemText(shareArticle.getTitle() + "。查看详情>>>\n" + shareArticle.getWxurl());
                            }
                        } else if (shareArticle.getShareTarget().equals("weixin")) {
                            if (UserUtils.isWechatInstalled()) {
                                this.onNewShareUrlToWX(shareArticle.getTitle(), shareArticle.getText(), shareArticle.getImage(), shareArticle.getUrl());
                            } else {
                                this.onNewShareSysemText(shareArticle.getTitle() + "。查看详情>>>\n" + shareArticle.getUrl());
                            }
                        } else if (shareArticle.getShareTarget().equals("qq")) {
                            if (UserUtils.isWechatInstalled()) {
                                this.onNewShareUrlToQQ(shareArticle.getTitle(), shareArticle.getText(), shareArticle.getImage(), shareArticle.getUrl());
                            } else {
                                this.onNewShareSysemText(shareArticle.getTitle() + "。查看详情>>>\n" + shareArticle.getUrl());
                            }
                        } else if (shareArticle.getShareTarget().equals("qzone")) {
                            if (UserUtils.isWechatInstalled()) {
                                this.onNewShareUrlToQZone(shareArticle.getTitle(), shareArticle.getText(), shareArticle.getImage(), shareArticle.getUrl());
                            } else {
                                this.onNewShareSysemText(shareArticle.getTitle() + "。查看详情>>>\n" + shareArticle.getUrl());
                            }
                        }
                    } else if (shareArticle.getArticleVideo().equals("1")) {
                        // The video branch covers Moments, WeChat and QQ only, so qzone with
                        // articleVideo "1" does nothing. The QQ case still sends a link share.
                        if (shareArticle.getShareTarget().equals("weixintmline")) {
                            if (UserUtils.isWechatInstalled()) {
                                this.onNewShareVideoToWXPYQ(shareArticle.getTitle(), shareArticle.getText(), shareArticle.getImage(), shareArticle.getWxurl());
                            } else {
                                this.onNewShareSysemText(shareArticle.getTitle() + "。查看详情>>>\n" + shareArticle.getWxurl());
                            }
                        } else if (shareArticle.getShareTarget().equals("weixin")) {
                            if (UserUtils.isWechatInstalled()) {
                                this.onNewShareVideoToWX(shareArticle.getTitle(), shareArticle.getText(), shareArticle.getImage(), shareArticle.getUrl());
                            } else {
                                this.onNewShareSysemText(shareArticle.getTitle() + "。查看详情>>>\n" + shareArticle.getUrl());
                            }
                        } else if (shareArticle.getShareTarget().equals("qq")) {
                            if (UserUtils.isWechatInstalled()) {
                                this.onNewShareUrlToQQ(shareArticle.getTitle(), shareArticle.getText(), shareArticle.getImage(), shareArticle.getUrl());
                            } else {
                                this.onNewShareSysemText(shareArticle.getTitle() + "。查看详情>>>\n" + shareArticle.getUrl());
                            }
                        }
                    } else {
                        // For any articleVideo other than "0" or "1", only qzone is handled,
                        // through the link share.
                        if (shareArticle.getShareTarget().equals("qzone")) {
                            if (UserUtils.isWechatInstalled()) {
                                this.onNewShareUrlToQZone(shareArticle.getTitle(), shareArticle.getText(), shareArticle.getImage(), shareArticle.getUrl());
                            } else {
                                this.onNewShareSysemText(shareArticle.getTitle() + "。查看详情>>>\n" + shareArticle.getUrl());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 分享图片，链接，视频等
     */
    @JavascriptInterface
    public void share(String shareTitle, String shareSummary, String shareImageUrl, final String shareUrl, String shareUrlTmline, String shareTarget) {
        // Logs the title, summary, image and target, but neither share URL.
        Log.i(TAG, "share::[shareTitle = " + shareTitle + "],[shareContent = "
                + shareSummary + "],[shareImageUrl = " + shareImageUrl
                + "],[shareTarget = " + shareTarget + "]");
        // The WeChat check gates every target. Without WeChat, every target becomes a system text
        // share built from shareUrl, never shareUrlTmline.
        if (UserUtils.isWechatInstalled()) {
            switch (shareTarget) {
                case "weixin":
                    this.onNewShareUrlToWX(shareTitle, shareSummary, shareImageUrl, shareUrl);
                    break;
                case "weixintmline":
                    this.onNewShareUrlToWXPYQ(shareTitle, shareSummary, shareImageUrl, shareUrlTmline);
                    break;
                case "qq":
                    this.onNewShareUrlToQQ(shareTitle, shareSummary, shareImageUrl, shareUrl);
                    break;
                case "qzone":
                    this.onNewShareUrlToQZone(shareTitle, shareSummary, shareImageUrl, shareUrl);
                    break;
                default:
                    // An unknown target opens the full chooser, with the QQ and QZone entries
                    // forced on by passing "1".
                    this.onNewShareUrlToAllPlatform(shareTitle, shareSummary, shareImageUrl, shareUrl, shareUrlTmline, "1");
                    break;
            }
        } else {
            this.onNewShareSysemText(shareTitle + "。查看详情>>>\n" + shareUrl);
        }
    }

    /**
     * 分享图片到微信
     */
    @JavascriptInterface
    public void shareImageWX(String url) {
        Log.i(TAG, "分享图片到微信");
        // Shares straight to WeChat when it is installed, otherwise uses the generic system image
        // share; unlike onNewShareSystemImage, no write-permission check comes first.
        if (UserUtils.isWechatInstalled()) {
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
            ShareHelper.INSTANCE.shareImageToWechat(url);
        } else {
            SystemShare.INSTANCE.shareImage(mActivity, url);
        }
    }

    /**
     * 分享图文到微信朋友圈
     */
    @JavascriptInterface
    public void shareImageWXtmline(String url, String summery) {
        // summery is used only on the fallback path, as the Moments caption; the direct SDK share
        // sends the image alone.
        if (UserUtils.isWechatInstalled()) {
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
            ShareHelper.INSTANCE.shareImageToWechatMoments(url);
        } else {
            SystemShare.INSTANCE.shareImageToWechatMoments(mActivity, url, summery);
        }
    }

    /**
     * 分享图片到QQ
     */
    @JavascriptInterface
    public void shareImageQQ(String url) {
        // Same permission gate as onNewShareImageToQQ, but here the listener ignores every
        // outcome.
        if (!checkWritePermission()) {
            ToastUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            toSettingActivity(mActivity, mContext);
        } else {
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
            ShareHelper.INSTANCE.shareImageToQQ(this.mActivity, url, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                }

                @Override
                public void onError(UiError uiError) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * 分享图片到QZone
     */
    @JavascriptInterface
    public void shareImageQZone(String url) {
        if (!checkWritePermission()) {
            ToastUtils.showToast("请到\"设置->应用管理->权限管理\"中打开我的\"写入本地SD卡\"权限在试分享~");
            toSettingActivity(mActivity, mContext);
        } else {
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_pkg_key", UserUtils.getWechatPkg());
            WechatSp.with(MyApplication.getAppContext()).putString("fz_wechat_share_appid_key", UserUtils.getWechatAppId());
            ArrayList<String> imageUrlList = new ArrayList<>();
            imageUrlList.add(url);
            // Title, summary and target URL are empty strings, so only the one-image list carries
            // content.
            ShareHelper.INSTANCE.shareToQZone(this.mActivity, "", "", "",
                    imageUrlList, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                        }

                        @Override
                        public void onError(UiError uiError) {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * 返回用户的 OpenID
     */
    @JavascriptInterface
    public String getUserOpenID() {
        // Returns whatever UserUtils currently holds; no login state is checked here.
        return UserUtils.getOpenId();
    }

    /**
     * 打开互动广告页面
     */
    @JavascriptInterface
    public void onOpenHuDongAdActivity(String title, String jobUrl, String jobId) {
        // jobId is logged under the label seqno and fills two of startHuDongWeb's arguments.
        Log.i(TAG, "ok-onOpenHuDongAdActivity: seqno = " + jobId);
        if (mActivity != null)
            ActivityNavigator.getInstance().startHuDongWeb(mActivity, jobUrl, jobId, jobId);
    }

    /**
     * 复制接口 可以复制淘口令
     */
    @JavascriptInterface
    public void onCopy(String url) {
        // Null or empty text is ignored with no message, unlike onCopyJust. After copying, the app
        // with the hard-coded package name is launched if it is installed; otherwise a toast asks
        // the user to install it.
        if (url != null && !"".equals(url)) {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("text", url));
            if (ToastUtils.isAppInstalled("com.taobao.taobao")) {
                ToastUtils.showToast("淘口令 已复制到剪切板 ->自动打开 淘宝app");
                try {
                    // Any exception while resolving or starting the launch intent is caught and
                    // reported in a toast.
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast("打开淘宝失败...请允许唤醒淘宝");
                }
            } else ToastUtils.showToast("没有找到淘宝app,请先下载淘宝");
        }
    }

    /**
     * 一键打开淘宝 第一个参数为淘宝内要打开的页面类名,第二个参数为url,
     * 当第一个参数不存在时,默认打开淘宝的BrowserActivity,
     * 当淘宝未安装时,使用浏览器打开url
     */
    @JavascriptInterface
    public void onTaobao(String packageStr, String loadUrl) {
        // A null or empty class name is replaced with the default browser activity class of the
        // target package.
        if (packageStr == null || "".equals(packageStr))
            packageStr = "com.taobao.browser.BrowserActivity";
        if (ToastUtils.isAppInstalled("com.taobao.taobao")) {
            ToastUtils.showToast("正在打开淘宝app...");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // loadUrl becomes the intent data. startActivity is not wrapped in a try, so a class
            // name the app does not export raises ActivityNotFoundException to the caller.
            Uri content_url = Uri.parse(loadUrl);
            intent.setData(content_url);
            intent.setClassName("com.taobao.taobao", packageStr);
            mActivity.startActivity(intent);
        } else openBrowser(loadUrl);
    }

    /**
     * 打开评论列表
     */
    @JavascriptInterface
    public void toOpenCommentListLayout(String id) {
        LogUtils.logInfo(TAG, "打开评论...");
        if (mActivity != null) {
            // Only an id is passed; the navigator opens the comment list for it.
            ActivityNavigator.getInstance().startComment(mActivity, id);
        }
    }

    /**
     * 打开2级评论列表,只能在文章详情页内使用
     * parentId为父级Id
     * commentId为当前评论的ID
     */
    @JavascriptInterface
    public void toOpenCommentTwoDialog(String commentId, String parentId) {
        LogUtils.logDebug(TAG, "打开二级评论框...." + parentId);
        // Works only when the host is NewWebDetailActivity and is silently ignored elsewhere;
        // openReplyDialog takes parentId before commentId.
        if (mActivity != null && mActivity instanceof NewWebDetailActivity) {
            ((NewWebDetailActivity) mActivity).openReplyDialog(parentId, commentId);
        }
    }

    /**
     * 打开文章详情页
     */
    @JavascriptInterface
    public void toNewWebDetailActivity(String ID, String zmTitle, String url, String slType, String timeStr) {
        try {
            // Prefixing with "" turns a null argument into the text "null". The last argument is
            // the negation of isFragment, and any exception from the navigator is printed and
            // swallowed.
            if (mActivity != null)
                ActivityNavigator.getInstance().startNewWebDetailWithFinish(mActivity, "" + url, "" + ID, "" + slType, "", "", !isFragment);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 下载应用程序,URL
     * 没有写入权限时使用浏览器打开URL
     */
    @JavascriptInterface
    public void onLoadApp(String url) {
        // Without the write permission the URL opens in a browser. With it, ApkDownloader fetches
        // the file under the title "ztg".
        if (!checkWritePermission()) {
            ActivityNavigator.getInstance().openBrowser(mActivity, url);
        } else {
            String APK_TITLE = "ztg";
            ApkDownloader downloader = new ApkDownloader(this.mContext);
            downloader.startDownload(url, APK_TITLE);
        }
    }

    /**
     * 使用浏览器打开URL
     */
    @JavascriptInterface
    public void openBrowser(String url) {
        ActivityNavigator.getInstance().openBrowser(mActivity, url);
    }

    /**
     * 复制接口 不会自动唤起淘宝
     */
    @JavascriptInterface
    public void onCopyJust(String url) {
        // On success the toast repeats the copied text between > and <; null or empty input gets
        // an explicit error toast.
        if (url != null && !"".equals(url)) {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("text", url));
            ToastUtils.showToast("复制>" + url + "<成功!现在可以去粘贴了");
        } else {
            ToastUtils.showToast("要复制的字符串不能为空");
        }
    }

    /**
     * 返回登录界面,清理个人信息
     */
    @JavascriptInterface
    public void cancel() {
        // The login intent is built first but started only after the stored username, password,
        // token, bottom menu data and bottom version are blanked and the private database
        // directory is cleaned. The host then finishes, and SerialMarker is posted on EventBus
        // last.
        Intent intent = new Intent(mActivity, LoginActivity.class);
        SpUtils.put(MyApplication.getAppContext(), "username", "");
        SpUtils.put(MyApplication.getAppContext(), "password", "");
        SpUtils.put(MyApplication.getAppContext(), "phone_token", "");
        //将底部菜单数据和版本号也清空
        SpUtils.put(MyApplication.getAppContext(), "bottomMenuData", "");
        SpUtils.put(MyApplication.getAppContext(), "bottomVersion", "");
        //清空数据库
        String databasePath = mContext.getDir("database", Context.MODE_PRIVATE).getAbsolutePath();
        DataCleaner.clean(mContext, databasePath);
        mActivity.startActivity(intent);
        mActivity.finish();
        EventBus.getDefault().post(new SerialMarker());
    }

    /**
     * 检查App更新
     */
    @JavascriptInterface
    public void checkJsAppUpdate() {
        // Runs the server version check with mContext; the result arrives later through a dialog
        // or toast, not a return value.
        requestAppUpdate(mContext);
    }

    /**
     * 获取App版本号 --code
     */
    @JavascriptInterface
    public int getAppVersion() {
        // Integer version code, the same value requestAppUpdate compares with the server's
        // version.
        return ToastUtils.getVersionCode();
    }

    /**
     * 获取Android系统版本
     */
    @JavascriptInterface
    public int getOSVersion() {
        // Integer API level, whereas getSystemVersion returns the release string.
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取Android系统版本
     */
    @JavascriptInterface
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取App版本号 --name
     */
    @JavascriptInterface
    public String getAppVersionName() {
        return ToastUtils.getVersionName();
    }

    /**
     * 使用H5网页能够直接打开QQ加群
     * key为加群链接中的k参数
     */
    @JavascriptInterface
    public boolean openQQ(String key) {
        Intent intent = new Intent();
        // key is appended as the last part of the already percent-encoded k= parameter inside the
        // scheme URI, so the page must pass it in a form valid there.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // Returns true only if startActivity succeeds; if no app handles the scheme, or the
            // launch fails for another reason, a toast appears and false is returned.
            mActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.showToast("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    /**
     * 启动一个按钮的点击事件
     *
     * @param id
     */
    @JavascriptInterface
    public void button(int id) {
        // The integer id is turned into a string tab identifier and passed to the navigator
        // together with isFragment.
        ActivityNavigator.getInstance().startMainActivityWithTab(mActivity, id + "", isFragment);
    }

    /**
     * 下载图片并分享
     *
     * @param url       图片地址
     * @param shareType 分享的方式,1和2时下载后分享,其它值只下载图片
     */
    public void downloadImageAndShare(String url, final String text, final int shareType) {
        // Not exposed to script. shareType 1 shares the image with text to WeChat, 2 shares the
        // image alone, and any other value only reports the saved path in a toast.
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(10 * 1000);//10秒超时
        // Every call uses the same file name under Constants.ROOT_DIR, so each download writes to
        // one fixed path.
        params.setSaveFilePath(Constants.ROOT_DIR + "ShareImage/" + "abcd" + ".jpg");
        org.xutils.x.http().get(params, new org.xutils.common.Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                LogUtils.logInfo(TAG, "下载分享图片成功," + file.getAbsolutePath());
                //图片下载完毕，开始分享
                Uri uri;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    uri = WKTTFileProvider.getUriForFile(MyApplication.getAppContext(), "com.syvofen.xkayue.fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                if (shareType == 1) {
                    ActivityNavigator.getInstance().shareImageWithTextToWeChat(mActivity, text, uri);
                } else if (shareType == 2) {
                    ActivityNavigator.getInstance().shareImageToWeChat(mActivity, uri);
                } else {//单纯下载图片
                    ToastUtils.showToast("下载成功! 文件位置:" + file.getAbsolutePath());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure reason is logged and also shown to the user in the toast.
                LogUtils.logInfo(TAG, "下载分享图片失败," + ex.getMessage());
                ToastUtils.showToast("分享图片获取失败!" + ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Wraps an empty checkAppUpdateRequest in BaseRequestEntity with the version name, serialises
     * it with Gson and posts it as jdata with opttype APP_UPDATE. The response then drives either
     * the update dialog or a toast.
     */
    private void requestAppUpdate(Context context) {
        checkAppUpdateRequest request = new checkAppUpdateRequest();
        BaseRequestEntity<checkAppUpdateRequest> parentRequest = new BaseRequestEntity<>();
        parentRequest.setPars(request);
        parentRequest.setVersion(ToastUtils.getVersionName());
        Gson gson = new Gson();
        String streamContent = gson.toJson(parentRequest);
        RequestParams params = new RequestParams(AppUrl.APP_URL);
        params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
        params.addBodyParameter("opttype", "APP_UPDATE");
        params.addBodyParameter("jdata", streamContent);
        LogUtils.logInfo(TAG, "检测版本: url = " + AppUrl.APP_URL + "?opttype=APP_UPDATE&jdata=" + streamContent);
        NetworkRequester.getInstance().request(params, new NetworkRequester.Callback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logInfo(TAG, "检测版本获取成功:" + result);
                Gson gson = new Gson();
                final CheckAPPUpdateResponse response = gson.fromJson(result, new TypeToken<CheckAPPUpdateResponse>() {
                }.getType());
                if (response != null) {
                    // ret must equal "ok"; any other value shows return_msg. A null response or
                    // null datas ends the check with no message.
                    if (response.getRet().equals("ok")) {
                        if (response.getDatas() != null) {
                            try {
                                // The server's version string is parsed as an integer and compared
                                // with the local version code. For example, server "12" against
                                // local 11 shows the dialog, while 11 against 11 shows the
                                // up-to-date toast; a non-numeric version lands in the catch and
                                // shows the same toast.
                                if (Integer.parseInt(response.getDatas().getVersion()) > ToastUtils.getVersionCode()) {
                                    final AppUpdater appUpdater = new AppUpdater(mContext);
                                    appUpdater.showUpdateDialog(response.getDatas());
                                } else
                                    ToastUtils.showToast("当前已经是最新了,不需要升级app!");
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showToast("当前已经是最新了,不需要升级app!");
                            }
                        }
                    } else {
                        ToastUtils.showToast("检测版本失败:" + response.getReturn_msg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("检测版本失败:" + ex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private boolean checkWritePermission() {
        // Runtime check of the storage write permission; only PERMISSION_GRANTED counts as true.
        int result = ContextCompat.checkSelfPermission(this.mContext, "android.permission.WRITE_EXTERNAL_STORAGE");
        return (result == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 展示阅读的奖励
     *
     * @param content 参数,有可能是int值,但是也可能是一个Map字符串
     */
    @JavascriptInterface
    public void showRewardColorDialog(String content) {
        Log.i("AndroidJsUtils", "显示阅读奖励::" + content);
        try {
            if (mActivity != null) {
                // A value starting with "{" is read as JSON whose value_pre replaces content; any
                // other value, such as a plain number, passes through unchanged. A null content
                // throws NullPointerException, which the JsonSyntaxException catch does not cover.
                if (content.startsWith("{")) {//如果content的数据是以{开头的字符串
                    Gson gson = new Gson();
                    ColorValue colorValue = gson.fromJson(content, new TypeToken<ColorValue>() {
                    }.getType());
                    // If Gson yields null, the fixed congratulation text replaces the content.
                    if (colorValue != null)
                        content = colorValue.getValue_pre() + "";
                    else
                        content = "恭喜，已获得阅读收益";
                }
                // The reward event is posted only when the host is HuDongWebActivity; any other
                // host parses the content and then drops it.
                if (mActivity instanceof HuDongWebActivity) {
                    Log.i("AndroidJsUtils", "HuDongWebActivity");
                    EventBus.getDefault().post(new EventShowRewardDialog("HuDongWebActivity", content));
                }
            }
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * cx starts the settings screen and context builds the dialog. The dialog is shown only while
     * mActivity exists and is not finishing, and any exception from building or showing it is
     * printed.
     */
    private void toSettingActivity(final Activity cx, Context context) {
        try {
            if (mActivity != null && !mActivity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("我们可能需要用到存储SD卡的权限，来下载需要分享的图片，请点击确定去设置中打开该权限!");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The package URI is fixed to this app's id, so the intent opens the app's
                        // own details page in system settings.
                        Uri packageURI = Uri.parse("package:com.syvofen.xkayue");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        cx.startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the task screen for jobId through ActivityNavigator; the call is ignored when
     * mActivity is null.
     */
    @JavascriptInterface
    public void openUserDoTaskActivity(String jobId) {
        if (mActivity != null)
            ActivityNavigator.getInstance().startUserDoTask(mActivity, jobId);
    }

    public void cleanDataCache() {
    }

}
