/*
 * Serializable record for one group of the recommendation response, carrying title settings and
 * lists of rooms or common-function entries. The title holder reads showName and typeName, and the
 * room holder reads only the first entry of roomList.
 */
package com.briladex.play.chatroom.tab.view.network;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 推荐列表
 */
public class RecommendModel implements Serializable {

    /**
     * Kept as an int flag; the title holder treats only 1 as shown.
     */
    private int showName;//是否显示名称 0 不显示 ，1 显示
    private int tag;//类型区分
    private int typeId;// id
    private String typeName;// 名称
    /**
     * May be null if never set; the room holder reads it through ListUtils.getOrNull and stops
     * binding when that yields null.
     */
    private ArrayList<ChatRoomModel> roomList;
    private ArrayList<CommonModel> commonModels;
    /**
     * isRoom and isCommon are independent flags set through their own setters, and nothing here
     * keeps them exclusive.
     */
    private boolean isRoom;
    private boolean isCommon;

    public int getShowName() {
        return showName;
    }

    public void setShowName(int showName) {
        this.showName = showName;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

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

    public ArrayList<ChatRoomModel> getRoomList() {
        return roomList;
    }

    public void setRoomList(ArrayList<ChatRoomModel> roomList) {
        this.roomList = roomList;
    }

    public boolean isRoom() {
        return isRoom;
    }

    public void setRoom(boolean room) {
        isRoom = room;
    }

    public ArrayList<CommonModel> getCommonModels() {
        return commonModels;
    }

    public void setCommonModels(ArrayList<CommonModel> commonModels) {
        this.commonModels = commonModels;
    }

    public boolean isCommon() {
        return isCommon;
    }

    public void setCommon(boolean common) {
        isCommon = common;
    }
}
