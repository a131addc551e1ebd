/*
 * Sets up process-wide state when the app starts: the static application Context, xUtils, the
 * WeChat API handle registered with the app id from UserUtils, and a receiver for connectivity
 * changes. It also keeps a static red-packet flag that lives only as long as the process.
 */
package com.syvofen.xkayue.base;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.syvofen.xkayue.listener.NetworkConnectChangedReceiver;
import com.syvofen.xkayue.utils.UserUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.x;

public class MyApplication extends Application {

    /**
     * Set in onCreate before any activity starts; it is the Application itself, which lives as
     * long as the process.
     */
    private static Context appContext;
    /**
     * Public and assignable from anywhere; null until onCreate has run.
     */
    public static IWXAPI mWXApi;
    /**
     * 1 once the article-share red packet has been opened in this run
     */
    private static int mGuideArtInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        x.Ext.init(this);
        mWXApi = WXAPIFactory.createWXAPI(this, UserUtils.getWechatAppId(), true);
        mWXApi.registerApp(UserUtils.getWechatAppId());
        // the network broadcast reaches only receivers registered at run time
        registerReceiver(new NetworkConnectChangedReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static int getmGuideArtInfo() {
        return mGuideArtInfo;
    }

    /**
     * Kept only in memory and never saved, so the flag goes back to 0 whenever the process
     * restarts.
     */
    public static void setmGuideArtInfo(int guideArtInfo) {
        mGuideArtInfo = guideArtInfo;
    }
}
