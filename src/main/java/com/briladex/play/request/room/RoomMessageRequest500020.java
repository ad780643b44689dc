/*
 * Event with action code 500020 that carries a room id, a message string and an int code, each
 * passed to putExtra under its own key by a separate setter.
 */
package com.briladex.play.request.room;

import com.briladex.play.base.analytics.BaseEvent2;

public class RoomMessageRequest500020 extends BaseEvent2 {
    public RoomMessageRequest500020() {
        action = "500020";
    }

    public void setRoomId(long roomId) {
        putExtra("roomId", roomId);
    }

    public void setMsg(String msg) {
        putExtra("msg", msg);
    }

    public void setCode(int code) {
        putExtra("code", code);
    }
}
