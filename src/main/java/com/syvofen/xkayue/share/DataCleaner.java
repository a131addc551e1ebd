package com.syvofen.xkayue.share;

import android.content.Context;

import java.io.File;

/**
 * 清理本地数据 at logout
 */
public class DataCleaner {

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    public static void clean(Context context, String dirPath) {
        deleteContents(new File(dirPath));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }
}
