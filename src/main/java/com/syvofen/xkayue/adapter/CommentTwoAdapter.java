package com.syvofen.xkayue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syvofen.xkayue.R;
import com.syvofen.xkayue.adapter.holder.CommentViewHolder;
import com.syvofen.xkayue.listener.OnItemClickListener;
import com.syvofen.xkayue.net.response.ArticalCommentTwoResponse;

import java.util.List;

/**
 * 二级评论列表: the replies to one comment
 */
public class CommentTwoAdapter extends RecyclerView.Adapter<CommentViewHolder> {

    private final Context context;
    private final List<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean> replies;
    private OnItemClickListener onItemClickListener;

    public CommentTwoAdapter(Context context, List<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean> replies) {
        this.context = context;
        this.replies = replies;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean reply = replies.get(position);
        holder.bind(reply.getUpic(), reply.getUname(), reply.getContent(), reply.getIntime(), reply.getAllup(), reply.getIsCommentUp(), -1);
    }

    @Override
    public int getItemCount() {
        return replies == null ? 0 : replies.size();
    }
}
