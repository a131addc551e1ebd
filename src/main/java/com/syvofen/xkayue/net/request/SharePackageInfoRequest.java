/*
 * Request bean that tags an upload with a fixed code, the platform, the user's openid, the app's
 * version code and a device-info string.
 */
package com.syvofen.xkayue.net.request;

import com.syvofen.xkayue.utils.ToastUtils;

import java.io.Serializable;

/**
 * 上传安装包名
 */
public class SharePackageInfoRequest implements Serializable {

    private String code = "C007";//不可以变，分享码
    private String ce = "android";//平台信息
    private String openid;//openid
    /**
     * Read from ToastUtils.getVersionCode() once, when each instance is created, so it reflects
     * the app version at construction.
     */
    private int vercode = ToastUtils.getVersionCode();
    private String mobileinfo;//手机信息

    public SharePackageInfoRequest(String openid, String mobileinfo) {
        this.openid = openid;
        this.mobileinfo = mobileinfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
