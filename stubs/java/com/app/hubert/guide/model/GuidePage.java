/*
 * Stand-in for NewbieGuide's model.GuidePage (see NewbieGuide.java): the views to highlight on one
 * page of the guide and how the page looks.
 */
package com.app.hubert.guide.model;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one guide page: highlighted views paired with their options, background colour, enter and
 * exit animations and a cancel-anywhere flag that starts true; setters return the page so calls
 * chain.
 */
public class GuidePage {

    public static class HighLight {
        public final View view;
        public final HighlightOptions options;

        HighLight(View view, HighlightOptions options) {
            this.view = view;
            this.options = options;
        }
    }

    private final List<HighLight> highLights = new ArrayList<>();
    private int backgroundColor;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private boolean everywhereCancelable = true;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighlightOptions options) {
        highLights.add(new HighLight(view, options));
        return this;
    }

    public GuidePage setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public GuidePage setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public GuidePage setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    public List<HighLight> getHighLights() {
        return highLights;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }
}
