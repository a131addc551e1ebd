/*
 * Holds share data handed over by the article page: target, title, page and WeChat links, text,
 * image, and whether it is a video. With no setters and no constructor, the fields get values only
 * through reflection such as JSON parsing, and any key missing from the input stays null.
 */
package com.syvofen.xkayue.model;

import java.io.Serializable;

/**
 * What the article page hands to initAndroidShareParm. articleVideo is "1" for a video.
 */
public class ShareArticle implements Serializable {

    private String shareTarget;
    private String title;
    private String url;
    private String wxurl;
    private String text;
    private String image;
    private String articleVideo;

    public String getShareTarget() {
        return shareTarget;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getWxurl() {
        return wxurl;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getArticleVideo() {
        return articleVideo;
    }
}
