/*
 * Holds a task id, a user id and two millisecond times as Strings. All four are set once in the
 * constructor, and there are no getters or setters, so the values are reached only by field-level
 * access such as reflection-based serialization.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

public class UserFuliTaskCloseRequest implements Serializable {
    private String taskid;// ,,true,任务id
    private String openid;// ,,true,用户id

    private String listtime;//long	点击任务回来的时间毫秒
    private String optime;//long	关闭任务的时间毫秒

    public UserFuliTaskCloseRequest(String taskid, String openid, String listtime, String optime) {
        this.taskid = taskid;
        this.openid = openid;
        this.listtime = listtime;
        this.optime = optime;
    }
}
