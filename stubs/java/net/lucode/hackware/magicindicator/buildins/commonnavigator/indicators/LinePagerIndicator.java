/*
 * Stand-in for MagicIndicator's LinePagerIndicator (see MagicIndicator.java): a line at the bottom,
 * under the selected title (MODE_WRAP_CONTENT: under its text only) or across it.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Draws a lineHeight bar at the bottom, its ends slid between current and next title edges by
 * scroll offset and, in wrap mode, inset to the text.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineHeight = 6f;
    private int mode = MODE_MATCH_EDGE;
    private float left;
    private float right;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    /**
     * Only the first colour is kept; the library's indicator blends its colours while scrolling.
     */
    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
        invalidate();
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, ViewGroup titles) {
        if (position >= titles.getChildCount()) {
            return;
        }
        View current = titles.getChildAt(position);
        View next = titles.getChildAt(Math.min(position + 1, titles.getChildCount() - 1));
        left = edge(current, true) + (edge(next, true) - edge(current, true)) * positionOffset;
        right = edge(current, false) + (edge(next, false) - edge(current, false)) * positionOffset;
        invalidate();
    }

    private float edge(View title, boolean start) {
        float inset = 0f;
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            inset = (title.getWidth() - ((TextView) title).getPaint().measureText(((TextView) title).getText().toString())) / 2;
        }
        return start ? title.getLeft() + inset : title.getRight() - inset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
