package com.briladex.play.chatroom.cmd.model;

import com.briladex.play.chatroom.model.BaseCmdDataModel;

/**
 * Room frozen by the operators (cmd); no field is read.
 */
public class FreezeRoomCmdDataModel extends BaseCmdDataModel {
}
