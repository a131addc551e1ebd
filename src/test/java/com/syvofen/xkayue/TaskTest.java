/*
 * Tests the welfare task list in UserDoTaskActivity and the timed task page in
 * UnionWebListActivity against the test server. taskList opens the list with a reqUrl pointing at
 * the server and waits for rows; openTask taps the first row, waits for the intent it starts, and
 * builds the task page from that intent. Page loads are simulated by calling the page's
 * WebViewClient.onPageStarted directly, through the platform WebView behind the SDK wrapper, which
 * Robolectric shadows. The last test runs the timer to its end and checks the reward on the
 * server, on the me tab and on the list.
 */
package com.syvofen.xkayue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvofen.xkayue.activity.main.MainActivity;
import com.syvofen.xkayue.activity.task.UserDoTaskActivity;
import com.syvofen.xkayue.activity.task.remote.UnionWebListActivity;
import com.syvofen.xkayue.widget.remote.CustomJfLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The welfare task list and the timed task pages; the key is the xzlib.userToken setting's. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Waits until the server's tasks fill the today list, so callers can lay it out and tap rows.
     */
    private static UserDoTaskActivity taskList() {
        Intent intent = new Intent().putExtra("reqUrl", TestApp.server().base() + "/wk/task/list");
        UserDoTaskActivity screen = Robolectric.buildActivity(UserDoTaskActivity.class, intent).setup().get();
        TestApp.waitUntil(() -> ((RecyclerView) screen.findViewById(R.id.fuli_task_today_listview)).getAdapter().getItemCount() > 0);
        return screen;
    }

    /**
     * The first row's tap may answer only after a server request, so the test waits for a started
     * intent before building the page from it.
     */
    private static ActivityController<UnionWebListActivity> openTask(UserDoTaskActivity screen) {
        TestApp.layout((RecyclerView) screen.findViewById(R.id.fuli_task_today_listview)).getChildAt(0).performClick();
        TestApp.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(UnionWebListActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
    }

    /**
     * Reads the text of a TextView found in any activity by id.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void taskListShowsTheServersTasksAndTodaysIncome() {
        TestApp.login();
        UserDoTaskActivity screen = taskList();
        // A new user has earned 0 coins today, and the list shows the server's header message.
        assertEquals("0金币", text(screen, R.id.fuli_task_today_income));
        assertEquals("完成任务领金币", text(screen, R.id.fuli_task_today_msg));
        View row = TestApp.layout((RecyclerView) screen.findViewById(R.id.fuli_task_today_listview)).getChildAt(0);
        assertEquals("阅读资讯", ((TextView) row.findViewById(R.id.item_user_fuli_task_title)).getText().toString());
        assertEquals("阅读1篇广告文章", ((TextView) row.findViewById(R.id.item_user_fuli_task_desc)).getText().toString());
    }

    @Test
    public void taskRowOpensThePageOfTheServersAdvurl() {
        TestApp.login();
        UnionWebListActivity page = openTask(taskList()).get();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.union_user_task_webview_list)).getView();
        // The page loads the advurl the server gave for the task: the list URL with task=1.
        assertEquals(TestApp.server().base() + "/wk/list?task=1", shadowOf(web).getLastLoadedUrl());
        // The bottom text shows the task's goal, its 30-coin reward and the count read so far.
        assertEquals("阅读1篇即可获得30金币奖励，已阅读0篇", text(page, R.id.union_user_task_bottom_text));
    }

    @Test
    public void searchPageIsToldAndNotTimedAfterAReturn() {
        TestApp.login();
        ActivityController<UnionWebListActivity> controller = openTask(taskList());
        UnionWebListActivity page = controller.get();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.union_user_task_webview_list)).getView();
        // First the list page, then a search page, as the user would move through them.
        shadowOf(web).getWebViewClient().onPageStarted(web, TestApp.server().base() + "/wk/list?task=1", null);
        shadowOf(web).getWebViewClient().onPageStarted(web, TestApp.server().base() + "/wk/search?q=1", null);
        CustomJfLayout timer = page.findViewById(R.id.union_user_task_jfview_list);
        assertTrue(timer.isSearchPage());
        controller.pause().stop().restart().resume();
        // After pause, stop, restart and resume on a search page, the timer is not running.
        assertFalse(timer.isJfIng());
    }

    @Test
    public void timerEndCreditsOnceAndTheMeTabShowsIt() {
        String openid = TestApp.login();
        UnionWebListActivity page = openTask(taskList()).get();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.union_user_task_webview_list)).getView();
        // the list page, then an ad's landing page
        shadowOf(web).getWebViewClient().onPageStarted(web, TestApp.server().base() + "/wk/list?task=1", null);
        // A landing page under /wk/ad/ is not a search page, so it can be timed.
        shadowOf(web).getWebViewClient().onPageStarted(web, TestApp.server().base() + "/wk/ad/1", null);
        CustomJfLayout timer = page.findViewById(R.id.union_user_task_jfview_list);
        assertFalse(timer.isSearchPage());
        // Each touch-down on the web view starts a timing round, and waitUntil runs the looper
        // until that round stops; this repeats until the layout reports the task finished.
        while (!timer.getJfFinishFlag()) {
            long now = SystemClock.uptimeMillis();
            web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            TestApp.waitUntil(() -> !timer.isJfIng());
        }
        TestApp.waitUntil(() -> timer.getVisibility() == View.GONE);
        ViewGroup content = page.findViewById(android.R.id.content);
        // The reward notice is the last view added to the content frame.
        assertEquals("获得奖励:30金币", ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
        // Thirty coins are credited on the server exactly once.
        assertEquals(30, TestApp.server().balanceOf(openid));
        assertEquals(View.GONE, page.findViewById(R.id.union_user_task_bottom_text).getVisibility());
        // the task is done: back on the list, nothing is timed any more
        shadowOf(web).getWebViewClient().onPageStarted(web, TestApp.server().base() + "/wk/list?task=1", null);
        // Loading the list again after the task is done leaves the timer hidden.
        assertEquals(View.GONE, timer.getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("targetTab", "4")).setup().get();
        // 30 hundredths on the server show as 0.30 on the me tab.
        TestApp.waitUntil(() -> "0.30".equals(text(main, R.id.mine_user_account)));
        UserDoTaskActivity list = taskList();
        assertEquals("30金币", text(list, R.id.fuli_task_today_income));
        // a finished task is refused with the server's text
        TestApp.layout((RecyclerView) list.findViewById(R.id.fuli_task_today_listview)).getChildAt(0).performClick();
        TestApp.waitUntil(() -> "这个任务已经完成了".equals(ShadowToast.getTextOfLatestToast()));
        // The server refuses the finished task, so the tap shows its text and starts nothing.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }
}
