/*
 * Collects the parameters of a room request: the room id and password, the user moving onto or off
 * a seat, that seat's type and index, a nickname and a note. Fields are private and set only
 * through setters, with no checks.
 */
package com.briladex.play.chatroom.base.model;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * 聊天室房间请求参数
 */

public class ChatRoomReqBean extends BaseReqBean{

    private String roomPwd;         //房间密码
    private long roomId;          //房间ID
    private long uid;             //上下麦用户uid
    private int seatType;         //麦位类型:1.房主麦2.固定麦3.浮动麦 4.等待麦
    /**
     * Seat numbers start at 1, so the default 0 names no seat. For example, seatType 2 with
     * seatIndex 3 picks the third fixed seat.
     */
    private int seatIndex;        //麦位列位从1~n，和seatType组合标识具体麦位
    private String nickName;        //昵称
    private String attach;          //备注

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getSeatType() {
        return seatType;
    }

    public void setSeatType(int seatType) {
        this.seatType = seatType;
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
