/*
 * Carries the login reply's datas from the WeChat login step to whatever waits for it; the holder
 * only wraps the value and offers no way to change it.
 */
package com.syvofen.xkayue.model;

import com.syvofen.xkayue.net.response.LoginResponse;

/**
 * Posted when the WeChat login is done.
 */
public class LoginDataHolder {

    private final LoginResponse.DatasBean mDatas;

    public LoginDataHolder(LoginResponse.DatasBean mDatas) {
        this.mDatas = mDatas;
    }

    public LoginResponse.DatasBean getmDatas() {
        return mDatas;
    }
}
