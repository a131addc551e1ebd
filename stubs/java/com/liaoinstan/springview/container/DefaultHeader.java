/*
 * Stand-in for SpringView's container.DefaultHeader (see widget/SpringView): the text shown while
 * a refresh runs.
 */
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.widget.SpringView;

/**
 * Builds a plain centred TextView showing its text, ignoring the inflater and parent passed in.
 */
public class DefaultHeader implements SpringView.DragHander {

    private final Context context;
    private final String text;

    public DefaultHeader(Context context) {
        this(context, "正在刷新...");
    }

    DefaultHeader(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setText(text);
        return view;
    }
}
