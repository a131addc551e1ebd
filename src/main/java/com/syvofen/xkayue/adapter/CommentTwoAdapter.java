package com.syvofen.xkayue.adapter;

import android.content.Context;

import com.syvofen.xkayue.net.response.ArticalCommentTwoResponse;

import java.util.List;

/**
 * 二级评论列表: the replies to one comment, which have no reply count
 */
public class CommentTwoAdapter extends CommentAdapter {

    public CommentTwoAdapter(Context context, List<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean> replies) {
        super(context, replies, false);
    }
}
