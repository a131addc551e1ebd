/*
 * Models a JSON reply that carries a list of ads entries, three status strings and a list of datas
 * entries, with each list element decoded by Gson into the static nested AdsBean or DatasBean. The
 * status values are Strings, so a numeric code arrives as its text and has to be compared as a
 * string. Both lists stay null, not empty, when their keys are missing.
 */
package com.syvofen.xkayue.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of the whole reply works only while both nested beans stay Serializable and
 * the lists are serializable implementations, as the ArrayList Gson creates is.
 */
public class VideoResponseEntity implements Serializable {
    @SerializedName("ads")
    private List<AdsBean> ads;
    /**
     * Because ret and err_code are Strings, a JSON number such as 0 is stored as "0", so checks
     * must use equals on the text rather than numeric comparison.
     */
    @SerializedName("ret")
    private String ret;
    @SerializedName("err_code")
    private String err_code;
    @SerializedName("return_msg")
    private String return_msg;

    @SerializedName("datas")
    private List<DatasBean> datas;

    public List<AdsBean> getAds() {
        return ads;
    }

    public void setAds(List<AdsBean> ads) {
        this.ads = ads;
    }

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

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * Static, so Gson can create each element through its implicit no-argument constructor without
     * an enclosing instance.
     */
    public static class DatasBean  implements Serializable{

        /**
         * art_id and vistts are ints and fail the whole parse on non-numeric text, while duration,
         * comments and readprice are Strings that hold whatever text or number the JSON sends,
         * unparsed.
         */
        @SerializedName("art_id")
        private int art_id;
        @SerializedName("art_title")
        private String art_title;
        @SerializedName("art_pic")
        private String art_pic;

        @SerializedName("videosource")
        private String videosource;

        @SerializedName("duration")
        private String duration;

        @SerializedName("comments")
        private String comments;

        @SerializedName("vistts")
        private int vistts;

        @SerializedName("art_url")
        private String art_url;

        @SerializedName("readprice")
        private String readprice;

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getArt_url() {
            return art_url;
        }

        public void setArt_url(String art_url) {
            this.art_url = art_url;
        }

        public String getReadprice() {
            return readprice;
        }

        public void setReadprice(String readprice) {
            this.readprice = readprice;
        }

        public int getArt_id() {
            return art_id;
        }

        public void setArt_id(int art_id) {
            this.art_id = art_id;
        }

        public String getArt_title() {
            return art_title;
        }

        public void setArt_title(String art_title) {
            this.art_title = art_title;
        }

        public String getArt_pic() {
            return art_pic;
        }

        public void setArt_pic(String art_pic) {
            this.art_pic = art_pic;
        }

        public String getVideosource() {
            return videosource;
        }

        public void setVideosource(String videosource) {
            this.videosource = videosource;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public int getVistts() {
            return vistts;
        }

        public void setVistts(int vistts) {
            this.vistts = vistts;
        }
    }

    /**
     * Static for the same reason as DatasBean; each element of the ads array becomes one instance.
     */
    public static class AdsBean implements Serializable {

        /**
         * These initializers apply only when a key is absent: ad_page then reads 1, ad_row 0 and
         * open_type 1, while any value present in the JSON replaces them. Since ad_row's 0 equals
         * the int default, an absent ad_row looks the same as an explicit 0.
         */
        @SerializedName("ad_page")
        private int ad_page = 1;

        @SerializedName("ad_row")
        private int ad_row = 0;

        @SerializedName("open_type")
        private int open_type = 1;

        /**
         * api_type and api_url have no initializer, so they are null whenever their keys are
         * missing from an ads element.
         */
        @SerializedName("api_type")
        private String api_type;
        @SerializedName("api_url")
        private String api_url;

        public int getAd_page() {
            return ad_page;
        }

        public void setAd_page(int ad_page) {
            this.ad_page = ad_page;
        }

        public int getAd_row() {
            return ad_row;
        }

        public void setAd_row(int ad_row) {
            this.ad_row = ad_row;
        }

        public int getOpen_type() {
            return open_type;
        }

        public void setOpen_type(int open_type) {
            this.open_type = open_type;
        }

        public String getApi_type() {
            return api_type;
        }

        public void setApi_type(String api_type) {
            this.api_type = api_type;
        }

        public String getApi_url() {
            return api_url;
        }

        public void setApi_url(String api_url) {
            this.api_url = api_url;
        }
    }
}
