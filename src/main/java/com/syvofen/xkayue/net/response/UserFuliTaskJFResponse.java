/*
 * Holds a small JSON reply whose five fields are all Strings defaulting to "0", so a missing key
 * reads back as "0" rather than null and callers can parse it as a number without a null check,
 * though an explicit JSON null still replaces the default. Gson's String adapter also accepts JSON
 * numbers and keeps their literal text, so 5 arrives as "5" and 5.0 as "5.0".
 */
package com.syvofen.xkayue.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserFuliTaskJFResponse implements Serializable {

    @SerializedName("reward")
    private String reward = "0";
    @SerializedName("successnum")
    private String successnum = "0";
    @SerializedName("turnindex")
    private String turnindex = "0";
    @SerializedName("taskid")
    private String taskid = "0";
    @SerializedName("status")
    private String status = "0";

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getSuccessnum() {
        return successnum;
    }

    public void setSuccessnum(String successnum) {
        this.successnum = successnum;
    }

    public String getTurnindex() {
        return turnindex;
    }

    public void setTurnindex(String turnindex) {
        this.turnindex = turnindex;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
