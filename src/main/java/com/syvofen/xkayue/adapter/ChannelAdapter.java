/*
 * Lists channel names in a RecyclerView, each as a centred, full-width TextView built in code, and
 * passes a tapped cell's view and adapter position to an optional OnItemClickListener.
 */
package com.syvofen.xkayue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvofen.xkayue.listener.OnItemClickListener;

import java.util.List;

/**
 * 频道选择: one cell per channel name
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<String> channels;
    /**
     * Read at click time, so setting it after rows are bound still takes effect; while it is null,
     * taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public ChannelAdapter(Context context, List<String> channels) {
        this.context = context;
        this.channels = channels;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        // setPadding takes pixels, so the cell's height on screen differs with display density.
        cell.setPadding(0, 30, 0, 30);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; no fields are
        // needed since itemView itself is the TextView.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(channels.get(position));
        // Each bind sets a new listener, replacing the one left on a recycled cell.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than captured at bind, so it
                    // follows item moves; it is -1 (NO_POSITION) while the row has no settled
                    // position.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
