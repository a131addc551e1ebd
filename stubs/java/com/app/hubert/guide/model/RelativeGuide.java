/*
 * Stand-in for NewbieGuide's model.RelativeGuide (see NewbieGuide.java): a layout shown beside the
 * highlighted view, on the side that gravity names.
 */
package com.app.hubert.guide.model;

public class RelativeGuide {

    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}
