/*
 * Routes log output to LogPrinter.printChunked, which takes a level number, a tag and the message.
 * The entry points differ only in the level number they pass, and log(msg) also adds the fixed
 * tag. Several names are aliases that pass the same level.
 */
package com.syvofen.xkayue.utils;

/**
 * Log output in 4K chunks through LogPrinter.
 */
public class LogUtils {

    private static final String TAG = "xkayue";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null on.
        // log, logDebug and d all pass 2, so their output is identical.
        LogPrinter.printChunked(2, tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, String msg) {
        LogPrinter.printChunked(2, tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        LogPrinter.printChunked(2, tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        // v alone passes 1, while logInfo and print share 3.
        LogPrinter.printChunked(1, tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        LogPrinter.printChunked(3, tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        LogPrinter.printChunked(3, tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        // error is the only method that passes 5.
        LogPrinter.printChunked(5, tag, String.valueOf(msg));
    }
}
