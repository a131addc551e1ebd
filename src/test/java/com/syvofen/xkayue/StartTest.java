/*
 * Checks where WelcomeActivity sends the user after its delay and what it does when a permission
 * is denied. With no stored username the app goes to LoginActivity; after TestApp.login it goes to
 * MainActivity. settle advances the main looper past the delay, so no screen is started before it.
 */
package com.syvofen.xkayue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvofen.xkayue.activity.login.LoginActivity;
import com.syvofen.xkayue.activity.main.MainActivity;
import com.syvofen.xkayue.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: WelcomeActivity routes on the stored user after 500 ms. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Returns the class name of the next started activity, or null; reading it takes it off the
     * shadow's queue.
     */
    private static String nextScreen(WelcomeActivity welcome) {
        Intent next = shadowOf(welcome).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void welcomeRoutesOnStoredUserAfterDelay() {
        TestApp.server();
        TestApp.grantPermissions();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNull(nextScreen(welcome));
        TestApp.settle();
        assertEquals(LoginActivity.class.getName(), nextScreen(welcome));

        TestApp.login();
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestApp.settle();
        assertEquals(MainActivity.class.getName(), nextScreen(again));
    }

    @Test
    public void deniedPermissionsToastAndStartGoesOn() {
        TestApp.server();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        String[] asked = shadowOf(welcome).getLastRequestedPermission().requestedPermissions;
        // 1024 is the request code the activity expects; -1 and 0 are PackageManager's denied and
        // granted values, so only the first permission is refused.
        welcome.onRequestPermissionsResult(1024, asked, new int[]{-1, 0, 0, 0, 0});
        TestApp.settle();
        assertEquals("我们可能需要部分权限,请到设置中开启", ShadowToast.getTextOfLatestToast());
        // The refusal shows a toast but still ends at login, since no user is stored.
        assertEquals(LoginActivity.class.getName(), nextScreen(welcome));
    }
}
