/*
 * One room from the hot-room response, delivered as HomeHotRoomList data through
 * HomeRmPresenter.fetchHotRooms.
 */
package com.briladex.play.homerm.service;

import com.briladex.play.common.model.BaseModel;

public class HomeRmHotRoom implements BaseModel {

    public long roomId;
    public String roomNum;
    public String roomName;
    public String rtTag;
    public String coverUrl;
    public boolean hasPwd;

}
