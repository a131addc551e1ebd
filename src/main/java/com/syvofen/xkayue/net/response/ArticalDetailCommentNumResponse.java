/*
 * Models a Gson-parsed reply holding status strings and one nested object of comment, collection
 * and share data. Each String field has an initializer. When Gson builds the object through the
 * implicit no-arg constructor, a missing key keeps "" or "0" instead of null. An explicit JSON
 * null still overwrites the field with null.
 */
package com.syvofen.xkayue.net.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticalDetailCommentNumResponse implements Serializable {

    @SerializedName("ret")
    private String ret="";
    @SerializedName("err_code")
    private String err_code="";
    @SerializedName("return_msg")
    private String return_msg="";
    /**
     * Has no initializer, unlike the status strings. If the key is absent it stays null, so
     * callers of getDatas must check it before reading the counts.
     */
    @SerializedName("datas")
    private DatasBean datas;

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

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean implements Serializable {

        /**
         * The comment count is a String, so any arithmetic needs parsing first. Its "0" default
         * makes a missing key read as zero.
         */
        @SerializedName("coments")
        private String coments="0";
        @SerializedName("collection")
        private String collection="0";
        @SerializedName("sharetitle")
        private String sharetitle="";
        /**
         * Defaults to "", so an absent link reads as empty text rather than null.
         */
        @SerializedName("commentLinkUrl")
        private String commentLinkUrl="";

        public String getComents() {
            return coments;
        }

        public void setComents(String coments) {
            this.coments = coments;
        }

        public String getCollection() {
            return collection;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }

        public String getSharetitle() {
            return sharetitle;
        }

        public void setSharetitle(String sharetitle) {
            this.sharetitle = sharetitle;
        }

        public String getCommentLinkUrl() {
            return commentLinkUrl;
        }

        public void setCommentLinkUrl(String commentLinkUrl) {
            this.commentLinkUrl = commentLinkUrl;
        }
    }
}
