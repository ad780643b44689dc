/*
 * One picture of a news item, holding a uri string, a url string and its width and height. It is
 * Serializable so it can travel inside a serialized NewsModel's image_list.
 */
package com.briladex.play.fend.toutiao.network;

import java.io.Serializable;

/**
 * A picture of a news item.
 */
public class ImageBean  implements Serializable {

    private String uri;
    private String url;
    /**
     * width and height stay 0 when never set, so check them before dividing one by the other for
     * an aspect ratio.
     */
    private int width;
    private int height;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
