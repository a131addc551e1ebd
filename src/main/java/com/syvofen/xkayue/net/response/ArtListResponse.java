/*
 * Models a list reply parsed by Gson, with status strings, a version string, a list of ad-slot
 * settings and a list of article or video items. @SerializedName binds each JSON key to a field,
 * and Gson fills the object through the implicit no-arg constructor. Any key that is absent
 * therefore leaves a String or List field null and an int field 0. The nested types also implement
 * Serializable, so a parsed response can be passed on as one object. Apart from the read-over
 * flag, which the client sets itself, every value comes straight from the server text with no
 * checking.
 */
package com.syvofen.xkayue.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ArtListResponse implements Serializable {

    /**
     * Status fields have no initializers. The class stores whatever text the server sends and
     * never interprets ret or err_code itself.
     */
    @SerializedName("ret")
    private String ret;
    @SerializedName("err_code")
    private String err_code;
    @SerializedName("return_msg")
    private String return_msg;
    @SerializedName("version")
    private String version;
    /**
     * Ads and items arrive as separate lists. ad_group and ad_row inside each ad are plain text
     * left for the caller to interpret.
     */
    @SerializedName("ads")
    private List<AdsBean> ads;
    /**
     * Null, not empty, when the key is missing, so code iterating over the items must check for
     * null first.
     */
    @SerializedName("datas")
    private List<DatasBean> datas;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this response.
     */
    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Settings for one ad slot. Every field is a String with a matching getter and setter and no
     * defaults.
     */
    public static class AdsBean implements Serializable {

        @SerializedName("ad_codeid")
        private String ad_codeid;
        @SerializedName("sdk_type")
        private String sdk_type;
        @SerializedName("open_type")
        private String open_type;
        @SerializedName("ad_appid")
        private String ad_appid;
        @SerializedName("image_model")
        private String image_model;
        @SerializedName("ad_group")
        private String ad_group;
        @SerializedName("ad_row")
        private String ad_row;

        public String getAd_group() {
            return ad_group;
        }

        public void setAd_group(String ad_group) {
            this.ad_group = ad_group;
        }

        public String getAd_row() {
            return ad_row;
        }

        public void setAd_row(String ad_row) {
            this.ad_row = ad_row;
        }

        public String getSdk_type() {
            return sdk_type;
        }

        public void setSdk_type(String sdk_type) {
            this.sdk_type = sdk_type;
        }

        public String getOpen_type() {
            return open_type;
        }

        public void setOpen_type(String open_type) {
            this.open_type = open_type;
        }

        public String getAd_appid() {
            return ad_appid;
        }

        public void setAd_appid(String ad_appid) {
            this.ad_appid = ad_appid;
        }

        public String getAd_codeid() {
            return ad_codeid;
        }

        public void setAd_codeid(String ad_codeid) {
            this.ad_codeid = ad_codeid;
        }

        public String getImage_model() {
            return image_model;
        }

        public void setImage_model(String image_model) {
            this.image_model = image_model;
        }
    }

    /**
     * One article or video item. Several getters and setters appear above the fields they use.
     * That order has no effect, because Gson maps by the annotations, not by position.
     */
    public static class DatasBean implements Serializable {

        @SerializedName("art_url")
        private String art_url;
        @SerializedName("art_timeago")
        private String art_timeago;
        /**
         * Duration is text, so its unit and format come only from the server.
         */
        @SerializedName("duration")
        private String duration;
        @SerializedName("art_typeid")
        private String art_typeid;
        @SerializedName("art_id")
        private String art_id;
        @SerializedName("allow_comment")
        private String allow_comment;
        @SerializedName("req_id")
        private String req_id;
        @SerializedName("art_title")
        private String art_title;//标题
        @SerializedName("video_source")
        private String video_source;

        public String getVideo_source() {
            return video_source;
        }

        public void setVideo_source(String video_source) {
            this.video_source = video_source;
        }

        public String getArt_timestr() {
            return art_timestr;
        }

        public void setArt_timestr(String art_timestr) {
            this.art_timestr = art_timestr;
        }

        public List<String> getArt_pic() {
            return art_pic;
        }

        public void setArt_pic(List<String> art_pic) {
            this.art_pic = art_pic;
        }

        /**
         * Returns 0, not null, when the key was absent, since the field is a primitive int.
         */
        public int getShow_read_or_time() {
            return show_read_or_time;
        }

        public void setArt_timeago(String art_timeago) {
            this.art_timeago = art_timeago;
        }

        public String getArt_timeago() {
            return art_timeago;
        }

        public void setShow_read_or_time(int show_read_or_time) {
            this.show_read_or_time = show_read_or_time;
        }

        @SerializedName("art_timestr")
        private String art_timestr;
        @SerializedName("read_hot")
        private String read_hot;
        @SerializedName("read_bold")
        private String read_bold;
        @SerializedName("art_typename")
        private String art_typename;
        @SerializedName("art_picmode")
        private String art_picmode;
        /**
         * Unlike the labels around it, this is an int. Gson needs a JSON number or a numeric
         * string here, and any other text makes the whole parse fail. An absent key leaves 0.
         */
        @SerializedName("read_cnt")
        private int read_cnt;
        @SerializedName("read_desc")
        private String read_desc;
        @SerializedName("art_classify")
        private String art_classify;
        /**
         * Gson builds this from a JSON array of strings. It stays null if the key is missing, so
         * callers should check before indexing.
         */
        @SerializedName("art_pic")
        private List<String> art_pic;
        /**
         * Also a primitive int, so it reads as 0 both when the key is absent and when the server
         * sends 0.
         */
        @SerializedName("show_read_or_time")
        private int show_read_or_time;

        private boolean isReadOver;

        /**
         * The boolean accessor pair isReadOver/setReadOver exposes the bean property readOver.
         */
        public boolean isReadOver() {
            return isReadOver;
        }

        public void setReadOver(boolean readOver) {
            isReadOver = readOver;
        }

        public String getRead_desc() {
            return read_desc;
        }

        public void setRead_desc(String read_desc) {
            this.read_desc = read_desc;
        }

        public String getRead_bold() {
            return read_bold;
        }

        public void setRead_bold(String read_bold) {
            this.read_bold = read_bold;
        }

        public String getRead_hot() {
            return read_hot;
        }

        public void setRead_hot(String read_hot) {
            this.read_hot = read_hot;
        }

        public String getArt_typename() {
            return art_typename;
        }

        public void setArt_typename(String art_typename) {
            this.art_typename = art_typename;
        }

        public String getArt_picmode() {
            return art_picmode;
        }

        public void setArt_picmode(String art_picmode) {
            this.art_picmode = art_picmode;
        }

        /**
         * Returns the parsed count. When the server gives no value, this is 0 rather than a
         * missing marker.
         */
        public int getRead_cnt() {
            return read_cnt;
        }

        public void setRead_cnt(int read_cnt) {
            this.read_cnt = read_cnt;
        }

        public String getArt_typeid() {
            return art_typeid;
        }

        public void setArt_typeid(String art_typeid) {
            this.art_typeid = art_typeid;
        }

        public String getArt_id() {
            return art_id;
        }

        public void setArt_id(String art_id) {
            this.art_id = art_id;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getArt_classify() {
            return art_classify;
        }

        public void setArt_classify(String art_classify) {
            this.art_classify = art_classify;
        }

        public String getReq_id() {
            return req_id;
        }

        public void setReq_id(String req_id) {
            this.req_id = req_id;
        }

        public String getAllow_comment() {
            return allow_comment;
        }

        public void setAllow_comment(String allow_comment) {
            this.allow_comment = allow_comment;
        }

        public String getArt_url() {
            return art_url;
        }

        public void setArt_url(String art_url) {
            this.art_url = art_url;
        }

        public String getArt_title() {
            return art_title;
        }

        public void setArt_title(String art_title) {
            this.art_title = art_title;
        }
    }
}
