/*
 * Request body for posting a comment: the article, the text, the poster's openid, and topid when
 * the post is a reply. It has only plain getters and setters; nothing here checks or requires a
 * value, so a field that is never set stays null.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

/**
 * 发表评论: topid is the first-level comment a reply answers
 */
public class AddCommentRequest implements Serializable {

    private String articleid;
    private String content;
    private String openid;
    private String topid;

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getTopid() {
        return topid;
    }

    public void setTopid(String topid) {
        this.topid = topid;
    }
}
