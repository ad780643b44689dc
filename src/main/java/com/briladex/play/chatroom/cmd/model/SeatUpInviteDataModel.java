/*
 * Command model carrying a room id, seat index, seat type, seat-up token and uid.
 */
package com.briladex.play.chatroom.cmd.model;

import com.briladex.play.chatroom.model.BaseCmdDataModel;

public class SeatUpInviteDataModel extends BaseCmdDataModel {

    public long roomId;
    public int seatIndex;
    public int seatType;
    public String seatUpToken;
    public long uid;

}
