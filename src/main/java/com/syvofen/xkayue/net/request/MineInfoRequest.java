/*
 * Request bean carrying the user's openid for the personal-info call; the constructor fixes os to
 * "android", but setOs can change it afterwards.
 */
package com.syvofen.xkayue.net.request;

import java.io.Serializable;

public final class MineInfoRequest implements Serializable {
    private String openid;
    private String os;

    public MineInfoRequest(String openid) {
        this.openid = openid;
        this.os = "android";
    }

    public final String getOpenid() {
        return this.openid;
    }

    public final void setOpenid(String openid) {
        this.openid = openid;
    }

    public final String getOs() {
        return this.os;
    }

    public final void setOs(String os) {
        this.os = os;
    }
}
