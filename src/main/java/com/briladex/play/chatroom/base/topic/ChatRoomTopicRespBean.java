/*
 * Groups the topics of one category: a numeric id and a display name for the category, plus its
 * TopicBean items, all set and read through plain accessors.
 */
package com.briladex.play.chatroom.base.topic;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatRoomTopicRespBean implements Serializable {
    private int typeId;
    private String typeName;
    private ArrayList<TopicBean> contents;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this bean; it is null
     * until set.
     */
    public ArrayList<TopicBean> getContents() {
        return contents;
    }

    public void setContents(ArrayList<TopicBean> contents) {
        this.contents = contents;
    }
}
