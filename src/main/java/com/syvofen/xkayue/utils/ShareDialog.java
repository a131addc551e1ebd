/*
 * Shows share targets in a grid dialog and reports the user's pick. Each cell is bound from one
 * BottomShareEntity, taking its icon and label. A tap first closes the dialog, then hands the
 * dialog and that entity's tag to the OnInputListener, which decides what to share.
 */
package com.syvofen.xkayue.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvofen.xkayue.R;
import com.syvofen.xkayue.listener.OnInputListener;
import com.syvofen.xkayue.model.BottomShareEntity;
import com.syvofen.xkayue.viewholder.ShareBottomViewHolder;

import java.util.List;

/**
 * 分享选择框: a tapped target's tag goes to the OnInputListener, and the dialog closes.
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context, final List<BottomShareEntity> shareEntities, final OnInputListener listener) {
        super(context);
        setContentView(R.layout.dialog_share);
        RecyclerView listView = findViewById(R.id.share_dialog_list);
        // The grid has four columns, so six targets fill one row of four and a second row of two.
        listView.setLayoutManager(new GridLayoutManager(context, 4));
        listView.setAdapter(new RecyclerView.Adapter<ShareBottomViewHolder>() {
            @Override
            public ShareBottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ShareBottomViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_bottom_share, parent, false));
            }

            @Override
            public void onBindViewHolder(ShareBottomViewHolder holder, int position) {
                // The adapter reads the caller's list directly by position. entity is final so
                // that the click listener below can capture it.
                final BottomShareEntity entity = shareEntities.get(position);
                holder.mShareTopImage.setImageResource(entity.getTopImageRes());
                holder.mShareText.setText(entity.getBottomText());
                holder.mShareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first means the listener always receives a dialog that is
                        // already closing.
                        dismiss();
                        // ShareDialog.this is needed here because a plain this would be the click
                        // listener.
                        listener.onInput(ShareDialog.this, entity.getTag());
                    }
                });
            }

            @Override
            public int getItemCount() {
                // The count follows the list's size, so an empty list shows an empty grid.
                return shareEntities.size();
            }
        });
    }

    /**
     * A plain alias of show().
     */
    public void showDialog() {
        show();
    }
}
