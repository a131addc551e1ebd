/*
 * Holds the login reply for both login kinds: ret and return_msg as the header, and under datas
 * three identifiers of the user.
 */
package com.syvofen.xkayue.net.response;

import java.io.Serializable;

/**
 * 登录 (LOGIN_MB, LOGIN_WX)
 */
public class LoginResponse implements Serializable {

    private String ret;
    private String return_msg;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    /**
     * All three values are Strings. A field the object never received stays null, so a caller must
     * check before storing one.
     */
    public static class DatasBean implements Serializable {

        private String openid;
        private String usercode;
        private String umengShareId;

        public String getOpenid() {
            return openid;
        }

        public String getUsercode() {
            return usercode;
        }

        public String getUmengShareId() {
            return umengShareId;
        }
    }
}
