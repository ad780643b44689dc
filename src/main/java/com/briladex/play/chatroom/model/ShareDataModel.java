/*
 * Share content: title, description, image URL, link and a tip. The four-argument constructor
 * fills all but tip, and the no-argument one leaves every field null for setters or a deserializer
 * to fill.
 */
package com.briladex.play.chatroom.model;

import java.io.Serializable;

public class ShareDataModel implements Serializable {
    private String title;
    private String desc;
    private String imageUrl;
    private String link;
    private String tip;

    /**
     * Declared explicitly because the other constructor removes Java's implicit default one.
     */
    public ShareDataModel() {
    }

    /**
     * Leaves tip null, so call setTip afterwards when a tip is needed.
     */
    public ShareDataModel(String title, String desc, String imageUrl, String link) {
        this.title = title;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
