/*
 * Command payload naming the affected user as a MuteUserCmdDataModel.RelateUser, the same type
 * BlackUserCmdDataModel uses; the field stays null when absent.
 */
package com.briladex.play.chatroom.cmd.model;

import com.briladex.play.chatroom.cmd.model.MuteUserCmdDataModel.RelateUser;
import com.briladex.play.chatroom.model.BaseCmdDataModel;

public class KickUserCmdDataModel extends BaseCmdDataModel {
    private RelateUser relateUser;

    public RelateUser getRelateUser() {
        return relateUser;
    }

    public void setRelateUser(RelateUser relateUser) {
        this.relateUser = relateUser;
    }
}
