/*
 * Serializable photo entry pairing an int id with an image URL. It has plain accessors and no
 * equality by id.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

/**
 * One of the user's profile photos.
 */
public class VividUrlsModel implements Serializable {

    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
