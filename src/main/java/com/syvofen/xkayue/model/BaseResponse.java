package com.syvofen.xkayue.model;

import java.io.Serializable;

/**
 * The task wall's replies: retCode "ok" and the body, mostly encrypted.
 */
public class BaseResponse implements Serializable {

    private String retCode;
    private String body;

    public String getRetCode() {
        return retCode;
    }

    public String getBody() {
        return body;
    }
}
