/*
 * Serializable wrapper around one ImageBean for the large detail-video image, with a plain getter
 * and setter; the field stays null until it is set.
 */
package com.briladex.play.fend.toutiao.network;

import java.io.Serializable;

public class VideoBean implements Serializable {
    private ImageBean detail_video_large_image;

    public ImageBean getDetail_video_large_image() {
        return detail_video_large_image;
    }

    public void setDetail_video_large_image(ImageBean detail_video_large_image) {
        this.detail_video_large_image = detail_video_large_image;
    }
}
