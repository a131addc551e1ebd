/*
 * Holds the menu config reply: a top-level version and, under datas, the sign-in and 收徒 links plus
 * two int guide switches.
 */
package com.syvofen.xkayue.net.response;

import java.io.Serializable;

/**
 * 底部菜单配置 (BOTTOM_MENU): the links and new-user guide switches the screens read from the
 * stored settings.
 */
public class BottomMenuResponse implements Serializable {

    private String ret;
    private String version;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public String getVersion() {
        return version;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {

        private String sign_url;
        private String shoutu_url;
        /**
         * Both switches are ints. Passing one to SpUtils.put autoboxes it to an Integer, which is
         * stored with putInt, so it must be read back with SpUtils.getInt and not getString.
         */
        private int guide_money_fxst;
        private int guide_money_fxwz;

        public String getSign_url() {
            return sign_url;
        }

        public String getShoutu_url() {
            return shoutu_url;
        }

        public int getGuide_money_fxst() {
            return guide_money_fxst;
        }

        public int getGuide_money_fxwz() {
            return guide_money_fxwz;
        }
    }
}
