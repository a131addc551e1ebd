/*
 * Models a JSON reply with a top summary object and a taskList array, which Gson decodes into this
 * class and its two static nested classes. The top key fills TopBean, whose fields carry no
 * annotations and so bind by their own names. Each element of taskList becomes a TaskListBean,
 * whose fields bind through @SerializedName. If either key is absent, the matching field stays
 * null, so callers must check both before use. All accessors are plain pass-throughs, so the
 * objects hold exactly what was parsed.
 */
package com.syvofen.xkayue.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable without a serialVersionUID; serializing this object also serializes the top bean
 * and every list element, so both nested classes must stay Serializable or a
 * NotSerializableException is thrown.
 */
public class UserFuliTaskListResponse implements Serializable {

    @SerializedName("top")
    private TopBean top;
    /**
     * Gson fills this with an ArrayList; it is null, not empty, when the key is missing, and a
     * List passed to the setter that is not serializable makes Java serialization of the whole
     * response fail.
     */
    @SerializedName("taskList")
    private List<TaskListBean> taskList;

    public TopBean getTop() {
        return top;
    }

    public void setTop(TopBean top) {
        this.top = top;
    }

    public List<TaskListBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<TaskListBean> taskList) {
        this.taskList = taskList;
    }

    /**
     * Static, so instances need no enclosing UserFuliTaskListResponse and Gson can create them
     * through the implicit no-argument constructor.
     */
    public static class TopBean implements Serializable {

        private int todayAcount;
        private String topDesc;
        private String listtime;

        public String getTopDesc() {
            return topDesc;
        }

        public void setTopDesc(String topDesc) {
            this.topDesc = topDesc;
        }

        public int getTodayAcount() {
            return todayAcount;
        }

        public void setTodayAcount(int todayAcount) {
            this.todayAcount = todayAcount;
        }

        public String getListtime() {
            return listtime;
        }

        public void setListtime(String listtime) {
            this.listtime = listtime;
        }
    }

    /**
     * Shares many keys with UserFuliTaskClickUpResponse, with the same Java types, but also reads
     * taskip, taskexcstatus and taskurl, which that class lacks. It has no conditioncode,
     * createtime, limitnum, sortno, status, tasktotal, jifeiurl, closeurl or listtime.
     */
    public static class TaskListBean implements Serializable{
        /**
         * Each int field here reads 0 both when its key is absent and when 0 is sent. Gson accepts
         * quoted digits for these fields, but a non-numeric value in any one list element fails
         * the parse of the entire response.
         */
        @SerializedName("pid")
        private  int pid;
        @SerializedName("name")
        private  String name;
        @SerializedName("reward")
        private  int reward;
        @SerializedName("successnum")
        private  int successnum;
        @SerializedName("tipmsg1")
        private  String tipmsg1;
        @SerializedName("tipmsg2")
        private  String tipmsg2;
        @SerializedName("intercepttip")
        private  String intercepttip;
        @SerializedName("taskdesc")
        private  String taskdesc;
        @SerializedName("advurl")
        private  String advurl;
        @SerializedName("uavalue")
        private  String uavalue;
        @SerializedName("noarea")
        private  String noarea;
        @SerializedName("replaceua")
        private  int replaceua;
        @SerializedName("exporttype")
        private  int exporttype;
        @SerializedName("taskip")
        private  String taskip;
        @SerializedName("interceptdomain")
        private  String interceptdomain;
        @SerializedName("waittimemin")
        private  int waittimemin;
        @SerializedName("tasktype")
        private  int tasktype;
        @SerializedName("iptasknum")
        private  int iptasknum;
        @SerializedName("rewardtype")
        private  int rewardtype;
        @SerializedName("showpercent")
        private  int showpercent;
        @SerializedName("taskexcstatus")
        private  int taskexcstatus;
        @SerializedName("billingtype")
        private  int billingtype;
        @SerializedName("cashnum")
        private  int cashnum;
        @SerializedName("listtype")
        private  String listtype;
        @SerializedName("exporturl")
        private  String exporturl;
        @SerializedName("waittimemax")
        private  int waittimemax;


        /**
         * Unlike jifeiurl and closeurl in UserFuliTaskClickUpResponse, no field in this bean has
         * an initializer, so every absent String key reads back as null.
         */
        @SerializedName("clearcookie")
        private  int clearcookie;

        @SerializedName("taskurl")
        private  String taskurl;

        /**
         * An int here, as in UserFuliTaskClickUpResponse, but a String in UserFuliTaskJFResponse,
         * so comparing values across those classes needs a conversion.
         */
        @SerializedName("turnindex")
        private  int turnindex;

        public String getAdvurl() {
            return advurl;
        }

        public void setAdvurl(String advurl) {
            this.advurl = advurl;
        }

        public int getBillingtype() {
            return billingtype;
        }

        public void setBillingtype(int billingtype) {
            this.billingtype = billingtype;
        }

        public int getCashnum() {
            return cashnum;
        }

        public void setCashnum(int cashnum) {
            this.cashnum = cashnum;
        }

        public int getClearcookie() {
            return clearcookie;
        }

        public void setClearcookie(int clearcookie) {
            this.clearcookie = clearcookie;
        }

        public int getExporttype() {
            return exporttype;
        }

        public void setExporttype(int exporttype) {
            this.exporttype = exporttype;
        }

        public String getExporturl() {
            return exporturl;
        }

        public void setExporturl(String exporturl) {
            this.exporturl = exporturl;
        }

        public String getInterceptdomain() {
            return interceptdomain;
        }

        public void setInterceptdomain(String interceptdomain) {
            this.interceptdomain = interceptdomain;
        }

        public String getIntercepttip() {
            return intercepttip;
        }

        public void setIntercepttip(String intercepttip) {
            this.intercepttip = intercepttip;
        }

        public int getIptasknum() {
            return iptasknum;
        }

        public void setIptasknum(int iptasknum) {
            this.iptasknum = iptasknum;
        }

        public String getListtype() {
            return listtype;
        }

        public void setListtype(String listtype) {
            this.listtype = listtype;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNoarea() {
            return noarea;
        }

        public void setNoarea(String noarea) {
            this.noarea = noarea;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getReplaceua() {
            return replaceua;
        }

        public void setReplaceua(int replaceua) {
            this.replaceua = replaceua;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public int getRewardtype() {
            return rewardtype;
        }

        public void setRewardtype(int rewardtype) {
            this.rewardtype = rewardtype;
        }

        public int getShowpercent() {
            return showpercent;
        }

        public void setShowpercent(int showpercent) {
            this.showpercent = showpercent;
        }

        public int getSuccessnum() {
            return successnum;
        }

        public void setSuccessnum(int successnum) {
            this.successnum = successnum;
        }

        public String getTaskdesc() {
            return taskdesc;
        }

        public void setTaskdesc(String taskdesc) {
            this.taskdesc = taskdesc;
        }

        /**
         * Only this bean reads taskexcstatus; copying a list entry into
         * UserFuliTaskClickUpResponse field by field drops it.
         */
        public int getTaskexcstatus() {
            return taskexcstatus;
        }

        public void setTaskexcstatus(int taskexcstatus) {
            this.taskexcstatus = taskexcstatus;
        }

        public String getTaskip() {
            return taskip;
        }

        public void setTaskip(String taskip) {
            this.taskip = taskip;
        }

        public int getTasktype() {
            return tasktype;
        }

        public void setTasktype(int tasktype) {
            this.tasktype = tasktype;
        }

        /**
         * Like taskip, taskurl exists only in this bean and is null when the element has no such
         * key.
         */
        public String getTaskurl() {
            return taskurl;
        }

        public void setTaskurl(String taskurl) {
            this.taskurl = taskurl;
        }

        public String getTipmsg1() {
            return tipmsg1;
        }

        public void setTipmsg1(String tipmsg1) {
            this.tipmsg1 = tipmsg1;
        }

        public String getTipmsg2() {
            return tipmsg2;
        }

        public void setTipmsg2(String tipmsg2) {
            this.tipmsg2 = tipmsg2;
        }

        public int getTurnindex() {
            return turnindex;
        }

        public void setTurnindex(int turnindex) {
            this.turnindex = turnindex;
        }

        public String getUavalue() {
            return uavalue;
        }

        public void setUavalue(String uavalue) {
            this.uavalue = uavalue;
        }

        public int getWaittimemax() {
            return waittimemax;
        }

        public void setWaittimemax(int waittimemax) {
            this.waittimemax = waittimemax;
        }

        public int getWaittimemin() {
            return waittimemin;
        }

        public void setWaittimemin(int waittimemin) {
            this.waittimemin = waittimemin;
        }
    }
}
