/*
 * Splits a long message into pieces of at most 4000 characters and writes each one to Android's
 * log at the level picked by an integer priority, since a single log entry is cut off past a size
 * limit.
 */
package com.syvofen.xkayue.utils;

import android.util.Log;

class LogPrinter {

    /**
     * 分段打印出较长log文本
     */
    public static void printChunked(int priority, String tag, String msg) {
        // A null msg throws at the length call below.
        int MAX_CHUNK = 4 *1000; // 设置最大为4K

        // 获取log文本长度
        int msgLen = msg.length();
        // 小于最大chunk的整数倍的部分长度
        int lessLen = msgLen % MAX_CHUNK;
        // 拥有整数个chunk的部分长度
        int hasChunkLen = msgLen - lessLen;
        // Example: 9500 characters give lessLen 1500, hasChunkLen 8000 and chunkCount 2, so ranges
        // 0 to 4000 and 4000 to 8000 are printed, then 8000 to 9500.
        int chunkCount = hasChunkLen / MAX_CHUNK;     //整数倍chunk个数
        int i = 0;

        if (chunkCount > 0) {
            for (i = 0; i < chunkCount; i++) {
                int index = i * MAX_CHUNK;
                // 从拥有整数个chunk的部分中取出
                String subStr = msg.substring(index, index + MAX_CHUNK);
                printByLevel(priority, tag, subStr);
            }
            // The tail is printed even when empty: a length of exactly 8000 ends with an empty log
            // line.
            String subStr = msg.substring(hasChunkLen, msgLen);
            printByLevel(priority, tag, subStr);
        } else {
            printByLevel(priority, tag, msg);
        }


    }

    private static void printByLevel(int priority, String tag, String msg) {
        // 1~6 依次对应 v、d、i、w、e、wtf
        switch (priority) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
            case 6:
                Log.wtf(tag, msg);
                break;
        }
    }
}
