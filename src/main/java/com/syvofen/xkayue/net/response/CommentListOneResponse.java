/*
 * Holds the reply after posting a first-level comment. The stored comment uses the list bean's
 * type, so it fits straight into a List<CommentOnesArrBean>.
 */
package com.syvofen.xkayue.net.response;

import java.io.Serializable;

/**
 * 发表一级评论 (addZqCommentOne): the stored comment
 */
public class CommentListOneResponse implements Serializable {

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
         * Reached as getDatas().getCommentOne(), and null if the reply carried no comment.
         */
        private ArticalCommentOneResponse.DatasBean.CommentOnesArrBean commentOne;

        public ArticalCommentOneResponse.DatasBean.CommentOnesArrBean getCommentOne() {
            return commentOne;
        }
    }
}
