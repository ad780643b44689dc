/*
 * Chat-room user extended with a seat_status value, a host flag, and SEAT_UP (0) and SEAT_DOWN (1)
 * constants.
 */
package com.briladex.play.chatroom.cmd.model;

import com.briladex.play.chatroom.base.model.ChatRoomUser;

public class SeatUpdateCmdDataModel extends ChatRoomUser {
    public static final int SEAT_UP = 0;
    public static final int SEAT_DOWN = 1;
    public int seat_status;
    public boolean ishost; // 是否是房主

}
