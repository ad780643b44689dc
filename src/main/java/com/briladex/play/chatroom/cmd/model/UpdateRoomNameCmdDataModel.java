package com.briladex.play.chatroom.cmd.model;

import com.briladex.play.chatroom.model.BaseCmdDataModel;

/**
 * Room name changed (cmd). Receivers only resync the room, the payload is not read.
 */
public class UpdateRoomNameCmdDataModel extends BaseCmdDataModel {
}
