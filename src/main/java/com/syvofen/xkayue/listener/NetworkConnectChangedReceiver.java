/*
 * Logs whether the device is connected, as reported by NetworkUtils.isConnected, each time a
 * broadcast reaches this receiver; the intent's contents are not read and no state is kept.
 */
package com.syvofen.xkayue.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syvofen.xkayue.utils.NetworkUtils;

/**
 * 网络变化的广播
 */
public final class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private final String TAG = "NetworkReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnect = NetworkUtils.isConnected(context);
        Log.i(TAG, "当前网络链接状态::[" + isConnect + "]");
    }
}
