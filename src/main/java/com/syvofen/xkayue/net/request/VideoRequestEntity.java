/*
 * Holds paging and filter parameters for a video list request. Every value is a String with a
 * getter and setter and no default, so an unset parameter stays null. The table below gives page,
 * pagesize and before_hour as int, but they are text here, so callers must convert the numbers
 * themselves.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

public class VideoRequestEntity implements Serializable {
//	openid	string	用户openid
//	page	int	第几页
//	pagesize	int	一页几条
//	before_hour	int	最近几小时的新闻
//	start_id	string	开始的最大 art_id
//	orderby	string	排序方式
//	video_type	string	视频类型

	private String before_hour;
	/**
	 * Kept as text even though it names an art_id bound. This class does no ordering or comparison
	 * on it.
	 */
	private String start_id;


	private String orderby;
	private String video_type;
	private String openid;
	/**
	 * With no default page, a request built without setPage carries null. The meaning of the first
	 * page is not fixed by this class.
	 */
	private String page;
	private String pagesize;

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

	public String getVideo_type() {
		return video_type;
	}

	public void setVideo_type(String video_type) {
		this.video_type = video_type;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
