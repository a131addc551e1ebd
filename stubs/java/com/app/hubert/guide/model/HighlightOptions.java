/*
 * Stand-in for NewbieGuide's model.HighlightOptions (see NewbieGuide.java).
 */
package com.app.hubert.guide.model;

import android.view.View;

/**
 * Builder fills one options object, and build returns that same object.
 */
public class HighlightOptions {

    public View.OnClickListener onClickListener;
    public RelativeGuide relativeGuide;

    public static class Builder {

        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
