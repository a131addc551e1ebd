/*
 * Drives MainActivity under Robolectric against the test news server, checking the tab bar, the
 * article channel pager and lists, the video and high-price lists, the pages that row taps start,
 * and an offline refresh. Most tests log in a fresh server user, build the activity with an
 * optional targetTab extra, and then run the main looper with waitUntil or settle so the network
 * answers land. RecyclerViews are laid out before rows are read or clicked, because unlaid lists
 * have no child views. server().handled() counts the server's requests, so a test can show that an
 * action asked for something or for nothing.
 */
package com.syvofen.xkayue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.syvofen.xkayue.activity.main.MainActivity;
import com.syvofen.xkayue.activity.web.NewWebDetailActivity;
import com.syvofen.xkayue.activity.web.OpenWebViewActivity;
import com.syvofen.xkayue.adapter.ArticleListAdapter;
import com.syvofen.xkayue.adapter.VideoListAdapter;
import com.syvofen.xkayue.adapter.holder.AdPlaceholderViewHolder;
import com.syvofen.xkayue.net.response.ArtListResponse;
import com.syvofen.xkayue.utils.SpUtils;

import java.util.Arrays;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's tabs and the article, video and high-price lists. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * Returns the adapter's item count, or 0 while the list is not yet in the view tree, so
     * waitUntil can poll it before the channel page is inflated.
     */
    private static int rows(MainActivity main, int listId) {
        RecyclerView list = main.findViewById(listId);
        return list == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Logs a user in first so the activity finds a stored username; with a null tab no extra is
     * set and the activity picks its own default tab. setup() runs create, start, resume and
     * visible.
     */
    private static MainActivity open(String targetTab) {
        TestApp.login();
        Intent intent = new Intent();
        if (targetTab != null) {
            intent.putExtra("targetTab", targetTab);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void opensOnArticleTabWithChannelsAndFirstChannelRows() {
        MainActivity main = open(null);
        // Ten rows means page 1 of the first channel has arrived.
        TestApp.waitUntil(() -> rows(main, R.id.rv_article_list_view) == 10);
        MagicIndicator tabs = main.findViewById(R.id.article_magic_indicator);
        // The server offers two channels, and the navigator's title views hold their names in
        // order.
        assertEquals(2, tabs.getNavigator().getAdapter().getCount());
        assertEquals("推荐", ((TextView) tabs.getNavigator().getTitleView(0)).getText().toString());
        assertEquals("健康", ((TextView) tabs.getNavigator().getTitleView(1)).getText().toString());
        // Layout creates the row views, so getChildAt(0) is the first bound article.
        RecyclerView list = TestApp.layout(main.findViewById(R.id.rv_article_list_view));
        assertEquals("春天里的第一场雨", ((TextView) list.getChildAt(0).findViewById(R.id.item_article_three_title)).getText().toString());
        assertTrue(main.findViewById(R.id.main_tab_article).isSelected());
    }

    @Test
    public void loadMoreAppendsOnceAndRefreshAndRetappedTabStartOverAtPageOne() {
        // "0" selects the article tab.
        MainActivity main = open("0");
        TestApp.waitUntil(() -> rows(main, R.id.rv_article_list_view) == 10);
        // binding the last row asks for page 2: the channel's last two articles; a pull-up while
        // that runs asks for nothing more
        TestApp.layout(main.findViewById(R.id.rv_article_list_view));
        ((RecyclerView) main.findViewById(R.id.rv_article_list_view)).scrollToPosition(9);
        // Laying out at position 9 binds the tenth row, which starts the page-2 load; onLoadmore
        // right after must not start a second one, so the count ends at 12 and not 14.
        TestApp.layout(main.findViewById(R.id.rv_article_list_view));
        ((SpringView) main.findViewById(R.id.sv_article_list_refresh_layout)).getListener().onLoadmore();
        TestApp.settle();
        // 10 rows from page 1 plus 2 from page 2.
        assertEquals(12, rows(main, R.id.rv_article_list_view));
        // past the channel's end the idle list asks the server for nothing more
        TestApp.layout(main.findViewById(R.id.rv_article_list_view));
        ((RecyclerView) main.findViewById(R.id.rv_article_list_view)).scrollToPosition(11);
        TestApp.settle();
        // Binding row 11 is past the channel's end, so the request count must not change between
        // the two settles.
        int handled = TestApp.server().handled();
        TestApp.settle();
        assertEquals(handled, TestApp.server().handled());
        // page 1 again, and the load its last row asks for: the channel's twelve articles once
        ((SpringView) main.findViewById(R.id.sv_article_list_refresh_layout)).callFresh();
        TestApp.settle();
        // callFresh reloads page 1, so at least one new request is counted.
        assertTrue(TestApp.server().handled() > handled);
        TestApp.layout(main.findViewById(R.id.rv_article_list_view));
        TestApp.settle();
        // Laying out the fresh page binds its last row, which loads page 2 again; 12 rather than
        // 22 shows the refresh replaced the old rows instead of appending to them.
        assertEquals(12, rows(main, R.id.rv_article_list_view));
        handled = TestApp.server().handled();
        // the retapped tab goes back to the top with page 1 alone
        main.findViewById(R.id.main_tab_article).performClick();
        TestApp.settle();
        assertTrue(TestApp.server().handled() > handled);
        // No layout follows the retap, so page 2 is not asked for and only page 1's 10 rows
        // remain.
        assertEquals(10, rows(main, R.id.rv_article_list_view));
    }

    @Test
    public void leavingBeforeTheChannelsArriveIsQuiet() {
        TestApp.login();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        TestApp.settle();
    }

    @Test
    public void unknownPictureModeAndNonArticlesGetThePlaceholderRow() {
        Context context = RuntimeEnvironment.getApplication();
        ArtListResponse.DatasBean unknown = new ArtListResponse.DatasBean();
        unknown.setArt_picmode("M_NONE");
        ArticleListAdapter articles = new ArticleListAdapter(context, Arrays.<Object>asList(unknown, "ad"));
        VideoListAdapter videos = new VideoListAdapter(context, Arrays.<Object>asList("ad"));
        FrameLayout parent = new FrameLayout(context);
        // The FrameLayout only supplies a parent for inflation; every one of the three view types
        // must create the placeholder holder.
        assertTrue(articles.onCreateViewHolder(parent, articles.getItemViewType(0)) instanceof AdPlaceholderViewHolder);
        assertTrue(articles.onCreateViewHolder(parent, articles.getItemViewType(1)) instanceof AdPlaceholderViewHolder);
        assertTrue(videos.onCreateViewHolder(parent, videos.getItemViewType(0)) instanceof AdPlaceholderViewHolder);
    }

    @Test
    public void channelTabAndPopupCellMoveThePager() {
        MainActivity main = open("0");
        TestApp.waitUntil(() -> rows(main, R.id.rv_article_list_view) == 10);
        ViewPager pager = main.findViewById(R.id.article_view_pager);
        MagicIndicator tabs = main.findViewById(R.id.article_magic_indicator);
        ((View) tabs.getNavigator().getTitleView(1)).performClick();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.image_pop_select_art_channel).performClick();
        // Robolectric records the popup window on the application's shadow, so the test can reach
        // its content view.
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        RecyclerView cells = TestApp.layout((RecyclerView) popup.getContentView().findViewById(R.id.rv_pop_listview));
        assertEquals(2, cells.getAdapter().getItemCount());
        // The popup lists the two channels; tapping the first moves the pager back to page 0 and
        // dismisses the popup.
        cells.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(popup.isShowing());
    }

    @Test
    public void videoAndHighPriceTabsShowTheirRows() {
        // "1" opens the video tab.
        MainActivity main = open("1");
        TestApp.waitUntil(() -> rows(main, R.id.rv_video_list_view) == 10);
        RecyclerView videos = TestApp.layout(main.findViewById(R.id.rv_video_list_view));
        assertEquals("猫咪抢镜头", ((TextView) videos.getChildAt(0).findViewById(R.id.item_video_list_title)).getText().toString());
        // a pull-up while the last row's load runs asks once; a retapped tab starts over at page 1
        videos.scrollToPosition(9);
        TestApp.layout(videos);
        ((SpringView) main.findViewById(R.id.sv_video_list_refresh_layout)).getListener().onLoadmore();
        TestApp.settle();
        // 10 rows plus the one video of page 2; the pull-up during that load adds no second page.
        assertEquals(11, rows(main, R.id.rv_video_list_view));
        main.findViewById(R.id.main_tab_video).performClick();
        TestApp.settle();
        // Retapping the selected video tab reloads page 1 alone.
        assertEquals(10, rows(main, R.id.rv_video_list_view));
        main.findViewById(R.id.main_tab_gaojia).performClick();
        // The high-price tab's list holds four rows on this server.
        TestApp.waitUntil(() -> rows(main, R.id.rv_article_ad_list_view) == 4);
        RecyclerView gaojia = TestApp.layout(main.findViewById(R.id.rv_article_ad_list_view));
        // Rows of this list show the high-price flag.
        assertEquals(View.VISIBLE, gaojia.getChildAt(0).findViewById(R.id.item_article_three_gaojia_flag).getVisibility());
        int handled = TestApp.server().handled();
        main.findViewById(R.id.main_tab_gaojia).performClick();
        TestApp.settle();
        // Retapping the high-price tab sends a new request, and the count is again 4.
        assertTrue(TestApp.server().handled() > handled);
        assertEquals(4, rows(main, R.id.rv_article_ad_list_view));
        // the sign-in button opens the link from the menu config
        main.findViewById(R.id.image_main_tool_bar_menu2).performClick();
        Intent sign = shadowOf(main).getNextStartedActivity();
        // The sign-in link is the server's base plus /wk/page/sign, passed as the loadUrl extra.
        assertEquals(TestApp.server().base() + "/wk/page/sign", sign.getStringExtra("loadUrl"));
    }

    @Test
    public void rowTapOpensDetailOrWebPageWithExtras() {
        MainActivity main = open("0");
        TestApp.waitUntil(() -> rows(main, R.id.rv_article_list_view) == 10);
        RecyclerView list = TestApp.layout(main.findViewById(R.id.rv_article_list_view));
        // Tapping the first article starts NewWebDetailActivity with the article page URL, its id,
        // a load type and the article type id as extras.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewWebDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(TestApp.server().base() + "/wk/art/5.html", detail.getStringExtra("loadUrl"));
        assertEquals("5", detail.getStringExtra("loadArticleId"));
        assertEquals("1", detail.getStringExtra("loadType"));
        assertEquals("101", detail.getStringExtra("artTypeId"));
        // the fourth article of the channel takes no comments
        list.getChildAt(3).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(OpenWebViewActivity.class.getName(), page.getComponent().getClassName());
        // This one starts OpenWebViewActivity instead, with article 8's page URL.
        assertEquals(TestApp.server().base() + "/wk/art/8.html", page.getStringExtra("loadUrl"));
    }

    @Test
    public void targetTabFourOpensMeAndRecruitTabOpensStoredPage() {
        // "4" opens the me tab.
        MainActivity main = open("4");
        TestApp.settle();
        assertTrue(main.findViewById(R.id.main_tab_mine).isSelected());
        assertTrue(main.findViewById(R.id.mine_user_code).isShown());
        // Stripping every digit leaves an empty string, so the shown user code is empty or made
        // only of digits.
        assertEquals("", ((TextView) main.findViewById(R.id.mine_user_code)).getText().toString().replaceAll("\\d", ""));
        main.findViewById(R.id.main_tab_shoutu).performClick();
        String shoutu = SpUtils.getString(main, "sp_shoutu_url", "");
        // The recruit tab opens the recruit URL stored under sp_shoutu_url, which points at the
        // server's recruit page.
        assertTrue(shoutu.startsWith(TestApp.server().base() + "/wk/page/shoutu"));
        assertEquals(shoutu, shadowOf(main).getNextStartedActivity().getStringExtra("loadUrl"));
        // The recruit tab starts a page rather than switching tabs, so the me tab stays selected.
        assertTrue(main.findViewById(R.id.main_tab_mine).isSelected());
    }

    @Test
    public void offlineRefreshOnlyToasts() {
        MainActivity main = open("0");
        TestApp.waitUntil(() -> rows(main, R.id.rv_article_list_view) == 10);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((SpringView) main.findViewById(R.id.sv_article_list_refresh_layout)).callFresh();
        TestApp.settle();
        assertEquals("请检查网络链接...", ShadowToast.getTextOfLatestToast());
        // The refresh only shows the network toast, and the 10 loaded rows are kept.
        assertEquals(10, rows(main, R.id.rv_article_list_view));
    }
}
