/*
 * Serializable response holding a currTime value and a list of ChatRoomGuest entries behind plain
 * getters and setters; the setter keeps the list reference it is given and the getter returns that
 * same reference, so callers share one list.
 */
package com.briladex.play.action.szcyc.network;

import com.briladex.play.chatroom.base.model.ChatRoomGuest;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatRoomGuestRespBean implements Serializable {

    private long currTime;
    private ArrayList<ChatRoomGuest> data;

    public long getCurrTime() {
        return currTime;
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }

    public ArrayList<ChatRoomGuest> getData() {
        return data;
    }

    public void setData(ArrayList<ChatRoomGuest> data) {
        this.data = data;
    }
}
