/*
 * Posts toasts on the main looper so any thread can raise them, and answers questions about this
 * app and device through the application context from MyApplication. getVersionCode and
 * getVersionName share packageInfo, which turns a missing own package into an
 * IllegalStateException. isWifi and checkEnvironment share activeNetworkType, which gives -1 when
 * there is no connectivity service or no active network, so neither reports true while offline.
 * openQq passes a URL to whatever activity views it and falls back to a toast.
 */
package com.syvofen.xkayue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syvofen.xkayue.base.MyApplication;

/**
 * Toasts, and what the app knows of itself and the device.
 */
public class ToastUtils {

    public static void show(String msg) {
        showToast(msg);
    }

    /**
     * Shown on the main thread, whichever thread asks (the JS bridge runs on its own).
     */
    public static void showToast(final String msg) {
        // A new main-looper Handler is made per call, so the toast appears after the current
        // main-thread work, even when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static PackageInfo packageInfo() {
        Context context = MyApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, so the checked exception becomes an
            // unchecked one rather than a return value.
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Flags 0 asks for no extra details; reaching the next line means the package was
            // found.
            MyApplication.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWifi(Context context) {
        return activeNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * true when the traffic goes through a proxy or a VPN
     */
    public static boolean checkEnvironment() {
        String proxyHost = System.getProperty("http.proxyHost");
        // An empty proxyHost property counts as no proxy; only the JVM property is read, not the
        // system proxy settings.
        return (proxyHost != null && !proxyHost.isEmpty())
                || activeNetworkType(MyApplication.getAppContext()) == ConnectivityManager.TYPE_VPN;
    }

    @SuppressWarnings("deprecation")
    private static int activeNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // -1 matches no ConnectivityManager TYPE_ constant, so any comparison made with it is
        // false when offline.
        return info == null ? -1 : info.getType();
    }

    /**
     * Opens the link (a QQ group or chat link) in QQ
     */
    public static void openQq(Activity activity, String url) {
        try {
            // Uri.parse does not validate the URL; any failure to start, including no activity
            // that handles it, ends in the toast below.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            showToast("未安装手Q或安装的版本不支持");
        }
    }
}
