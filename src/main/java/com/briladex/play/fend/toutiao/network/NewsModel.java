/*
 * Holds one news item from the feed: title, summary, source and time, three page URLs, video
 * flags, pictures and author. TouTiaoTextActivity and TouTiaoVideoActivity receive it as the
 * "NewsModel" Intent extra, so it and every object it holds must be Serializable, which ImageBean
 * and UserInfoBean are. The text page builds its article request from group_id, and both pages
 * fall back through article_url, display_url and share_url, each in its own order.
 */
package com.briladex.play.fend.toutiao.network;

import java.io.Serializable;
import java.util.List;

/**
 * The content of a news item (feed JSON).
 */
public class NewsModel  implements Serializable {

    /**
     * Drives the article request in TouTiaoTextActivity. When it is empty, that page skips the
     * request and loads a page URL instead.
     */
    private String group_id;
    private String title;
    /**
     * Holds the item's summary; the X suffix keeps the name clear of the Java keyword abstract.
     */
    private String abstractX;
    private String source;
    /**
     * A String, not a number, so any time arithmetic needs parsing first.
     */
    private String behot_time;
    /**
     * article_url, display_url and share_url are alternatives: each page uses the first non-empty
     * one in its own order and loads nothing when all are empty.
     */
    private String article_url;
    private String display_url;
    private String share_url;
    private boolean has_video;
    private int video_duration;
    private List<ImageBean> image_list;
    private UserInfoBean user_info;
    /**
     * VideoBean must also be Serializable, or serializing a NewsModel with this field set fails
     * with NotSerializableException.
     */
    private VideoBean video_detail_info;

    /**
     * Author name and avatar, Serializable for the same reason as the outer class.
     */
    public static class UserInfoBean implements Serializable {
        private String name;
        private String avatar_url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBehot_time() {
        return behot_time;
    }

    public void setBehot_time(String behot_time) {
        this.behot_time = behot_time;
    }

    public String getArticle_url() {
        return article_url;
    }

    public void setArticle_url(String article_url) {
        this.article_url = article_url;
    }

    public String getDisplay_url() {
        return display_url;
    }

    public void setDisplay_url(String display_url) {
        this.display_url = display_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public boolean isHas_video() {
        return has_video;
    }

    public void setHas_video(boolean has_video) {
        this.has_video = has_video;
    }

    public int getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(int video_duration) {
        this.video_duration = video_duration;
    }

    public List<ImageBean> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<ImageBean> image_list) {
        this.image_list = image_list;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public VideoBean getVideo_detail_info() {
        return video_detail_info;
    }

    public void setVideo_detail_info(VideoBean video_detail_info) {
        this.video_detail_info = video_detail_info;
    }
}
