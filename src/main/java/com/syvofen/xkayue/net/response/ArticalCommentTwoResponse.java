package com.syvofen.xkayue.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * 二级评论列表 (zqCommentTwoAll): the replies to one comment
 */
public class ArticalCommentTwoResponse implements Serializable {

    private String ret;
    private DatasBean datas;

    public String getRet() {
        return ret;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean implements Serializable {

        private List<CommentTwosArrBean> commentTwosArr;

        public List<CommentTwosArrBean> getCommentTwosArr() {
            return commentTwosArr;
        }

        /**
         * A reply has the fields of a first-level comment, without replies of its own.
         */
        public static class CommentTwosArrBean extends ArticalCommentOneResponse.DatasBean.CommentOnesArrBean {
        }
    }
}
