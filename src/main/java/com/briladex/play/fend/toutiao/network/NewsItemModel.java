/*
 * Serializable data holder for one feed item, with no accessors or logic.
 */
package com.briladex.play.fend.toutiao.network;

import java.io.Serializable;
import java.util.List;

public class NewsItemModel implements Serializable {
    private String avatar_url;
    private int comment_count;
    private String display_url;
    private String groupId;

    private boolean has_video;
    /**
     * 新闻内容有图片的时候，图片的集合
     */
    private List<ImageBean> image_list;

    /**
     * 发布源
     */
    private String source;

    private String share_url;
    private String itemId;
    private String behot_time;
    private ImageBean video_info;

    private int video_duration;

    private String title;
    /**
     * 内容简介
     */
    private String abstractX;

    /**
     * Image entry used both for the image_list elements and for video_info; it must stay
     * Serializable so the enclosing item can be serialized.
     */
    public static class ImageBean implements Serializable{
        private String uri;
        private int height;
        private int width;
        private String url;
    }
}
