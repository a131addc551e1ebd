/*
 * Holds the update check reply: a header plus the newest version, its message, the force flag and
 * where the new APK is.
 */
package com.syvofen.xkayue.net.response;

import java.io.Serializable;

/**
 * 版本更新: version is the newest versionCode, force "1" allows no "later".
 */
public class CheckAPPUpdateResponse implements Serializable {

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

    public static class DatasBean implements Serializable {

        /**
         * version is a String. Comparing it with an int versionCode needs Integer.parseInt, which
         * throws NumberFormatException on non-numeric text.
         */
        private String version;
        private String message;
        /**
         * force is text too, so "1".equals(getForce()) also handles a null field.
         */
        private String force;
        private String newapkpath;

        public String getVersion() {
            return version;
        }

        public String getMessage() {
            return message;
        }

        public String getForce() {
            return force;
        }

        public String getNewapkpath() {
            return newapkpath;
        }
    }
}
