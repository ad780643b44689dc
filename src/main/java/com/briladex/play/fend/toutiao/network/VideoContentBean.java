/*
 * Models the nested play-info response with three small Serializable classes, one per level. data
 * holds a poster URL and a video_list, video_list holds video_1, and video_1 holds main_url. Any
 * level can be null, so a reader has to check data, video_list and video_1 in turn before reaching
 * main_url.
 */
package com.briladex.play.fend.toutiao.network;

import java.io.Serializable;

/**
 * Play info of a news video: data.video_list.video_1.main_url (Base64).
 */
public class VideoContentBean  implements Serializable {

    private DataBean data;

    public static class DataBean implements Serializable {
        /**
         * Sits beside the list, so it is available even when no video entry is present.
         */
        private String poster_url;
        private VideoList video_list;

        public String getPoster_url() {
            return poster_url;
        }

        public void setPoster_url(String poster_url) {
            this.poster_url = poster_url;
        }

        public VideoList getVideo_list() {
            return video_list;
        }

        public void setVideo_list(VideoList video_list) {
            this.video_list = video_list;
        }
    }

    public static class VideoList implements Serializable {
        /**
         * Only video_1 is modelled, and no other entry of the list is kept.
         */
        private Video video_1;

        public Video getVideo_1() {
            return video_1;
        }

        public void setVideo_1(Video video_1) {
            this.video_1 = video_1;
        }
    }

    public static class Video implements Serializable {
        private String main_url;

        public String getMain_url() {
            return main_url;
        }

        public void setMain_url(String main_url) {
            this.main_url = main_url;
        }
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
