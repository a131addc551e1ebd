/*
 * Holds the interactive ad reward reply: the ret header and the reward text under datas.
 */
package com.syvofen.xkayue.net.response;

import java.io.Serializable;

/**
 * 互动广告奖励 (HDHB_BILL): msg is the reward text
 */
public class HuDongAdResponse implements Serializable {

    private String ret;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {

        /**
         * Reached as getDatas().getMsg(). If datas is null, that first call fails.
         */
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
