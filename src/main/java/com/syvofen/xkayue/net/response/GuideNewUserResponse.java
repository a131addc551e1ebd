/*
 * Holds the red packet reply: the ret header and, under datas, the credited amount.
 */
package com.syvofen.xkayue.net.response;

import java.io.Serializable;

/**
 * 开红包 (OPEN_RED_PACKET): profit is the amount credited
 */
public class GuideNewUserResponse implements Serializable {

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
         * The amount is kept as the server's text, not a number, so it can be shown as given.
         */
        private String profit;

        public String getProfit() {
            return profit;
        }
    }
}
