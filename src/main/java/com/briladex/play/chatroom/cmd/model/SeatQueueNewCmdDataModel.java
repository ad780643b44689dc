/*
 * OrderPushModel plus one public seatType integer, with no other members.
 */
package com.briladex.play.chatroom.cmd.model;

import com.briladex.play.model.OrderPushModel;

public class SeatQueueNewCmdDataModel extends OrderPushModel {
    public int seatType;

}
