/*
 * Serializable holder for one picture URL, with a plain getter and setter.
 */
package com.briladex.play.activity.login.network;

import java.io.Serializable;

/**
 * A default avatar picture.
 */
public class AvatarDefaultModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
