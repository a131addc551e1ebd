/*
 * Request bean for category lists: openid is given at construction, and video stays null unless
 * setVideo is called, so a bare instance carries only the openid.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

/**
 * 获取文章分类接口的请求参数
 */
public class ArtTypeRequestEntity implements Serializable {
    private String openid;
    private String video;//1 或者空(请求文章分类列表) 1(请求视频分类列表)

    public ArtTypeRequestEntity(String openid) {
        this.openid = openid;
    }

    public void setVideo(String video){
        this.video=video;
    }

    public String getVideo(){
        return video;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
