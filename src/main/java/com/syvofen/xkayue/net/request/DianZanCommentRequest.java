/*
 * Request for liking a comment: the article, the user's openid, the comment id and its level. Only
 * setters exist, every value is a string, and any field left unset stays null.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

/**
 * 点赞评论: commentlevel "1" for a first-level comment, "2" for a reply
 */
public class DianZanCommentRequest implements Serializable {

    private String articleid;
    private String openid;
    private String commentid;
    private String commentlevel;

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public void setCommentlevel(String commentlevel) {
        this.commentlevel = commentlevel;
    }
}
