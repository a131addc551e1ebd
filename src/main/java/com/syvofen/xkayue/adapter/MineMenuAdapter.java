/*
 * Shows the 我的 menu entries as inflated rows, setting only each entry's title, and reports a
 * tapped row's view and adapter position to an optional listener; a null list counts as empty.
 */
package com.syvofen.xkayue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvofen.xkayue.R;
import com.syvofen.xkayue.listener.OnItemClickListener;
import com.syvofen.xkayue.net.response.MineInfoResponseEntity;

import java.util.List;

/**
 * 我的-底部常用功能: one row per menu entry
 */
public class MineMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean> menus;
    /**
     * Read at click time, so it may be set after rows are bound; while it is null, taps do
     * nothing.
     */
    private OnItemClickListener onItemClickListener;

    public MineMenuAdapter(Context context, List<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean> menus) {
        this.context = context;
        this.menus = menus;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass because ViewHolder is abstract; the title view is not cached
        // in it and is looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_menu, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_mine_menu_title)).setText(menus.get(position).getTitle());
        // Each bind replaces the listener left on a recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position comes from the holder at click time and is -1 (NO_POSITION) if
                    // the row is tapped while its position is pending.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called and never reads the
        // null list.
        return menus == null ? 0 : menus.size();
    }
}
