/*
 * One topic entry: a numeric id and its text, read and written only through the accessors.
 */
package com.briladex.play.chatroom.base.topic;

import java.io.Serializable;

public class TopicBean implements Serializable {
    /**
     * Defaults to 0 when the source omits it.
     */
    private int topicId;
    private String content;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
