/*
 * Request bean for reporting installed package names for sharing. code, ce and simNum start with
 * fixed defaults, so a caller only has to set sharepackage.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

/**
 * 上传分享包名接口请求参数
 */
public class ShareInfoRequest implements Serializable {

    private String code = "C003";//不可以变，分享码
    private String ce = "android";//平台信息
    private String simNum = "12345";//手机串号 手机TCT&手机串号
    /**
     * Stays null unless setSharepackage is called, since there is no constructor that takes it.
     */
    private String sharepackage;//安装文件的完整列表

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

    public String getSimNum() {
        return simNum;
    }

    public void setSimNum(String simNum) {
        this.simNum = simNum;
    }

    public String getSharepackage() {
        return sharepackage;
    }

    public void setSharepackage(String sharepackage) {
        this.sharepackage = sharepackage;
    }
}
