/*
 * Adds nothing to WebView; its only constructor is the one layout inflation calls.
 */
package com.syvofen.xkayue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The article page's WebView
 */
public class AppWebView extends WebView {

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
