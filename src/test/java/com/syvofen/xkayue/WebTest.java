/*
 * Drives the article screen, the plain, open and HuDong web screens and the JsInterfaceUtils
 * bridge against the test server from TestApp, with Robolectric shadows standing in for the
 * browser. article() opens an article and page() reads the last URL loaded into a web view, which
 * is how the tests see both navigations and the javascript: calls the app makes into the page.
 * Browser callbacks such as onPageFinished, shouldOverrideUrlLoading and the chrome client's
 * events are called directly on the clients the shadows captured. Server state such as comments,
 * favourites and balances lasts across screens within a test, so results are often checked by
 * opening a fresh screen.
 */
package com.syvofen.xkayue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.syvofen.xkayue.activity.collect.CollectActivity;
import com.syvofen.xkayue.activity.comment.CommentActivity;
import com.syvofen.xkayue.activity.dialog.NewUserRewardDialog;
import com.syvofen.xkayue.activity.login.LoginActivity;
import com.syvofen.xkayue.activity.main.MainActivity;
import com.syvofen.xkayue.activity.task.UserDoTaskActivity;
import com.syvofen.xkayue.activity.web.HuDongWebActivity;
import com.syvofen.xkayue.activity.web.NewWebDetailActivity;
import com.syvofen.xkayue.activity.web.OpenWebViewActivity;
import com.syvofen.xkayue.activity.web.WebDetailActivity;
import com.syvofen.xkayue.base.MyApplication;
import com.syvofen.xkayue.utils.JsInterfaceUtils;
import com.syvofen.xkayue.utils.SpUtils;
import com.syvofen.xkayue.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** The article screen, the in-app web screens and the `mobile` bridge, the page played by the test. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /**
     * The query is appended as given, e.g. "?sqq=1"; settle() after setup lets replies that arrive
     * after creation, such as the comment count, land before the caller asserts.
     */
    static NewWebDetailActivity article(String id, String loadType, String query) {
        Intent intent = new Intent().putExtra("loadUrl", TestApp.server().base() + "/wk/art/" + id + ".html" + query)
                .putExtra("loadArticleId", id).putExtra("loadType", loadType);
        NewWebDetailActivity detail = Robolectric.buildActivity(NewWebDetailActivity.class, intent).setup().get();
        TestApp.settle();
        return detail;
    }

    /**
     * ShadowWebView records every loadUrl, so after the app runs script this way the result is
     * that "javascript:..." string rather than the page address.
     */
    static String page(FragmentActivity screen, int webViewId) {
        return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** Writes through the comment dialog, as a reader does. */
    static void writeComment(FragmentActivity screen, String text) {
        // The write button opens the dialog fragment tagged "commentDialog"; settling commits that
        // fragment so send can find it.
        screen.findViewById(R.id.web_art_detail_write).performClick();
        TestApp.settle();
        send(screen, text);
    }

    /** Sends the text from the comment dialog that is open. */
    static void send(FragmentActivity screen, String text) {
        // findFragmentByTag gives null when no comment dialog is open, so send must follow
        // something that opened one or it fails with a NullPointerException.
        Dialog dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("commentDialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.comment_dialog_input)).setText(text);
        dialog.findViewById(R.id.comment_dialog_send).performClick();
        TestApp.settle();
    }

    @Test
    public void detailShowsTheServersCommentCount() {
        TestApp.login();
        // The comment is stored through the comment screen first, so the count the article shows
        // can only come from the server.
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("articalId", "6")).setup().get();
        writeComment(comments, "写得真好");
        NewWebDetailActivity detail = article("6", "1", "");
        assertEquals(TestApp.server().base() + "/wk/art/6.html", page(detail, R.id.web_detail_layout));
        TextView count = detail.findViewById(R.id.web_art_detail_comment_num);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
        String cookie = CookieManager.getInstance().getCookie(TestApp.server().base() + "/wk/art/6.html");
        // The cookie itself is the failure message; its value joins the openid with "!android!1".
        assertTrue(cookie, cookie.contains("xz_wk_appkey=" + UserUtils.getOpenId() + "!android!1"));
        // a secure article page takes no plain-http parts
        WebView web = detail.findViewById(R.id.web_detail_layout);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void collectTogglesWhatTheFavouritesShow() {
        TestApp.login();
        NewWebDetailActivity detail = article("7", "1", "");
        // The first click stores the favourite and the second removes it; a new CollectActivity is
        // built each time so its list is loaded afresh from the server.
        detail.findViewById(R.id.web_art_detail_collect).performClick();
        TestApp.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        CollectActivity collected = Robolectric.buildActivity(CollectActivity.class).setup().get();
        TestApp.settle();
        assertEquals(1, ((RecyclerView) collected.findViewById(R.id.collect_listview)).getAdapter().getItemCount());

        detail.findViewById(R.id.web_art_detail_collect).performClick();
        TestApp.settle();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        CollectActivity empty = Robolectric.buildActivity(CollectActivity.class).setup().get();
        TestApp.settle();
        // With nothing collected the list gives way to the no-data layout.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.collect_no_data_layout).getVisibility());
    }

    @Test
    public void commentFromDetailIsStoredAndReachesThePage() {
        TestApp.login();
        NewWebDetailActivity detail = article("9", "1", "");
        writeComment(detail, "第一条评论");
        String js = page(detail, R.id.web_detail_layout);
        // The comment reaches the page as a JSON string argument, hence the quote before the
        // brace.
        assertTrue(js, js.startsWith("javascript:refreshCommentList(\"{"));
        assertTrue(js, js.contains("第一条评论"));
        assertEquals("1", ((TextView) detail.findViewById(R.id.web_art_detail_comment_num)).getText().toString());
        // a reply asked for by the page goes to the comment it answers
        String cid = js.replaceAll(".*cid\\\\\":\\\\\"(\\d+).*", "$1");
        // The same id is passed for both arguments, as the page would for a reply to a top-level
        // comment.
        new JsInterfaceUtils(detail, detail, false).toOpenCommentTwoDialog(cid, cid);
        TestApp.settle();
        send(detail, "回复一下");
        js = page(detail, R.id.web_detail_layout);
        // The reply goes back through replyBack and names the answered comment in its commentid
        // field.
        assertTrue(js, js.startsWith("javascript:replyBack(") && js.contains("回复一下") && js.contains("commentid\\\":\\\"" + cid));
        // A fresh article screen counts the reply as well, giving 2.
        assertEquals("2", ((TextView) article("9", "1", "").findViewById(R.id.web_art_detail_comment_num)).getText().toString());
    }

    @Test
    public void shareChoiceCallsThePagesShareFunctionWithLoadType() {
        TestApp.login();
        NewWebDetailActivity detail = article("10", "1", "?sqq=1");
        detail.findViewById(R.id.web_art_detail_share_image).performClick();
        TestApp.settle();
        Dialog dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("shareBottomDialog")).getDialog();
        // A RecyclerView makes no child views until laid out, so the list is laid out before
        // getChildAt.
        RecyclerView targets = TestApp.layout((RecyclerView) dialog.findViewById(R.id.share_dialog_list));
        assertEquals(6, targets.getAdapter().getItemCount());
        // Target 1 maps to "weixintmline", and the article's loadType "1" is passed along to the
        // page.
        targets.getChildAt(1).performClick();
        assertEquals("javascript:initAndroidShareParmFunc('weixintmline','1')", page(detail, R.id.web_detail_layout));
        // the video page also autoplays once loaded
        WebView web = detail.findViewById(R.id.web_detail_layout);
        // onPageFinished is called directly, as the browser would once loading ends, and the last
        // script becomes the autoplay call.
        shadowOf(web).getWebViewClient().onPageFinished(web, TestApp.server().base() + "/wk/art/10.html");
        assertEquals("javascript:autoPlayVideo()", page(detail, R.id.web_detail_layout));
    }

    /** A new reader: the page offers the article red packet, which asks for a share first. */
    @Test
    public void articleShareGuideLeadsToTheArticleRedPacket() {
        String openid = TestApp.login();
        // Both guide markers are reset to 0 so the reader counts as new; the last assertion sees
        // the application's marker at 1.
        SpUtils.put(RuntimeEnvironment.getApplication(), "sp_guide_money_fxwz", 0);
        MyApplication.setmGuideArtInfo(0);
        Intent open = new Intent().putExtra("loadUrl", TestApp.server().base() + "/wk/art/17.html").putExtra("loadArticleId", "17");
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<NewWebDetailActivity> controller = Robolectric.buildActivity(NewWebDetailActivity.class, open).setup();
        NewWebDetailActivity detail = controller.get();
        WebView web = detail.findViewById(R.id.web_detail_layout);
        // Finishing the page load is what makes the article start the red packet offer of type
        // "fxwz".
        shadowOf(web).getWebViewClient().onPageFinished(web, TestApp.server().base() + "/wk/art/17.html");
        Intent offer = shadowOf(detail).getNextStartedActivity();
        assertEquals("fxwz", offer.getStringExtra("type"));
        NewUserRewardDialog packet = Robolectric.buildActivity(NewUserRewardDialog.class, offer).setup().get();
        packet.findViewById(R.id.dialog_new_user_kai_img).performClick();
        TestApp.settle();
        // the dialog asked the article to guide the reader to its share button
        ViewGroup decor = (ViewGroup) detail.getWindow().getDecorView();
        // The newest child of the decor view is the overlay laid over the article; clicking it is
        // what brings up the share dialog found next.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        TestApp.settle();
        Dialog share = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("shareBottomDialog")).getDialog();
        // Target 0 is the first share choice.
        TestApp.layout((RecyclerView) share.findViewById(R.id.share_dialog_list)).getChildAt(0).performClick();
        // back from the share, the article hands out the red packet
        controller.pause().resume();
        Intent reward = shadowOf(detail).getNextStartedActivity();
        assertEquals("fxwz_suc", reward.getStringExtra("type"));
        NewUserRewardDialog shared = Robolectric.buildActivity(NewUserRewardDialog.class, reward).setup().get();
        shared.findViewById(R.id.dialog_new_user_kai_img).performClick();
        TestApp.settle();
        assertEquals("¥0.50", ((TextView) shared.findViewById(R.id.dialog_new_user_get_money_text)).getText().toString());
        // The server credits 50 to this reader for the ¥0.50 shown.
        assertEquals(50, TestApp.server().balanceOf(openid));
        assertEquals(1, MyApplication.getmGuideArtInfo());
    }

    @Test
    public void qqShareFromThePageCarriesItsLinkAndImage() {
        TestApp.login();
        TestApp.installWechat();
        NewWebDetailActivity detail = article("11", "0", "");
        // Arguments are title, content, image URL, link, a second link and "1"; the QQ target
        // below carries the first link and the image.
        new JsInterfaceUtils(detail, detail, false).onNewShareUrlToAllPlatform("标题", "内容", "http://img.example/a.png", "http://link.example/a", "http://link.example/tl", "1");
        TestApp.settle();
        RecyclerView targets = TestApp.layout((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_list));
        // Target 2 is QQ, reached through an intent bound to the QQ package.
        targets.getChildAt(2).performClick();
        Intent toQq = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", toQq.getPackage());
        assertEquals("http://link.example/a", toQq.getStringExtra("targetUrl"));
        assertEquals("http://img.example/a.png", toQq.getStringExtra("imageUrl"));
    }

    @Test
    public void bridgeLogoutClearsUserAndOpensLogin() {
        TestApp.login();
        // The main screen is built so the logout can be seen to finish it as well as the article.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewWebDetailActivity detail = article("5", "1", "");
        // cancel() clears the stored user, leaving an empty openid.
        new JsInterfaceUtils(detail, detail, false).cancel();
        assertEquals("", UserUtils.getOpenId());
        Intent next = shadowOf(detail).getNextStartedActivity();
        // Intents that restart the article screen are skipped until another screen appears;
        // getNextStartedActivity gives null when none is left, so a missing login intent ends this
        // loop with a NullPointerException.
        while (next.getComponent().getClassName().equals(NewWebDetailActivity.class.getName())) {
            next = shadowOf(detail).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(detail.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void huDongPageCreditsAVisitedUrl() {
        String openid = TestApp.login();
        NewWebDetailActivity detail = article("5", "1", "");
        // Arguments are a title, the page URL and "88"; the returned intent opens the HuDong
        // screen.
        new JsInterfaceUtils(detail, detail, false).onOpenHuDongAdActivity("领红包", TestApp.server().base() + "/wk/page/hd", "88");
        Intent open = shadowOf(detail).getNextStartedActivity();
        HuDongWebActivity huDong = Robolectric.buildActivity(HuDongWebActivity.class, open).setup().get();
        WebView web = huDong.findViewById(R.id.hd_ad_web);
        assertEquals(TestApp.server().base() + "/wk/page/hd", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
        // the picker coming back with nothing tells the page so
        AtomicReference<Uri[]> chosen = new AtomicReference<>(new Uri[0]);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::set, null);
        // Returning RESULT_OK with no data counts as nothing picked.
        shadowOf(huDong).receiveResult(shadowOf(huDong).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertNull(chosen.get());
        // Moving from the HuDong page to another URL is what earns the 20 coins, shown as a
        // message added last to the content view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestApp.server().base() + "/wk/page/hd2");
        TestApp.settle();
        ViewGroup content = huDong.findViewById(android.R.id.content);
        assertEquals("恭喜获得20金币", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
        assertEquals(20, TestApp.server().balanceOf(openid));
        // the page's own reward message, through the bridge it finds as "mobile"
        ((JsInterfaceUtils) shadowOf(web).getJavascriptInterface("mobile")).showRewardColorDialog("{\"value_pre\":\"阅读奖励+5\"}");
        TestApp.settle();
        assertEquals("阅读奖励+5", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void emptyArticleUrlToastsAndCloses() {
        TestApp.login();
        // An empty loadUrl makes the screen toast that the article was deleted and close.
        NewWebDetailActivity detail = Robolectric.buildActivity(NewWebDetailActivity.class, new Intent().putExtra("loadUrl", "")).setup().get();
        TestApp.settle();
        assertEquals("文章已被删除", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void webPageLoadsWithCookieTitleDownloadsAndBack() {
        String openid = TestApp.login();
        String url = TestApp.server().base() + "/wk/page/activity";
        OpenWebViewActivity web = Robolectric.buildActivity(OpenWebViewActivity.class, new Intent().putExtra("loadUrl", url).putExtra("enterType", 0)).setup().get();
        WebView view = web.findViewById(R.id.web_detail_open_layout);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("xz_wk_appkey=" + openid + "!android!1"));
        assertTrue(shadowOf(view).getJavascriptInterface("mobile") instanceof JsInterfaceUtils);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // The page title replaces the toolbar title.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "活动");
        assertEquals("活动", ((TextView) web.findViewById(R.id.tv_tool_bar_title)).getText().toString());
        // A JavaScript alert becomes a native dialog carrying the same message.
        shadowOf(view).getWebChromeClient().onJsAlert(view, url, "提示一下", null);
        assertEquals("提示一下", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        Uri picked = Uri.parse("content://media/external/images/1");
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, chosen::set, null);
        // The file chooser asks the system to pick content and hands the picked URI back as a
        // one-element array.
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen.get()[0]);
        // A download started by the page goes to an outside view of that URL.
        shadowOf(view).getDownloadListener().onDownloadStart("http://files.example/a.apk", "", "", "", 1);
        assertEquals("http://files.example/a.apk", shadowOf(web).getNextStartedActivity().getDataString());
        // A link to another host is not loaded in place; a new screen is started with the URL as
        // loadUrl.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/");
        Intent other = shadowOf(web).getNextStartedActivity();
        assertEquals("http://other.example/", other.getStringExtra("loadUrl"));
        // another site's page gets neither the user's cookie nor the bridge, here or on the plain web screen
        WebView otherView = Robolectric.buildActivity(OpenWebViewActivity.class, other).setup().get().findViewById(R.id.web_detail_open_layout);
        assertEquals(null, shadowOf(otherView).getJavascriptInterface("mobile"));
        WebView otherDetail = Robolectric.buildActivity(WebDetailActivity.class, other).setup().get().findViewById(R.id.web_detail_layout);
        assertEquals(null, shadowOf(otherDetail).getJavascriptInterface("mobile"));
        assertEquals(null, CookieManager.getInstance().getCookie("http://other.example/"));
        // The first toolbar menu button closes the screen.
        web.findViewById(R.id.image_tool_bar_menu1).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void bridgeOpensTheAppsScreens() {
        String openid = TestApp.login();
        NewWebDetailActivity detail = article("5", "1", "");
        JsInterfaceUtils bridge = new JsInterfaceUtils(detail, detail, false);
        // The bridge reports the openid of the login made above.
        assertEquals(openid, bridge.getUserOpenID());
        bridge.toOpenCommentListLayout("5");
        assertEquals("5", shadowOf(detail).getNextStartedActivity().getStringExtra("articalId"));
        bridge.openUserDoTaskActivity(TestApp.server().base() + "/wk/task/list");
        Intent task = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserDoTaskActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(TestApp.server().base() + "/wk/task/list", task.getStringExtra("reqUrl"));
        bridge.button(4);
        // The int tab number reaches the main screen as the string "4".
        assertEquals("4", shadowOf(detail).getNextStartedActivity().getStringExtra("targetTab"));
        // The page's text ends up on the system clipboard as its first item.
        bridge.onCopyJust("口令");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("口令", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
