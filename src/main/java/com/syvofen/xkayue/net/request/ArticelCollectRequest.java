/*
 * Serializable pair of openid and article id for a collect request. Both fields start as empty
 * strings, but the constructor always overwrites them, so passing null leaves them null.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

/**
 * 文章收藏请求参数
 */
public class ArticelCollectRequest implements Serializable {
    private String openid = "";
    private String articleid = "";

    public ArticelCollectRequest(String openid, String articleid) {
        this.openid = openid;
        this.articleid = articleid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

}
