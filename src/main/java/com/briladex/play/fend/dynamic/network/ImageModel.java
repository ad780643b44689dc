/*
 * Serializable value for one picture: a url plus its width and height, with no logic beyond
 * accessors.
 */
package com.briladex.play.fend.dynamic.network;

import java.io.Serializable;

/**
 * A picture of a dynamic: its url and pixel size (0 when unknown).
 */
public class ImageModel  implements Serializable {

    private String url;
    /**
     * Primitive ints, so a picture whose size was never set reads 0 by 0. Callers computing an
     * aspect ratio must guard against dividing by zero.
     */
    private int width;
    private int height;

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
