/*
 * Reads the device's MAC address by one of three routes picked by Android version: WifiManager
 * connection info, the hardware address of the wlan0 or eth0 interface, or the first line of a
 * fixed list of sysfs files. getMacAddress tries one route and, from API 23 on, falls back to a
 * second when the first gives null or empty. Failures turn into an empty string or null rather
 * than an exception, so callers must handle both.
 */
package com.syvofen.xkayue.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class MacAddressHelper {
    /**
     * 兼容所有android获取Mac地址
     */
    public static String getMacAddress(Context context) {
        // A null context returns an empty string before any route is tried.
        if (context == null) {
            return "";
        }
        try {
            String macAddress = "";
            // Below API 23 the WifiManager value is used on its own, with no fallback.
            if (Build.VERSION.SDK_INT < 23) {//android6.0以下
                macAddress = getWifiMacAddress(context);
            } else {
                // On API 23 exactly, the sysfs files are the fallback instead of WifiManager.
                if (Build.VERSION.SDK_INT == 23) {//android 6.0
                    macAddress = getMacFromNetworkInterfaces();
                    if (TextUtils.isEmpty(macAddress)) {
                        macAddress = getMacFromSysFiles();
                    }

                } else {//android6.0以上
                    // Above API 23 the interface route comes first and WifiManager is the
                    // fallback.
                    macAddress = getMacFromNetworkInterfaces();
                    if (TextUtils.isEmpty(macAddress)) {
                        macAddress = getWifiMacAddress(context);
                    }

                }

            }
            return macAddress;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 通过WifiManager获取wifi Mac地址
     */
    private static String getWifiMacAddress(Context context) {
        // The Wi-Fi service is fetched through the application context, not the one passed in.
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        try {
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                // A null connection info makes this throw, and the catch returns an empty string.
                return info.getMacAddress();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 根据wlan0 和eth0 的硬件地址获取mac
     */
    public static String getMacFromNetworkInterfaces() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();
                // Only interfaces named wlan0 or eth0 count; the first with a non-empty hardware
                // address wins, in enumeration order.
                if (!"wlan0".equals(iF.getName()) && !"eth0".equals(iF.getName())) {
                    continue;
                }

                byte[] addr = iF.getHardwareAddress();
                if (addr == null || addr.length == 0) {
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    // Each byte becomes two hex digits and a colon; six bytes give 18 characters,
                    // 17 once the trailing colon is removed below.
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                String mac = buf.toString().toLowerCase(Locale.getDefault());
                return mac;
            }
        } catch (Exception e) {
            // Any exception, such as a null enumeration, gives null, the same result as finding no
            // matching interface.
            return null;
        }
        return null;
    }

    /**
     * 在某些特殊情况下根据以上方法还是无法获取mac的时候，只能到对应的硬件节点拿文件
     *
     * @return mac
     */
    public static String getMacFromSysFiles() {
        String result = null;
        try {
            // The paths are tried in order, and the first non-null first line is returned as read,
            // with no format check.
            String[] paths = new String[]{
                    "/sys/class/net/wlan0/address", "/sys/class/net/eth0/address",
                    "/sys/devices/virtual/net/wlan0/address"};
            for (String p : paths) {
                try {
                    String ret = readFirstLine(p);
                    // readFirstLine catches its own errors and returns null, so a missing file
                    // moves on to the next path.
                    if (ret != null) {
                        return ret;
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    private static String readFirstLine(String filePath) {
        FileReader fr = null;
        BufferedReader br = null;
        String ret = null;
        try {
            fr = new FileReader(filePath);
            br = new BufferedReader(new FileReader(filePath), 1024);
            ret = br.readLine();
        } catch (Exception e) {
        } finally {
            // Each reader is closed in its own try, so a failing close does not skip the other.
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e2) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e2) {
                }
            }
        }
        return ret;
    }

}
