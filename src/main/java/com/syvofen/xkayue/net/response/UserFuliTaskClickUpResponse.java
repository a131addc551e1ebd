/*
 * Holds one task record decoded from a JSON object, with each field bound to its JSON key through
 * Gson's @SerializedName, so the Java field name can change without breaking parsing as long as
 * the annotation string stays the same. Numeric keys land in int fields and text keys in String
 * fields. A key missing from the JSON leaves its field at the Java default (0 or null), except
 * jifeiurl and closeurl, which keep their empty-string initializers. Every getter and setter is a
 * plain pass-through with no checks, so the object carries exactly what was parsed and callers
 * must handle null strings themselves.
 */
package com.syvofen.xkayue.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so the JVM derives one from the
 * class shape; adding, removing or retyping a field changes it, and a copy serialized before such
 * a change no longer deserializes into the new class.
 */
public class UserFuliTaskClickUpResponse implements Serializable {

    @SerializedName("advurl")
    private String advurl;
    /**
     * Gson's int adapter also accepts a quoted number such as "12" for these int fields, but a
     * non-numeric string or a value outside the int range fails the whole parse with a
     * JsonSyntaxException, not just this one field.
     */
    @SerializedName("billingtype")
    private int billingtype;
    @SerializedName("cashnum")
    private int cashnum;
    @SerializedName("clearcookie")
    private int clearcookie;
    @SerializedName("conditioncode")
    private String conditioncode;
    /**
     * Stored as an int, so a JSON value above 2147483647 makes parsing fail instead of wrapping
     * around.
     */
    @SerializedName("createtime")
    private int createtime;
    @SerializedName("exporttype")
    private int exporttype;
    @SerializedName("exporturl")
    private String exporturl;
    @SerializedName("interceptdomain")
    private String interceptdomain;
    @SerializedName("intercepttip")
    private String intercepttip;
    @SerializedName("iptasknum")
    private int iptasknum;
    @SerializedName("limitnum")
    private int limitnum;
    @SerializedName("listtype")
    private String listtype;
    @SerializedName("name")
    private String name;
    @SerializedName("noarea")
    private String noarea;
    @SerializedName("pid")
    private int pid;
    @SerializedName("replaceua")
    private int replaceua;
    @SerializedName("reward")
    private int reward;
    @SerializedName("rewardtype")
    private int rewardtype;
    @SerializedName("showpercent")
    private int showpercent;
    @SerializedName("sortno")
    private int sortno;
    @SerializedName("status")
    private int status;
    @SerializedName("successnum")
    private int successnum;
    @SerializedName("taskdesc")
    private String taskdesc;
    @SerializedName("tasktotal")
    private int tasktotal;
    @SerializedName("tasktype")
    private int tasktype;
    @SerializedName("tipmsg1")
    private String tipmsg1;
    @SerializedName("tipmsg2")
    private String tipmsg2;
    @SerializedName("uavalue")
    private String uavalue;
    /**
     * Nothing here checks that waittimemin is at most waittimemax; both are stored exactly as
     * sent, so code that treats them as a range must cope with min greater than max, or with both
     * at 0 when the keys are absent.
     */
    @SerializedName("waittimemax")
    private int waittimemax;
    @SerializedName("waittimemin")
    private int waittimemin;
    /**
     * The empty-string default survives only when the key is absent: Gson builds the object
     * through the implicit no-argument constructor, which runs this initializer, but an explicit
     * JSON null for a String field overwrites it with null.
     */
    @SerializedName("jifeiurl")
    private String jifeiurl = "";
    @SerializedName("closeurl")
    private String closeurl = "";

    private String listtime;
    /**
     * This annotation applies to turnindex below despite the blank line, because an annotation
     * attaches to the next declaration. The same key is read as a String in
     * UserFuliTaskJFResponse, so a value moved between the two classes needs converting.
     */
    @SerializedName("turnindex")

    private int turnindex;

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

    public String getConditioncode() {
        return conditioncode;
    }

    public void setConditioncode(String conditioncode) {
        this.conditioncode = conditioncode;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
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

    public int getLimitnum() {
        return limitnum;
    }

    public void setLimitnum(int limitnum) {
        this.limitnum = limitnum;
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

    /**
     * pid is an int, so an absent key and an explicit 0 both read back as 0 here and cannot be
     * told apart; the same holds for every int getter in this class.
     */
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

    public int getSortno() {
        return sortno;
    }

    public void setSortno(int sortno) {
        this.sortno = sortno;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public int getTasktotal() {
        return tasktotal;
    }

    public void setTasktotal(int tasktotal) {
        this.tasktotal = tasktotal;
    }

    public int getTasktype() {
        return tasktype;
    }

    public void setTasktype(int tasktype) {
        this.tasktype = tasktype;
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

    /**
     * Returns "" rather than null when the JSON had no jifeiurl key, because of the initializer on
     * the field; closeurl behaves the same way.
     */
    public String getJifeiurl() {
        return jifeiurl;
    }

    public void setJifeiurl(String jifeiurl) {
        this.jifeiurl = jifeiurl;
    }

    public String getCloseurl() {
        return closeurl;
    }

    public void setCloseurl(String closeurl) {
        this.closeurl = closeurl;
    }

    /**
     * Null when the JSON had no listtime key, since this field has no initializer.
     */
    public String getListtime() {
        return listtime;
    }

    public void setListtime(String listtime) {
        this.listtime = listtime;
    }

    public int getTurnindex() {
        return turnindex;
    }

    public void setTurnindex(int turnindex) {
        this.turnindex = turnindex;
    }
}
