/*
 * One short video as plain fields: who posted it (nickname and avatar), its text, the video URL
 * and an ext string. It is Serializable so the whole item can go into an Intent or Bundle.
 */
package com.briladex.play.fend.video.network;

import java.io.Serializable;

/**
 * One short video; ext is JSON of FendVideoExtModel.
 */
public class FendVideoModel  implements Serializable {

    /**
     * An int here, while the list request's sourceId is a nullable Integer.
     */
    private int sourceId;
    private String nickname;
    private String avatar;
    private String content;
    private String videoUrl;
    /**
     * A raw string, so the cover is only reachable after parsing it into FendVideoExtModel; expect
     * it to be null when unset.
     */
    private String ext;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
