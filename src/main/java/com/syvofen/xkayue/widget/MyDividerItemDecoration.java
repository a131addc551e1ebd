package com.syvofen.xkayue.widget;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The list divider of the theme between rows; orientation 1 is vertical.
 */
public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
