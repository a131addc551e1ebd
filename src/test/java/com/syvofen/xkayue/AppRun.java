package com.syvofen.xkayue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.syvofen.xkayue.activity.main.MainActivity;
import com.syvofen.xkayue.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would, against the stand-in news server: WelcomeActivity on a phone
 * that granted its permissions, then each screen it opens, printing where it gets to. With
 * -Dapp.login=true a user is logged in first. Not part of the test run; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void start() throws Exception {
        System.out.println("news server: " + TestApp.server().base() + "/wk/");
        if (Boolean.getBoolean("app.login")) {
            System.out.println("logged in as " + TestApp.login());
        }
        TestApp.grantPermissions();
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("started " + screen.getClass().getSimpleName());
        TestApp.settle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        TestApp.settle();
        System.out.println("reached " + reached.getClass().getSimpleName());
        if (reached instanceof MainActivity) {
            RecyclerView list = TestApp.layout((RecyclerView) reached.findViewById(R.id.rv_article_list_view));
            System.out.println("article rows on the first channel: " + list.getAdapter().getItemCount());
        }
    }
}
