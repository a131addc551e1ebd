/*
 * Pairs an article id with the user's openid for a comment-count request. Both are set in the
 * constructor, which takes the article id first, and either may be replaced later through its
 * setter.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

/**
 * 某篇文章的评论数(也包含回复评论数/一级评论)
 */
public class ArticleCommentNumRequest implements Serializable {

    private String article_id;
    private String openid;

    public ArticleCommentNumRequest(String article_id, String openid) {
        this.article_id = article_id;
        this.openid = openid;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
