/*
 * Reads the logged-in openid that SpUtils stores under "username", and offers helpers for UTF-8
 * URL encoding and decoding, minute-precision dates, substring matching of URLs and WeChat
 * details. isWechatInstalled relies on ToastUtils.isAppInstalled, and every context-bound call
 * goes through MyApplication's application context except copyText, which takes its own.
 */
package com.syvofen.xkayue.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.syvofen.xkayue.base.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The logged-in user (the openid stored under "username" at login) and string helpers.
 */
public class UserUtils {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * "" when nobody is logged in
     */
    public static String getOpenId() {
        return SpUtils.getString(MyApplication.getAppContext(), "username", "");
    }

    /**
     * URL-encodes as UTF-8
     */
    public static String encode(String text) {
        try {
            // The JVM must support UTF-8, so the catch turns a checked exception that cannot occur
            // into an unchecked one.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String formatDate(Date date) {
        // A new formatter is built for each call because SimpleDateFormat is not thread-safe; the
        // output has a 24-hour clock and no seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    /**
     * Whether the url contains one of the list's non-empty entries
     */
    public static boolean isUrlInList(String url, List<String> list) {
        // A null url or list gives false instead of an exception.
        if (url == null || list == null) {
            return false;
        }
        for (String item : list) {
            // Empty entries are skipped because every url contains the empty string, which would
            // make any list holding "" match everything.
            if (!item.isEmpty() && url.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * "a=1&b=2" to {a=1, b=2}, values URL-decoded
     */
    public static Map<String, String> parseUrlParams(String query) {
        // LinkedHashMap keeps query order; on a duplicate key the later value wins. For
        // "a=1&b=x%20y&=3&c" the result is {a=1, b=x y}: "=3" is dropped because equals is 0, and
        // "c" because it has no '='.
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                try {
                    params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    params.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return params;
    }

    public static boolean isWechatInstalled() {
        return ToastUtils.isAppInstalled("com.tencent.mm");
    }

    /**
     * The package a WeChat share goes out under
     */
    public static String getWechatPkg() {
        // This returns the app's own package name, not WeChat's.
        return MyApplication.getAppContext().getPackageName();
    }

    public static String getWechatAppId() {
        return WECHAT_APP_ID;
    }

    public static void copyText(String text, Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is the clip label; the passed context must supply the clipboard service.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
