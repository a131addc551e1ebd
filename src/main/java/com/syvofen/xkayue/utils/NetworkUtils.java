/*
 * Reports whether the device has a connected active network. Every method ends in
 * isConnected(Context), and the ones without arguments supply the application context from
 * MyApplication.
 */
package com.syvofen.xkayue.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvofen.xkayue.base.MyApplication;

/**
 * Whether a network connection is up. The no-argument forms ask for the application.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both lead to false, so
        // neither null throws here.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isConnected(MyApplication.getAppContext());
    }

    /**
     * This method and the two below are plain aliases of isConnected().
     */
    public static boolean isNetworkConnected() {
        return isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isNetAvailable() {
        return isConnected();
    }
}
