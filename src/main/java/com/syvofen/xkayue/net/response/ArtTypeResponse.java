/*
 * Holds the reply listing article and video channels: the ret header, the index of the channel
 * page to open first, and each channel's id and name. Each entry of datas becomes one page.
 */
package com.syvofen.xkayue.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * 文章/视频分类: one channel per page, displayindex is the page shown first.
 */
public class ArtTypeResponse implements Serializable {

    private String ret;
    /**
     * An int, so a value that was never set reads as 0, which is the first entry of datas. A
     * caller must keep it below getDatas().size().
     */
    private int displayindex;
    private List<DatasBean> datas;

    public String getRet() {
        return ret;
    }

    public int getDisplayindex() {
        return displayindex;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {

        private String art_typeid;
        private String art_typename;

        public String getArt_typeid() {
            return art_typeid;
        }

        public String getArt_typename() {
            return art_typename;
        }
    }
}
