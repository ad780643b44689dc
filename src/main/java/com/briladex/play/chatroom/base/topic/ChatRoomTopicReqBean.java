/*
 * Request body pairing a room id with an int topic id. Both are primitives, so unset values read
 * as 0.
 */
package com.briladex.play.chatroom.base.topic;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ChatRoomTopicReqBean extends BaseReqBean {
    private long roomId;
    /**
     * An int, while the room id is a long, so topic ids above Integer.MAX_VALUE cannot be carried.
     */
    private int topicId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
