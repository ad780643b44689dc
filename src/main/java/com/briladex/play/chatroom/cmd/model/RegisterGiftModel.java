/*
 * Serializable holder for a single gift image string, read and written through its getter and
 * setter.
 */
package com.briladex.play.chatroom.cmd.model;

import java.io.Serializable;

public class RegisterGiftModel implements Serializable {

    private String giftImg;

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg;
    }

}
