package com.syvofen.xkayue.net;

import android.net.Uri;

public class AppUrl {
    public static final String DOMIN = System.getProperty("xkayue.domain", "news.example");// the setting xkayue.domain (host:port) points the app at another server
    public static final String HOST = "http://" + DOMIN + "/wk/";
    public static String APP_URL = HOST + "minfo/call.action";
    public static String APP_SHARE_URL = HOST + "mobile/call.action";//分享用的接口，管理后台
    public static String APP_REPORT_AD_URL = HOST + "minfo/saveToutiaoAd.action";//上传广告被展示的接口，管理后台
    public static String APP_SHAREINFO_URL = HOST + "mobile/call.action";//测分享包接口

    // The app's own pages: on the server's host, or on the given cookie domain or under it.
    public static boolean isOwnPage(String url, String domain) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(HOST).getHost()) || host.equals(domain) || host.endsWith("." + domain));
    }
}
