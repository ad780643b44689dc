package com.briladex.play.chatroom.cmd.model;

import com.briladex.play.chatroom.model.BaseCmdDataModel;

/**
 * Room closed (cmd); no field is read.
 */
public class CloseRoomCmdDataModel extends BaseCmdDataModel {
}
