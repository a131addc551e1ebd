package com.syvofen.xkayue.net.response;

import java.io.Serializable;

/**
 * The reply header alone: 收藏, 点赞 and the calls whose data nothing reads.
 */
public class ArticelCollectResponseEntity implements Serializable {

    private String ret;
    private String err_code;
    private String return_msg;

    public String getRet() {
        return ret;
    }

    public String getReturn_msg() {
        return return_msg;
    }
}
