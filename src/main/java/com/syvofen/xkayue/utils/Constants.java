package com.syvofen.xkayue.utils;

import android.os.Environment;

/**
 * Folders on the shared storage, each ending in "/".
 */
public class Constants {

    public static String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xkayue/";
    public static String DOWNLOAD_DIR = ROOT_DIR + "download/";
}
