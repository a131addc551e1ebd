/*
 * Holds the reply for the 我的 page. datas.userInfo carries the avatar, user code, profile link and
 * money, and datas.menu carries the invite card, share targets, banners and bottom rows. A caller
 * walks each nested level, for example getDatas().getUserInfo().getAccount(). Any object or list
 * field that was never set is null, so every step needs a check before the next. The beans only
 * hold values: acting on opttype and opentype is left to the code that reads them.
 */
package com.syvofen.xkayue.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * 我的 (INF_ME): the user's card and money, and the page's menus.
 */
public class MineInfoResponseEntity implements Serializable {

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
     * userInfo and menu are separate fields, so either one can be null while the other is filled.
     */
    public static class DatasBean implements Serializable {

        private UserInfoBean userInfo;
        private MenuBean menu;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public MenuBean getMenu() {
            return menu;
        }

        public static class UserInfoBean implements Serializable {

            private String headurl;
            private String usercode;
            private String userLinkUrl;
            /**
             * The money values sit one level further down, under userInfo.
             */
            private AccountBean account;

            public String getHeadurl() {
                return headurl;
            }

            public String getUsercode() {
                return usercode;
            }

            public String getUserLinkUrl() {
                return userLinkUrl;
            }

            public AccountBean getAccount() {
                return account;
            }

            /**
             * 总收入, 余额 and 今日收入
             */
            public static class AccountBean implements Serializable {

                /**
                 * All three amounts are Strings holding the server's text. Arithmetic needs
                 * parsing first, for example new BigDecimal(getIncome()), which throws
                 * NumberFormatException on text that is not a number.
                 */
                private String income;
                /**
                 * This account field is the balance text inside AccountBean. It is not the
                 * AccountBean itself, which getUserInfo().getAccount() returns.
                 */
                private String account;
                private String todayAccount;

                public String getIncome() {
                    return income;
                }

                public String getAccount() {
                    return account;
                }

                public String getTodayAccount() {
                    return todayAccount;
                }
            }
        }

        /**
         * Three of the four parts are lists. A list that was never set is null rather than empty,
         * so each loop needs a null check first.
         */
        public static class MenuBean implements Serializable {

            private InvtBean invt;
            private List<ShareBean> share;
            private List<BannerBean> banner;
            private List<BottomBean> bottom;

            public InvtBean getInvt() {
                return invt;
            }

            public List<ShareBean> getShare() {
                return share;
            }

            public List<BannerBean> getBanner() {
                return banner;
            }

            public List<BottomBean> getBottom() {
                return bottom;
            }

            /**
             * 邀请卡片; the colours are "#RRGGBB"
             */
            public static class InvtBean implements Serializable {

                private String picUrl;
                private String linkUrl;
                /**
                 * title, titleTip and content share TextBean, so each piece of invite text carries
                 * its own colour next to its value.
                 */
                private TextBean title;
                private TextBean titleTip;
                private TextBean content;

                public String getPicUrl() {
                    return picUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public TextBean getTitle() {
                    return title;
                }

                public TextBean getTitleTip() {
                    return titleTip;
                }

                public TextBean getContent() {
                    return content;
                }
            }

            public static class TextBean implements Serializable {

                /**
                 * A "#RRGGBB" value can go to android.graphics.Color.parseColor, which throws
                 * IllegalArgumentException on text in any other form.
                 */
                private String color;
                private String value;

                public String getColor() {
                    return color;
                }

                public String getValue() {
                    return value;
                }
            }

            /**
             * shareType: weixin, weixintmline, qq or qrcode
             */
            public static class ShareBean implements Serializable {

                private String picUrl;
                private String title;
                private String linkUrl;
                /**
                 * Each entry is one share target. Its picUrl, title and linkUrl fill the share for
                 * whatever channel shareType names.
                 */
                private String shareType;

                public String getPicUrl() {
                    return picUrl;
                }

                public String getTitle() {
                    return title;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getShareType() {
                    return shareType;
                }
            }

            /**
             * opttype home, video, st or me switches the main tab, anything else opens linkUrl.
             */
            public static class BannerBean implements Serializable {

                private String picUrl;
                private String linkUrl;
                /**
                 * opttype is a String, so compare it with equals. Written as
                 * "home".equals(opttype), a null opttype falls into the linkUrl case.
                 */
                private String opttype;

                public String getPicUrl() {
                    return picUrl;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }

                public String getOpttype() {
                    return opttype;
                }
            }

            /**
             * opentype qq opens QQ, store the favourites, anything else linkUrl.
             */
            public static class BottomBean implements Serializable {

                private String title;
                /**
                 * opentype is a String compared the same way, while title is the row's label.
                 */
                private String opentype;
                private String linkUrl;

                public String getTitle() {
                    return title;
                }

                public String getOpentype() {
                    return opentype;
                }

                public String getLinkUrl() {
                    return linkUrl;
                }
            }
        }
    }
}
