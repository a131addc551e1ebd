package com.syvofen.xkayue;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.syvofen.xkayue.utils.SpUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

/**
 * The device the tests run the app on: the stand-in news server, started once and named to the
 * app before AppUrl is read, one shared storage, and waiting for the app's network answers on the
 * main looper.
 */
public final class TestApp {

    private static final File STORAGE = new File(System.getProperty("java.io.tmpdir"), "xkayue-sdcard");
    private static NewsServer server;

    private TestApp() {
    }

    public static synchronized NewsServer server() {
        if (server == null) {
            try {
                server = NewsServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("xkayue.domain", server.hostAndPort());
        }
        // public folders under the storage root, as on a phone
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(STORAGE.toPath());
        return server;
    }

    /** A new user of the server, stored as the app's logins leave it; its openid. */
    public static String login() {
        String openid = server().newUser();
        SpUtils.putString(RuntimeEnvironment.getApplication(), "username", openid);
        return openid;
    }

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE);
    }

    /** A phone with WeChat on it (whose signature the WeChat SDK does not know). */
    public static void installWechat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("0123")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Runs the main looper until the condition holds, for about ten seconds at most. */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; !condition.call(); i++) {
                assertTrue("timed out", i < 1000);
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the app's pending network calls and the work they post finish: 1.5 s of the app's time,
     * and on until the server has had no request for a while.
     */
    public static void settle() {
        int handled = -1;
        for (int i = 0, quiet = 0; i < 30 || quiet < 10; i++) {
            assertTrue("still busy", i < 500);
            if (i < 30) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            quiet = server().handled() == handled ? quiet + 1 : 0;
            handled = server().handled();
        }
    }

    /** Measures and lays out a list so that its rows exist. */
    public static <V extends View> V layout(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return view;
    }
}
