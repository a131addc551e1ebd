/*
 * Stand-in for WechatSp, which the WeChat SDK that registries serve lacks: keeps the app id and
 * package a WeChat share goes out under in shared preferences.
 */
package com.tencent.mm.opensdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class WechatSp {

    private final SharedPreferences preferences;

    private WechatSp(Context context) {
        preferences = context.getSharedPreferences("wechat_sp", Context.MODE_PRIVATE);
    }

    public static WechatSp with(Context context) {
        return new WechatSp(context);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
