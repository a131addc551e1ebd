/*
 * Stand-in for the task wall's native key library (com.xiangzi.xzlib), which can't be had: the
 * key is the setting xzlib.userToken, with a placeholder default. The stub news server reads the
 * same setting.
 */
package com.xiangzi.xzlib;

import android.content.Context;

public class JniHelper {

    public String getUserToken(Context context) {
        return System.getProperty("xzlib.userToken", "YOUR_USER_TOKEN");
    }
}
