/*
 * Describes one red packet and a user tied to it: the packet id, a uid, nickname, avatar and head
 * frame, a note and display tags. Fields are public and also have accessors, which read and write
 * the same values.
 */
package com.briladex.play.chatroom.model;

import com.briladex.play.common.model.TableModel;
import java.io.Serializable;
import java.util.ArrayList;

public class RedPacketModel implements Serializable {
    /**
     * Same long type as the packetId in GrabPacketReqBean and GrabPacketModel, so the value can be
     * copied across without narrowing.
     */
    public long packetId;
    public long uid;
    public String nickName;
    public String avatarUrl;
    public String headFrame;
    public String note;
    /**
     * Shared by reference through the field and the getter; null when the packet has no tags.
     */
    public ArrayList<TableModel> showTags;

    public long getPacketId() {
        return packetId;
    }

    public void setPacketId(long packetId) {
        this.packetId = packetId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public ArrayList<TableModel> getShowTags() {
        return showTags;
    }

    public void setShowTags(ArrayList<TableModel> showTags) {
        this.showTags = showTags;
    }
}
