/*
 * Starts each title at 0.8 scale, switches to 1 on selection and back on deselection, with no
 * animation in between. Both axes are scaled together about the view's pivot. The super call runs
 * before the scale change in each override.
 */
package com.syvofen.xkayue.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title drawn full size when selected and smaller otherwise.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    private static final float MIN_SCALE = 0.8f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setScale(MIN_SCALE);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(MIN_SCALE);
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
