/*
 * Request body for room settings: a room id plus welcome, roomAnn, name and password text fields,
 * each with a plain getter and setter. Text fields not set stay null and roomId stays 0.
 */
package com.briladex.play.chatroom.roomedittext;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class RoomSetReqBean extends BaseReqBean
{
    /**
     * Primitive, so an unset id reads as 0 rather than null.
     */
    private long roomId;
    private String roomWelcome;
    private String roomAnn;
    private String roomName;
    private String roomPwd;

    public long getRoomId()
    {
        return roomId;
    }

    public void setRoomId(long roomId)
    {
        this.roomId = roomId;
    }

    public String getRoomWelcome()
    {
        return roomWelcome;
    }

    public void setRoomWelcome(String roomWelcome)
    {
        this.roomWelcome = roomWelcome;
    }

    public String getRoomAnn()
    {
        return roomAnn;
    }

    public void setRoomAnn(String roomAnn)
    {
        this.roomAnn = roomAnn;
    }

    public String getRoomName()
    {
        return roomName;
    }

    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }

    public String getRoomPwd()
    {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd)
    {
        this.roomPwd = roomPwd;
    }
}
