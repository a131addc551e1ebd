/*
 * Holds the reply listing an article's first-level comments. ret and return_msg form the header,
 * and datas.commentOnesArr holds one bean per comment. The comment bean is also the base of the
 * reply bean and of the single comment returned after posting, so its getters and setters serve
 * all three.
 */
package com.syvofen.xkayue.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * 一级评论列表 (zqCommentOneAll)
 */
public class ArticalCommentOneResponse implements Serializable {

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

    /**
     * This extra level means the list is reached as getDatas().getCommentOnesArr(), and either
     * step can be null.
     */
    public static class DatasBean implements Serializable {

        private List<CommentOnesArrBean> commentOnesArr;

        public List<CommentOnesArrBean> getCommentOnesArr() {
            return commentOnesArr;
        }

        /**
         * intime is in seconds; isCommentUp is 1 once this user liked it.
         */
        public static class CommentOnesArrBean implements Serializable {

            /**
             * cid is an int, so an id that was never set reads as 0.
             */
            private int cid;
            private String uname;
            private String upic;
            private String content;
            /**
             * Java's millisecond APIs need intime * 1000, so 1,500 seconds becomes 1,500,000 ms.
             * Because the field is a long, that product is computed in long and does not overflow
             * int.
             */
            private long intime;
            private int allup;
            private int allcomment;
            /**
             * An int flag, not a boolean, so compare it with 1 rather than testing it as true or
             * false.
             */
            private int isCommentUp;

            public int getCid() {
                return cid;
            }

            /**
             * The setters let a shown comment change in place. After a like, setAllup(getAllup() +
             * 1) turns 7 into 8, and setIsCommentUp(1) marks it as liked.
             */
            public void setCid(int cid) {
                this.cid = cid;
            }

            public String getUname() {
                return uname;
            }

            public void setUname(String uname) {
                this.uname = uname;
            }

            public String getUpic() {
                return upic;
            }

            public void setUpic(String upic) {
                this.upic = upic;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getIntime() {
                return intime;
            }

            public void setIntime(long intime) {
                this.intime = intime;
            }

            public int getAllup() {
                return allup;
            }

            public void setAllup(int allup) {
                this.allup = allup;
            }

            public int getAllcomment() {
                return allcomment;
            }

            public void setAllcomment(int allcomment) {
                this.allcomment = allcomment;
            }

            public int getIsCommentUp() {
                return isCommentUp;
            }

            public void setIsCommentUp(int isCommentUp) {
                this.isCommentUp = isCommentUp;
            }
        }
    }
}
