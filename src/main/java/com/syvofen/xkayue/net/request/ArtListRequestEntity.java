/*
 * Carries the parameters for fetching a page of articles as a serializable bean. Every field is a
 * string, stays null until its setter is called, and is stored exactly as given, with no range or
 * format checks.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

/**
 * 获取文章列表的请求参数
 */
public class ArtListRequestEntity implements Serializable {
    /**
     * Numbers travel as text, so a caller wanting the third page sets "3" rather than an int.
     */
    private String page;//页码 上次请求的页码
    private String pagesize;//每页返回数据量
    private String before_hour;//几小时之前的数据
    private String start_id;//上一次返回结果中dataid的最大值
    /**
     * Nothing here restricts the value to asc or desc; any other string is kept and sent as is.
     */
    private String orderby;//排序方式,asc顺序，desc：倒叙
    private String art_type;//分类code
    private String openid;//可能用到

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getBefore_hour() {
        return before_hour;
    }

    public void setBefore_hour(String before_hour) {
        this.before_hour = before_hour;
    }

    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getArt_type() {
        return art_type;
    }

    public void setArt_type(String art_type) {
        this.art_type = art_type;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
