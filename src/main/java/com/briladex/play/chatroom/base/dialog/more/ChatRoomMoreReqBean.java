/*
 * Request body with the room id and an optional state. state is a boxed Integer, so it stays null
 * unless set, as it does in the open and close requests.
 */
package com.briladex.play.chatroom.base.dialog.more;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class ChatRoomMoreReqBean extends BaseReqBean{
    private static final long serialVersionUID = -5029935357977967268L;

    private long roomId;
    private Integer state;


    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getRoomId() {
        return roomId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
