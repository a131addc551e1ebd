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

        public static class CommentTwosArrBean implements Serializable {

            private int cid;
            private String uname;
            private String upic;
            private String content;
            private long intime;
            private int allup;
            private int isCommentUp;

            public int getCid() {
                return cid;
            }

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

            public int getIsCommentUp() {
                return isCommentUp;
            }

            public void setIsCommentUp(int isCommentUp) {
                this.isCommentUp = isCommentUp;
            }
        }
    }
}
