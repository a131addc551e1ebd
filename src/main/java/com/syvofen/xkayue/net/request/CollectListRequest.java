/*
 * Request for one page of a user's collect list; all three values are strings set once in the
 * constructor, and there are no getters or setters.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

/**
 * 收藏列表, one page of it
 */
public class CollectListRequest implements Serializable {

    private String openid;
    private String page;
    private String pagesize;

    public CollectListRequest(String openid, String page, String pagesize) {
        this.openid = openid;
        this.page = page;
        this.pagesize = pagesize;
    }
}
