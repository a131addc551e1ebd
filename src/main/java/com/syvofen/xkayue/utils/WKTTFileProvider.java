/*
 * Empty FileProvider subclass; ApkDownloader gets content URIs for the downloaded APK through it.
 */
package com.syvofen.xkayue.utils;

import android.support.v4.content.FileProvider;

public class WKTTFileProvider extends FileProvider{
}
