package com.syvofen.xkayue.net.request;

import java.io.Serializable;

/**
 * 开红包: type is "xrhb" (新人红包) or "fxwz" (文章分享红包)
 */
public class GuideOpenRedPackageRequest implements Serializable {

    private String type;
    private String openid;

    public GuideOpenRedPackageRequest(String type, String openid) {
        this.type = type;
        this.openid = openid;
    }
}
