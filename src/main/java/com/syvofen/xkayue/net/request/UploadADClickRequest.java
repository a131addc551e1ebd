/*
 * Describes one ad event for upload: who saw it, which slot it appeared in, what happened and
 * which ad network supplied it. The openid is read from UserUtils when the object is built; every
 * other field starts as an empty string and is filled through setters.
 */
package com.syvofen.xkayue.net.request;

import com.syvofen.xkayue.utils.UserUtils;

import java.io.Serializable;

public class UploadADClickRequest implements Serializable {

    private String openid;//openid
    private String image_model = "";//广告类型，图片展示还是视频
    private String ad_pos = "";//广告位--1信息流视频 2信息流文章 3轮屁股 4百度视频 5今日头条
    private String ad_action = "";//广告动作 下载量，展示量，点击量，激活量，注册量
    private String sdk_type = "";//渠道代码：今日头条，百度等
    private String adgroup = "";//广告组

    /**
     * The openid is captured only here, so a later change of user does not reach an existing
     * instance unless setOpenid is called.
     */
    public UploadADClickRequest() {
        this.openid = UserUtils.getOpenId();
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getImage_model() {
        return image_model;
    }

    public void setImage_model(String image_model) {
        this.image_model = image_model;
    }

    public String getAd_pos() {
        return ad_pos;
    }

    public void setAd_pos(String ad_pos) {
        this.ad_pos = ad_pos;
    }

    public String getAd_action() {
        return ad_action;
    }

    public void setAd_action(String ad_action) {
        this.ad_action = ad_action;
    }

    public String getSdk_type() {
        return sdk_type;
    }

    public void setSdk_type(String sdk_type) {
        this.sdk_type = sdk_type;
    }

    public String getAdgroup() {
        return adgroup;
    }

    public void setAdgroup(String adgroup) {
        this.adgroup = adgroup;
    }
}
