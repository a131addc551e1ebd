package com.syvofen.xkayue.net.request;

import java.io.Serializable;

/**
 * 评论列表: topid -1 asks for the article's first-level comments, a comment's cid for its replies.
 */
public class CommentListRequest implements Serializable {

    private String openid;
    private String articleid;
    private String page;
    private String pagesize;
    private int topid;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setTopid(int topid) {
        this.topid = topid;
    }
}
