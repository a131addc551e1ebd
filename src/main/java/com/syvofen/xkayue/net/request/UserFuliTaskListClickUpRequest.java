/*
 * Bundles a task id, two millisecond times, a user id and client ua and network-type text for one
 * request. All are set through the constructor only.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

public class UserFuliTaskListClickUpRequest implements Serializable {
	private String taskid;// ,,true,任务id
	private String optime;//	long	关闭任务的时间毫秒
	private String openid;// ,,true,用户id
    private String ua;//,,true,ua参数
    private String netType;//,,true,网络类型

    /**
     * Parameter order is taskid, listtime, optime, openid, ua, netType, which does not match the
     * field declaration order. All six are Strings, so a misordered call compiles unnoticed.
     */
    public UserFuliTaskListClickUpRequest(String taskid, String listtime, String optime, String openid, String ua, String netType) {
        this.taskid = taskid;
        this.listtime = listtime;
        this.optime = optime;
        this.openid = openid;
        this.ua = ua;
        this.netType = netType;
    }

    /**
     * Declared after the constructor but still an ordinary instance field. It has no initializer,
     * so its position does not affect the constructor's assignment.
     */
    private String listtime;//	long	点击任务回来的时间毫秒
}
