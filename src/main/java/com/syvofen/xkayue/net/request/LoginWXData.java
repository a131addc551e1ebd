/*
 * Bundles the fields of a login that uses a WeChat authorization code, together with device
 * identifiers, an inviter's openid and a channel; os and appkey have fixed defaults.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

/**
 * Fields have package access, so classes in this package can read them without the getters.
 */
public class LoginWXData implements Serializable {

    /**
     * 微信授权码
     */
    String wxcode;

    /*
     *手机Imei码
     */
    String mobileplus;

    /**
     * UUID
     */
    String userMobileUUID;

    /**
     * 邀请码
     */
    String upopenid;

    /**
     * 操作系统
     */
    String os = "android";

    /**
     * appkey
     */
    String appkey = "YOUR_WECHAT_APP_ID";

    /**
     * 渠道
     */
    String channel;

    /**
     * os is set to "android" again here, matching its field initializer; appkey is never touched
     * by the constructor, so it keeps its declared value.
     */
    public LoginWXData(String wxcode, String mobileplus, String userMobileUUID, String upopenid,String channel) {
        this.wxcode = wxcode;
        this.mobileplus = mobileplus;
        this.userMobileUUID = userMobileUUID;
        this.upopenid = upopenid;
        this.os = "android";
        this.channel = channel;


    }

    public String getWxcode() {
        return wxcode;
    }

    public void setWxcode(String wxcode) {
        this.wxcode = wxcode;
    }

    public String getMobileplus() {
        return mobileplus;
    }

    public void setMobileplus(String mobileplus) {
        this.mobileplus = mobileplus;
    }

    public String getUserMobileUUID() {
        return userMobileUUID;
    }

    public void setUserMobileUUID(String userMobileUUID) {
        this.userMobileUUID = userMobileUUID;
    }

    public String getUpopenid() {
        return upopenid;
    }

    public void setUpopenid(String upopenid) {
        this.upopenid = upopenid;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
