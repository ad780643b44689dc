/*
 * The object form of FendVideoModel's ext JSON string. It keeps only the cover, and being
 * Serializable lets it travel along with the video.
 */
package com.briladex.play.fend.video.network;

import java.io.Serializable;

/**
 * Extra data of a video.
 */
public class FendVideoExtModel  implements Serializable {

    private String cover;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
