/*
 * Holds the reply with the 收徒 share parameters: a header, then the url, title, text and picture
 * for the share.
 */
package com.syvofen.xkayue.net.response;

import java.io.Serializable;

/**
 * 收徒分享参数 (INF_SHARE_ST): an empty url means the share is not ready yet.
 */
public class MineSTResponse implements Serializable {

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
         * The four fields line up with the url, title, text and imageUrl parameters of
         * ShareHelper's URL share methods. Check url before any of them is used.
         */
        private String url;
        private String title;
        private String text;
        private String pic;

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getPic() {
            return pic;
        }
    }
}
