/*
 * Holds the reply after posting a reply. The stored reply uses the reply list's bean, so it fits
 * straight into a List<CommentTwosArrBean>.
 */
package com.syvofen.xkayue.net.response;

import java.io.Serializable;

/**
 * 发表回复 (addZqCommentTwo): the stored reply
 */
public class CommentListTwoResponse implements Serializable {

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
         * Reached as getDatas().getCommentTwo(). It inherits every getter and setter of the
         * first-level comment bean.
         */
        private ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean commentTwo;

        public ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean getCommentTwo() {
            return commentTwo;
        }
    }
}
