/*
 * Stand-in for MagicIndicator's CommonNavigator (see MagicIndicator.java): a scrolling row of the
 * adapter's title views with its indicator drawn under them.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * build needs the adapter set first: it rows one title per page in a frame with the indicator over
 * them, then reapplies the kept selection. Selecting recolours every title, scrolls to centre the
 * selected one and moves the indicator there; scrolling only moves the indicator.
 */
public class CommonNavigator extends HorizontalScrollView {

    private CommonNavigatorAdapter adapter;
    private final LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        titleContainer = new LinearLayout(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    /** Lays out one title view per page and the indicator over them. */
    public void build() {
        removeAllViews();
        titleContainer.removeAllViews();
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(titleContainer, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < adapter.getCount(); i++) {
            titleContainer.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            frame.addView((View) indicator, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        onPageSelected(selected);
    }

    public IPagerTitleView getTitleView(int index) {
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    public void onPageScrolled(int position, float positionOffset) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, titleContainer);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i == position) {
                getTitleView(i).onSelected(i, count);
            } else {
                getTitleView(i).onDeselected(i, count);
            }
        }
        if (position < count) {
            View title = titleContainer.getChildAt(position);
            smoothScrollTo(title.getLeft() - (getWidth() - title.getWidth()) / 2, 0);
        }
        onPageScrolled(position, 0f);
    }
}
