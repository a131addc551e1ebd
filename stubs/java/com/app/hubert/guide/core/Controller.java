/*
 * Stand-in for NewbieGuide's core.Controller (see NewbieGuide.java): lays the guide pages over the
 * activity one after another, counting the shows per label in shared preferences.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

public class Controller {

    private final Builder builder;
    private final SharedPreferences counts;
    private FrameLayout layer;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
        counts = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    void show() {
        int shown = counts.getInt(builder.label, 0);
        if (!builder.alwaysShow && shown >= builder.showCounts) {
            return;
        }
        counts.edit().putInt(builder.label, shown + 1).apply();
        layer = new FrameLayout(builder.activity);
        ((ViewGroup) builder.activity.getWindow().getDecorView()).addView(layer,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
        showNextPage();
    }

    public void showNextPage() {
        current++;
        if (current >= builder.pages.size()) {
            remove();
            return;
        }
        final GuidePage page = builder.pages.get(current);
        layer.removeAllViews();
        layer.setBackgroundColor(page.getBackgroundColor());
        layer.setOnClickListener(page.isEverywhereCancelable() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextPage();
            }
        } : null);
        int[] origin = new int[2];
        layer.getLocationInWindow(origin);
        for (final GuidePage.HighLight highLight : page.getHighLights()) {
            int[] location = new int[2];
            highLight.view.getLocationInWindow(location);
            // Each highlight becomes a clickable plain view over its target on a layer painted one
            // solid colour; the library instead draws the background itself and leaves the
            // highlighted areas cut out of it.
            View hole = new View(builder.activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(highLight.view.getWidth(), highLight.view.getHeight());
            params.leftMargin = location[0] - origin[0];
            params.topMargin = location[1] - origin[1];
            final HighlightOptions options = highLight.options;
            hole.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (options != null && options.onClickListener != null) {
                        options.onClickListener.onClick(v);
                    }
                    showNextPage();
                }
            });
            layer.addView(hole, params);
            if (options != null && options.relativeGuide != null) {
                layer.addView(LayoutInflater.from(builder.activity).inflate(options.relativeGuide.layout, layer, false),
                        besides(options.relativeGuide, params));
            }
        }
        if (page.getEnterAnimation() != null) {
            layer.startAnimation(page.getEnterAnimation());
        }
    }

    private FrameLayout.LayoutParams besides(RelativeGuide guide, FrameLayout.LayoutParams hole) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = hole.leftMargin;
        params.topMargin = hole.topMargin;
        switch (guide.gravity) {
            case android.view.Gravity.LEFT:
                params.gravity = android.view.Gravity.RIGHT;
                params.rightMargin = layer.getWidth() - hole.leftMargin + guide.padding;
                params.leftMargin = 0;
                break;
            case android.view.Gravity.TOP:
                params.topMargin = hole.topMargin - guide.padding;
                break;
            case android.view.Gravity.RIGHT:
                params.leftMargin = hole.leftMargin + hole.width + guide.padding;
                break;
            default:
                params.topMargin = hole.topMargin + hole.height + guide.padding;
                break;
        }
        return params;
    }

    public void remove() {
        if (layer == null) {
            return;
        }
        GuidePage page = current < builder.pages.size() ? builder.pages.get(current) : null;
        if (page != null && page.getExitAnimation() != null) {
            layer.startAnimation(page.getExitAnimation());
        }
        ((ViewGroup) layer.getParent()).removeView(layer);
        layer = null;
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }
}
