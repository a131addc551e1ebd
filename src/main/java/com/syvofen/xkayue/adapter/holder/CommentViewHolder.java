/*
 * Holds one comment row's views, looked up once in the constructor and filled in bind. One shared
 * click handler on the row layout, the like image and the like count passes the tapped view and
 * the current adapter position to the listener, so the listener tells row taps from like taps by
 * the view. bind shows the like state by icon and colour and hides the reply count when given a
 * negative number.
 */
package com.syvofen.xkayue.adapter.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syvofen.xkayue.R;
import com.syvofen.xkayue.listener.OnItemClickListener;
import com.syvofen.xkayue.utils.UserUtils;

import java.util.Date;

/**
 * A comment or reply row: avatar, name, text, time and likes. The row, the like image and the like
 * count each report their own clicks.
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {

    private final ImageView header;
    private final TextView nick;
    private final TextView content;
    private final TextView time;
    private final TextView replyNum;
    private final ImageView zanImg;
    private final TextView zanNum;

    public CommentViewHolder(View view, final OnItemClickListener listener) {
        super(view);
        header = view.findViewById(R.id.item_comment_user_header);
        nick = view.findViewById(R.id.item_comment_user_nick);
        content = view.findViewById(R.id.item_comment_user_content);
        time = view.findViewById(R.id.item_comment_user_time);
        replyNum = view.findViewById(R.id.item_comment_reply_num);
        zanImg = view.findViewById(R.id.item_comment_user_zan_img);
        zanNum = view.findViewById(R.id.item_comment_user_zan_num);
        // One handler serves all three views; the View it receives tells them apart.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The adapter position is read at click time and is -1 (NO_POSITION) while the
                    // row has no settled position.
                    listener.onItemClick(v, getAdapterPosition());
                }
            }
        };
        view.findViewById(R.id.item_comment_layout).setOnClickListener(click);
        zanImg.setOnClickListener(click);
        zanNum.setOnClickListener(click);
    }

    /**
     * intime in seconds, 0 for just now; allcomment -1 for a reply, which shows no reply count
     */
    public void bind(String upic, String uname, String text, long intime, int allup, int isCommentUp, int allcomment) {
        // Glide clears an earlier request on the same ImageView, so a recycled row doesn't later
        // receive the previous comment's avatar.
        Glide.with(itemView.getContext()).load(upic).into(header);
        nick.setText(uname);
        content.setText(text);
        // intime is in seconds and Date takes milliseconds; the product is a long, so 90 becomes
        // 90000 ms without int overflow, and 0 shows "刚刚" instead of a date.
        time.setText(intime == 0 ? "刚刚" : UserUtils.formatDate(new Date(intime * 1000)));
        // Any isCommentUp other than 0 counts as liked, for both the icon and the count's colour.
        zanImg.setImageResource(isCommentUp == 0 ? R.drawable.ico_default_dianzan : R.drawable.ico_dianzan);
        zanNum.setTextColor(Color.parseColor(isCommentUp == 0 ? "#ABABAB" : "#EC472D"));
        zanNum.setText(String.valueOf(allup));
        // Any negative value hides the reply count, not only -1; the text is set either way, so 5
        // shows "5回复".
        replyNum.setVisibility(allcomment < 0 ? View.GONE : View.VISIBLE);
        replyNum.setText(allcomment + "回复");
    }
}
