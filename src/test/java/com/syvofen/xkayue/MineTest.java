/*
 * Tests the me tab of MainActivity and NewUserRewardDialog against the test server: the user's
 * figures and menus, a refused user, crediting a red packet, banner and menu navigation, sharing,
 * the money guide, and how the dialog acts for each packet type. meTab builds the activity on tab
 * "4" and waits for the user code to appear, which shows the user data has arrived; openPacket
 * builds the dialog and taps its open image. Balances on the server are in hundredths: 100 shows
 * as 1.00. One test registers the test object on the default EventBus so onShareEvent can catch
 * the event the dialog posts.
 */
package com.syvofen.xkayue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvofen.xkayue.activity.collect.CollectActivity;
import com.syvofen.xkayue.activity.dialog.NewUserRewardDialog;
import com.syvofen.xkayue.activity.main.MainActivity;
import com.syvofen.xkayue.model.ArticleShareEvent;
import com.syvofen.xkayue.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.bgabanner.BGABanner;

/** The "me" tab and the red-packet dialog. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Reads the text of a TextView found in the activity by id.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Expects a logged-in user; the controller is returned so a test can deliver new intents to
     * the same activity.
     */
    private static ActivityController<MainActivity> meTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("targetTab", "4")).setup();
        TestApp.waitUntil(() -> text(controller.get(), R.id.mine_user_code).length() > 0);
        return controller;
    }

    /**
     * The type extra picks the packet; tapping the open image sends the request, and settle lets
     * its answer reach the dialog.
     */
    private static NewUserRewardDialog openPacket(String type) {
        NewUserRewardDialog dialog = Robolectric.buildActivity(NewUserRewardDialog.class, new Intent().putExtra("type", type)).setup().get();
        dialog.findViewById(R.id.dialog_new_user_kai_img).performClick();
        TestApp.settle();
        return dialog;
    }

    @Test
    public void meTabShowsTheUsersFiguresAndMenus() {
        TestApp.login();
        MainActivity main = meTab().get();
        // A new server user has zero balance and zero income.
        assertEquals("0.00", text(main, R.id.mine_user_account));
        assertEquals("0.00", text(main, R.id.mine_user_income));
        assertEquals("邀请好友", text(main, R.id.item_mine_menu_type3_title_one));
        assertEquals("朋友圈", text(main, R.id.mine_center_menu_share_pyq_text));
        // The server's menu config gives two banner items and three bottom-menu rows.
        assertEquals(2, ((BGABanner) main.findViewById(R.id.mine_center_menu_banner_layout)).getItemCount());
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.mine_bottom_menu_listview)).getAdapter().getItemCount());
        main.findViewById(R.id.mine_user_info_layout).performClick();
        // The user page link carries the code shown on the tab.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("loadUrl").contains("/wk/page/user?code=" + text(main, R.id.mine_user_code)));
    }

    @Test
    public void unknownUserIsToldTheServersRefusal() {
        // Starts the server and names its domain to the app without creating a user, so "nobody"
        // is unknown to the server.
        TestApp.server();
        SpUtils.putString(RuntimeEnvironment.getApplication(), "username", "nobody");
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("targetTab", "4")).setup();
        TestApp.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast is the app's failure prefix followed by the server's refusal text.
        assertEquals("获取用户数据失败: 用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redPacketCreditsOnceAndMeTabShowsNewBalance() {
        String openid = TestApp.login();
        ActivityController<MainActivity> controller = meTab();
        MainActivity main = controller.get();
        NewUserRewardDialog dialog = openPacket("xrhb");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_new_user_get_money_bg).getVisibility());
        assertEquals("¥1.00", ((TextView) dialog.findViewById(R.id.dialog_new_user_get_money_text)).getText().toString());
        // The packet credits 100 hundredths on the server, which the dialog shows as ¥1.00.
        assertEquals(100, TestApp.server().balanceOf(openid));
        dialog.findViewById(R.id.dialog_new_user_look_money_btn).performClick();
        Intent toMe = shadowOf(dialog).getNextStartedActivity();
        // The look-money button sends MainActivity back to the me tab through targetTab "4".
        assertEquals("4", toMe.getStringExtra("targetTab"));
        // shown again, the tab asks for the figures again
        main.findViewById(R.id.main_tab_article).performClick();
        // Switching to the article tab first means the new intent selects the me tab again, which
        // asks for the figures anew.
        controller.newIntent(toMe);
        TestApp.waitUntil(() -> text(main, R.id.mine_user_account).equals("1.00"));
        assertEquals("1.00", text(main, R.id.mine_user_today_income));

        NewUserRewardDialog second = openPacket("xrhb");
        assertEquals(View.VISIBLE, second.findViewById(R.id.dialog_new_user_kai_bg).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.dialog_new_user_get_money_bg).getVisibility());
        // A second xrhb packet credits nothing: the dialog keeps its unopened face and the balance
        // stays 100.
        assertEquals(100, TestApp.server().balanceOf(openid));
    }

    @Test
    public void bannerVideoSwitchesToVideoTab() {
        TestApp.login();
        ActivityController<MainActivity> controller = meTab();
        BGABanner banner = controller.get().findViewById(R.id.mine_center_menu_banner_layout);
        // The first banner item asks for the video tab with targetTab "1"; newIntent delivers that
        // to the same activity.
        banner.getItemView(0).performClick();
        Intent toVideo = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("1", toVideo.getStringExtra("targetTab"));
        controller.newIntent(toVideo);
        assertTrue(controller.get().findViewById(R.id.main_tab_video).isSelected());
    }

    @Test
    public void storeRowOpensFavouritesAndQqRowAsksFirst() {
        TestApp.login();
        MainActivity main = meTab().get();
        RecyclerView menu = TestApp.layout((RecyclerView) main.findViewById(R.id.mine_bottom_menu_listview));
        // Row 0 opens the favourites screen; row 1 first asks in an AlertDialog, and only its
        // positive button starts the QQ card URI.
        menu.getChildAt(0).performClick();
        assertEquals(CollectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.getChildAt(1).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.settle();
        assertEquals("mqqapi://card/show_pslcard?uin=10000", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareAndInviteTapsOfflineBeforeTheMenuDoNothing() {
        TestApp.login();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is off before the activity is built, so the menu config never loads.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("targetTab", "4")).setup().get();
        main.findViewById(R.id.mine_center_menu_share_wx_layout).performClick();
        main.findViewById(R.id.item_mine_menu_type3_parent).performClick();
        // With no menu loaded, the share and invite taps start nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareWithEmptyLinkSharesTheServersUrl() {
        TestApp.login();
        MainActivity main = meTab().get();
        main.findViewById(R.id.mine_center_menu_share_wx_layout).performClick();
        TestApp.settle();
        // The share goes through a chooser, whose EXTRA_INTENT holds the actual send intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // With an empty share link in the config, the text uses the server's recruit URL with the
        // user's code and ends in &to=weixin.
        assertTrue(text, text.startsWith("一起来读文章赚零钱。查看详情>>>\n" + TestApp.server().base() + "/wk/page/shoutu?code="));
        assertTrue(text.endsWith("&to=weixin"));
        // the QR code has its own link, which opens as a page
        main.findViewById(R.id.mine_center_menu_share_qr_layout).performClick();
        assertEquals(TestApp.server().base() + "/wk/page/qrcode", shadowOf(main).getNextStartedActivity().getStringExtra("loadUrl"));
    }

    @Test
    public void moneyGuideShowsOnceAndOpensRecruitPacket() {
        TestApp.login();
        // Built with no targetTab; the wait lasts until the stored guide counter
        // sp_guide_money_fxst reads 0.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestApp.waitUntil(() -> SpUtils.getInt(main, "sp_guide_money_fxst", -1) == 0);
        main.findViewById(R.id.main_tab_mine).performClick();
        TestApp.settle();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The guide is added as the last child of the decor view; tapping it starts the fxst
        // packet dialog and removes the guide, leaving one child.
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        guide.performClick();
        Intent packet = shadowOf(main).getNextStartedActivity();
        assertEquals(NewUserRewardDialog.class.getName(), packet.getComponent().getClassName());
        assertEquals("fxst", packet.getStringExtra("type"));
        assertEquals(1, decor.getChildCount());
    }

    /**
     * The last ArticleShareEvent that onShareEvent received while the test object was registered.
     */
    private ArticleShareEvent shareEvent;

    @Subscribe
    public void onShareEvent(ArticleShareEvent event) {
        shareEvent = event;
    }

    @Test
    public void rewardDialogActsByType() {
        TestApp.login();
        // The fxst packet opens whatever URL is stored under sp_shoutu_url.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "sp_shoutu_url", "http://recruit.example/st");
        NewUserRewardDialog recruit = openPacket("fxst");
        assertEquals("获得一个收徒红包", ((TextView) recruit.findViewById(R.id.dialog_new_user_kai_title_type)).getText().toString());
        assertEquals("http://recruit.example/st", shadowOf(recruit).getNextStartedActivity().getStringExtra("loadUrl"));

        // Registered only around the fxwz open, so only that dialog's event is caught; the fxwz
        // dialog posts the event and finishes itself.
        EventBus.getDefault().register(this);
        NewUserRewardDialog share = openPacket("fxwz");
        EventBus.getDefault().unregister(this);
        assertEquals("fxwz", shareEvent.getType());
        assertTrue(share.isFinishing());

        NewUserRewardDialog newUser = Robolectric.buildActivity(NewUserRewardDialog.class, new Intent().putExtra("type", "xrhb")).setup().get();
        // The xrhb dialog hides its close image.
        assertEquals(View.GONE, newUser.findViewById(R.id.dialog_new_user_kai_close_img).getVisibility());
        recruit.findViewById(R.id.dialog_new_user_kai_close_img).performClick();
        // The fxst dialog's close image finishes it without showing any toast.
        assertTrue(recruit.isFinishing());
        assertEquals(null, ShadowToast.getLatestToast());
    }
}
