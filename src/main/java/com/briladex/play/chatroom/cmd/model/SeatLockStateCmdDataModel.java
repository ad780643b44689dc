/*
 * Adds no members to OrderPushModel; only its type sets it apart.
 */
package com.briladex.play.chatroom.cmd.model;

import com.briladex.play.model.OrderPushModel;

public class SeatLockStateCmdDataModel extends OrderPushModel {

}
