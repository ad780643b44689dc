/*
 * Plain serializable holder for one offer, passed to the dialog activity as an intent extra; every
 * field may be null.
 */
package com.briladex.play.view.giftpack;

import java.io.Serializable;

/**
 * A gift pack offer pushed by the server (custom message): title, description, picture, button
 * text and the link the button opens (a route such as "/go/charge" or a web page).
 */
public class GiftPackModel implements Serializable {

    /**
     * Fixes the serialized form's id used for the intent extra.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String content;
    /**
     * Null or empty means the card shows no picture.
     */
    private String imgUrl;
    /**
     * Null or empty gives the dialog's default button label.
     */
    private String btnText;
    /**
     * Values starting with "/" are opened as ARouter routes and others through RouterHelper; an
     * empty value opens nothing.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
