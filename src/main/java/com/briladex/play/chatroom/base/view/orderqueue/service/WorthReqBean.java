/*
 * Request body for updating a room's worth display state: room id, visible state and a list of
 * seat indexes. updateWorthVisible sets only room id and visible state, so seatIndex stays null on
 * that path.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import java.util.ArrayList;

public class WorthReqBean extends BaseReqBean {

    private long roomId;
    private ArrayList<Integer> seatIndex;
    private int visibleState;

    public int getVisibleState() {
        return visibleState;
    }

    public void setVisibleState(int visibleState) {
        this.visibleState = visibleState;
    }


    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public ArrayList<Integer> getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(ArrayList<Integer> seatIndex) {
        this.seatIndex = seatIndex;
    }
}
