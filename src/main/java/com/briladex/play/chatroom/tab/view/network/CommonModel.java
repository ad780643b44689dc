/*
 * Serializable holder of five display strings: title, description, image, avatar and action URL.
 * Each is stored exactly as set, with no checks, so any of them may be null.
 */
package com.briladex.play.chatroom.tab.view.network;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or removing a
 * field changes it and stops older serialized copies from being read.
 */
public class CommonModel implements Serializable {
    private String title;
    private String desc;
    private String img;
    private String avatar;
    private String actionUrl;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
