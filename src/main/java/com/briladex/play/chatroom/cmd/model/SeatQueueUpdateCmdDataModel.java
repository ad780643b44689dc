/*
 * Same shape as SeatQueueNewCmdDataModel: OrderPushModel plus a public seatType.
 */
package com.briladex.play.chatroom.cmd.model;

import com.briladex.play.model.OrderPushModel;

public class SeatQueueUpdateCmdDataModel extends OrderPushModel {
    public int seatType;

}
