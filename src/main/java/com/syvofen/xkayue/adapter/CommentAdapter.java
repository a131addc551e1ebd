/*
 * Binds first-level comment beans into CommentViewHolder rows, passing avatar, name, text, time,
 * like count and like state to the holder's bind. showReplies decides whether the reply count is
 * passed or replaced by -1, which the holder hides; the public constructor turns it on, and the
 * package-private one lets a subclass list replies without it. The click listener is handed to
 * each holder when it is created.
 */
package com.syvofen.xkayue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syvofen.xkayue.R;
import com.syvofen.xkayue.adapter.holder.CommentViewHolder;
import com.syvofen.xkayue.listener.OnItemClickListener;
import com.syvofen.xkayue.net.response.ArticalCommentOneResponse;

import java.util.List;

/**
 * 一级评论列表, with each comment's reply count
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {

    private final Context context;
    /**
     * The wildcard lets a list of a subtype of the first-level bean be shown as well.
     */
    private final List<? extends ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> comments;
    private final boolean showReplies;
    /**
     * Read only in onCreateViewHolder, so it must be set before rows are first created; holders
     * made earlier keep the listener they got, possibly null.
     */
    private OnItemClickListener onItemClickListener;

    public CommentAdapter(Context context, List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> comments) {
        this(context, comments, true);
    }

    CommentAdapter(Context context, List<? extends ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> comments, boolean showReplies) {
        this.context = context;
        this.comments = comments;
        this.showReplies = showReplies;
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
        ArticalCommentOneResponse.DatasBean.CommentOnesArrBean comment = comments.get(position);
        // With showReplies off, -1 is passed in place of the reply count, which tells the holder
        // to hide it.
        holder.bind(comment.getUpic(), comment.getUname(), comment.getContent(), comment.getIntime(), comment.getAllup(), comment.getIsCommentUp(), showReplies ? comment.getAllcomment() : -1);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
