package com.syvofen.xkayue.net.request;

import java.io.Serializable;

/**
 * 手机号登录: the password arrives encrypted and URL-encoded twice, see PhoneLoginActivity.
 */
public class PhoneLoginRequestEntity implements Serializable {

    private String mobile;
    private String password;

    public PhoneLoginRequestEntity(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }
}
