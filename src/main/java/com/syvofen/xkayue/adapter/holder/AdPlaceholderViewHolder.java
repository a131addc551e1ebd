package com.syvofen.xkayue.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An empty row in place of an ad
 */
public class AdPlaceholderViewHolder extends RecyclerView.ViewHolder {

    public AdPlaceholderViewHolder(View itemView) {
        super(itemView);
    }
}
