/*
 * Serializable model holding one feed picture URL for the chat user card.
 */
package com.briladex.play.chat.view;

import java.io.Serializable;

/**
 * A picture of the user's feed shown on the chat user card.
 */
public class ChatDynamicModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
