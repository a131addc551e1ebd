package com.syvofen.xkayue.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the logged-in user and the values from the server's menu config.
 */
public class SpUtils {

    private static final String FILE_NAME = "xkayue_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Stores a String or an Integer as its own type
     */
    public static void put(Context context, String key, Object value) {
        if (value instanceof Integer) {
            sp(context).edit().putInt(key, (Integer) value).apply();
        } else {
            putString(context, key, String.valueOf(value));
        }
    }
}
