/*
 * Packs a task id, a user id and three timing values (seconds waited, two millisecond times) as
 * Strings. They are fixed in the constructor, with no accessors.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

public class UserFuliTaskJFRequest implements Serializable {
	private String openid;// ,,true,用户id

	private String taskid;// ,,true,任务id

	private String waittime;//	int	点击到完成的时间，秒
	private String listtime;//	long	点击任务回来的时间毫秒
	private String optime;//	long	关闭任务的时间毫秒

	/**
	 * The constructor takes taskid before openid, the reverse of the field order. Both are String,
	 * so swapped arguments compile without any warning.
	 */
	public UserFuliTaskJFRequest(String taskid, String openid, String waittime, String listtime, String optime) {
		this.taskid = taskid;
		this.openid = openid;
		this.waittime = waittime;
		this.listtime = listtime;
		this.optime = optime;
	}
}
