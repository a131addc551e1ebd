/*
 * Robolectric tests that log in through TestApp.login, open CommentActivity, CommentTwoActivity or
 * CollectActivity, and check what the server returns after TestApp.settle. Comments are written
 * through WebTest.writeComment. Screens are usually reopened, so assertions read server data
 * rather than local adapter state. Each test works on its own article id.
 */
package com.syvofen.xkayue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;
import com.syvofen.xkayue.activity.collect.CollectActivity;
import com.syvofen.xkayue.activity.comment.CommentActivity;
import com.syvofen.xkayue.activity.comment.CommentTwoActivity;
import com.syvofen.xkayue.activity.web.NewWebDetailActivity;
import com.syvofen.xkayue.activity.web.OpenWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Comments, replies, likes and the favourites list. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * setup runs the activity through create, start and resume; settle then lets the first list
     * load finish before the screen is returned.
     */
    private static CommentActivity comments(String articleId) {
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("articalId", articleId)).setup().get();
        TestApp.settle();
        return screen;
    }

    /**
     * The list is laid out first so it has child views; position is a child index, which equals
     * the adapter position only while the list is unscrolled.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) TestApp.layout(list).getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void twoCommentsListNewestFirst() {
        TestApp.login();
        CommentActivity screen = comments("12");
        WebTest.writeComment(screen, "先写的");
        WebTest.writeComment(screen, "后写的");
        // The reopened screen loads from the server, so the order checked below is the server's.
        CommentActivity reopened = comments("12");
        RecyclerView list = reopened.findViewById(R.id.comment_listview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Newest first: the second comment written is row 0.
        assertEquals("后写的", rowText(list, 0, R.id.item_comment_user_content));
        assertEquals("先写的", rowText(list, 1, R.id.item_comment_user_content));
    }

    @Test
    public void likeCountsOnceAndASecondIsRefused() {
        TestApp.login();
        CommentActivity screen = comments("13");
        WebTest.writeComment(screen, "点赞我");
        RecyclerView list = screen.findViewById(R.id.comment_listview);
        // The first like is made on the heart image of the only row.
        TestApp.layout(list).getChildAt(0).findViewById(R.id.item_comment_user_zan_img).performClick();
        TestApp.settle();
        assertEquals("1", rowText(list, 0, R.id.item_comment_user_zan_num));
        // The second attempt taps the count view and is expected to reach the same like action and
        // be refused.
        list.getChildAt(0).findViewById(R.id.item_comment_user_zan_num).performClick();
        TestApp.settle();
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
        // Reopening shows that the server count stayed at 1 after the refusal.
        assertEquals("1", rowText(comments("13").findViewById(R.id.comment_listview), 0, R.id.item_comment_user_zan_num));
    }

    @Test
    public void replyShowsUnderItsParentAndRaisesItsCount() {
        TestApp.login();
        CommentActivity screen = comments("14");
        WebTest.writeComment(screen, "楼主");
        RecyclerView list = screen.findViewById(R.id.comment_listview);
        // A new comment starts with zero replies.
        assertEquals("0回复", rowText(list, 0, R.id.item_comment_reply_num));
        // Robolectric records the started intent instead of launching it, so the test takes that
        // intent and builds CommentTwoActivity from it.
        list.getChildAt(0).findViewById(R.id.item_comment_layout).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        CommentTwoActivity replies = Robolectric.buildActivity(CommentTwoActivity.class, open).setup().get();
        TestApp.settle();
        assertEquals("楼主", ((TextView) replies.findViewById(R.id.reply_comment_one_user_content)).getText().toString());
        WebTest.writeComment(replies, "沙发");
        RecyclerView replyList = replies.findViewById(R.id.comment_two_listview);
        assertEquals("沙发", rowText(replyList, 0, R.id.item_comment_user_content));
        // liking the parent here marks it and counts it
        replies.findViewById(R.id.reply_comment_one_user_zan_layout).performClick();
        TestApp.settle();
        assertEquals("1", ((TextView) replies.findViewById(R.id.reply_comment_one_user_zan_num)).getText().toString());
        // The parent's count is read from a fresh CommentActivity, so it reflects the stored
        // reply.
        assertEquals("1回复", rowText(comments("14").findViewById(R.id.comment_listview), 0, R.id.item_comment_reply_num));
    }

    @Test
    public void repliesPageOnWithoutRepeats() {
        TestApp.login();
        CommentActivity screen = comments("20");
        WebTest.writeComment(screen, "楼主");
        TestApp.layout((RecyclerView) screen.findViewById(R.id.comment_listview)).getChildAt(0).findViewById(R.id.item_comment_layout).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        CommentTwoActivity replies = Robolectric.buildActivity(CommentTwoActivity.class, open).setup().get();
        TestApp.settle();
        // Twelve replies are written so the list spans more than one page.
        for (int i = 1; i <= 12; i++) {
            WebTest.writeComment(replies, "回复" + i);
        }
        // A fresh activity built from the same intent loads only the first page.
        replies = Robolectric.buildActivity(CommentTwoActivity.class, open).setup().get();
        TestApp.settle();
        RecyclerView list = replies.findViewById(R.id.comment_two_listview);
        // The first page holds 10 of the 12 replies.
        assertEquals(10, list.getAdapter().getItemCount());
        ((SpringView.OnFreshListener) replies).onLoadmore();
        TestApp.settle();
        // Exactly 12 after loading more means the second page added the remaining 2 with no
        // repeats; a repeated first page would give 20 or more.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void offlinePullUpClosesTheFooter() {
        TestApp.login();
        CommentActivity screen = comments("21");
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SpringView spring = TestApp.layout((SpringView) screen.findViewById(R.id.comment_springview));
        long now = SystemClock.uptimeMillis();
        // Sends down at y 800, a move to 300 and up at 300, all at x 100: a 500-pixel upward drag
        // that pulls the footer.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 800}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            spring.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 100, move[1], 0));
        }
        // The footer is the SpringView's last child; GONE means the offline pull closed it instead
        // of leaving it loading.
        assertEquals(View.GONE, spring.getChildAt(spring.getChildCount() - 1).getVisibility());
    }

    @Test
    public void favouritesPageWithoutRepeatsAndOpenLikeTheLists() {
        TestApp.login();
        // Collects articles 5 to 16, twelve in all, through each detail page's collect button.
        for (int id = 5; id <= 16; id++) {
            Intent intent = new Intent().putExtra("loadUrl", TestApp.server().base() + "/wk/art/" + id + ".html").putExtra("loadArticleId", "" + id);
            Robolectric.buildActivity(NewWebDetailActivity.class, intent).setup().get().findViewById(R.id.web_art_detail_collect).performClick();
            // The next article is collected only after this click's toast appears, which shows its
            // request has finished.
            int toasts = ShadowToast.shownToastCount();
            TestApp.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        }
        CollectActivity collected = Robolectric.buildActivity(CollectActivity.class).setup().get();
        TestApp.settle();
        RecyclerView list = collected.findViewById(R.id.collect_listview);
        // The first favourites page holds 10 items, and loading more brings the total to 12.
        assertEquals(10, list.getAdapter().getItemCount());
        ((SpringView.OnFreshListener) collected).onLoadmore();
        TestApp.settle();
        assertEquals(12, list.getAdapter().getItemCount());
        // A 20000-pixel-tall layout makes all 12 rows into child views; otherwise only the rows on
        // screen would exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row can use any of three item layouts, so each title id is tried and missing ones
            // are skipped.
            for (int id : new int[]{R.id.item_article_right_title, R.id.item_article_three_title, R.id.item_article_big_title}) {
                TextView title = list.getChildAt(i).findViewById(id);
                if (title != null) {
                    titles.add(title.getText().toString());
                }
            }
        }
        // Twelve distinct titles means no article appears twice across the two pages.
        assertEquals(12, titles.size());
        // newest first, opened as the lists open them: article 16 takes no comments, 15 does
        list.getChildAt(0).performClick();
        assertEquals(OpenWebViewActivity.class.getName(), shadowOf(collected).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(1).performClick();
        assertEquals(NewWebDetailActivity.class.getName(), shadowOf(collected).getNextStartedActivity().getComponent().getClassName());
        // The toolbar's first menu button closes the screen.
        collected.findViewById(R.id.image_tool_bar_menu1).performClick();
        assertTrue(collected.isFinishing());
    }
}
