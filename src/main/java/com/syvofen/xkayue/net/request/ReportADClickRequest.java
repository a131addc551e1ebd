package com.syvofen.xkayue.net.request;

import java.io.Serializable;

public class ReportADClickRequest implements Serializable {

    /**
     * creative_type	是	int	广告类型
     * interaction_type	是	int	广告交互类型
     * image_mode	是	int	信息流广告样式
     * click_url	是	string	点击url，用来统计广告投放效果，部分广告可能为空
     * os		string	手机系统类型
     * 参数示例
     * {
     * "os":2,
     * "creative_type":1,
     * "interaction_type":1,
     * "image_mode":1,
     * "click_url":""
     */
    private String os = "1";//是	    int	        app:----1.android  2.ios   msite:----1.其他手机
    private String creative_type;//	int	        广告类型
    private String interaction_type;//	int	        广告交互类型
    private String image_mode;//	    int     	信息流广告样式
    private String click_url;//	    string	    点击url，用来统计广告投放效果，部分广告可能为空

    /**
     * 构造函数
     */
    public ReportADClickRequest(String creative_type, String interaction_type, String image_mode, String click_url) {
        this.creative_type = creative_type;
        this.interaction_type = interaction_type;
        this.image_mode = image_mode;
        this.click_url = click_url;
    }

    //region Getter和Setter
    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getCreative_type() {
        return creative_type;
    }

    public void setCreative_type(String creative_type) {
        this.creative_type = creative_type;
    }

    public String getInteraction_type() {
        return interaction_type;
    }

    public void setInteraction_type(String interaction_type) {
        this.interaction_type = interaction_type;
    }

    public String getImage_mode() {
        return image_mode;
    }

    public void setImage_mode(String image_mode) {
        this.image_mode = image_mode;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    //endregion
}
