/*
 * Stand-in for the SpringView library (com.liaoinstan.springview), which no registry serves:
 * a vertical layout around its first child with a header above and a footer below. Pulling down
 * past the top of the content refreshes, pulling up past its end loads more.
 */
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stacks header, content (the first inflated child, stretched to fill) and footer, with header and
 * footer hidden until shown. A move past the touch slop toward an edge the content can't scroll
 * past, on a side give allows, is taken over; lifting then refreshes if downward or loads more if
 * upward.
 */
public class SpringView extends LinearLayout {

    public enum Give { BOTH, TOP, BOTTOM, NONE }

    public enum Type { OVERLAP, FOLLOW, DRAG }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);
    }

    private Give give = Give.BOTH;
    private Type type = Type.FOLLOW;
    private OnFreshListener listener;
    private View content;
    private View header;
    private View footer;
    private float downY;
    private final int touchSlop;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setHeader(DragHander hander) {
        header = replace(header, hander, 0);
    }

    public void setFooter(DragHander hander) {
        footer = replace(footer, hander, -1);
    }

    private View replace(View old, DragHander hander, int index) {
        if (old != null) {
            removeView(old);
        }
        View view = hander.getView(LayoutInflater.from(getContext()), this);
        view.setVisibility(GONE);
        addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        // Stored only; nothing here reads the type, whereas the library moves header and content
        // according to it.
        this.type = type;
    }

    public Give getGive() {
        return give;
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public OnFreshListener getListener() {
        return listener;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Shows the header and refreshes, as a pull down would. */
    public void callFresh() {
        show(header);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void callLoadmore() {
        show(footer);
        if (listener != null) {
            listener.onLoadmore();
        }
    }

    /** Ends a refresh or a load: header and footer go away. */
    public void onFinishFreshAndLoad() {
        for (View view : new View[]{header, footer}) {
            if (view != null) {
                view.setVisibility(GONE);
            }
        }
    }

    private void show(View view) {
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    private boolean pulls(float dy) {
        if (dy > touchSlop) {
            return (give == Give.BOTH || give == Give.TOP) && !content.canScrollVertically(-1);
        }
        if (dy < -touchSlop) {
            return (give == Give.BOTH || give == Give.BOTTOM) && !content.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pulls(event.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (pulls(dy)) {
                if (dy > 0) {
                    callFresh();
                } else {
                    callLoadmore();
                }
            }
        }
        return true;
    }
}
