/*
 * Serializable wrapper of a room message about a topic card. It holds the message type, the room
 * it belongs to, a currTime value and, in data, the TopicRespBean with the topic itself.
 */
package com.briladex.play.action.szcyc.network;

import java.io.Serializable;

/**
 * Room command 10022925: a topic card was opened; data is the topic.
 */
public class ChatRoomTopicRespBean  implements Serializable {

    private int type;
    private long roomId;
    private long currTime;
    /**
     * Null until set; callers read the topic through getData.
     */
    private TopicRespBean data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getCurrTime() {
        return currTime;
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }

    public TopicRespBean getData() {
        return data;
    }

    public void setData(TopicRespBean data) {
        this.data = data;
    }
}
