/*
 * Serializable bean for an FM room's topic card, carried in ChatRoomTopicRespBean.data: the
 * starter's uid, nickname and avatar url, and the topic text.
 */
package com.briladex.play.action.szcyc.network;

import java.io.Serializable;

/**
 * The topic card of an FM room: who started it and its text.
 */
public class TopicRespBean  implements Serializable {

    /**
     * User id, held as a long, of the person who started the topic.
     */
    private long uid;
    private String nickname;
    private String avatarUrl;
    private String topicContent;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }
}
