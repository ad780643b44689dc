/*
 * Command model extending BaseCmdDataModel with a long extraData value and a RelateUser that holds
 * one uid.
 */
package com.briladex.play.chatroom.cmd.model;

import com.briladex.play.chatroom.model.BaseCmdDataModel;

import java.io.Serializable;

public class MuteUserCmdDataModel extends BaseCmdDataModel {
    private long extraData;

    private RelateUser relateUser;

    public RelateUser getRelateUser() {
        return relateUser;
    }

    public void setRelateUser(RelateUser relateUser) {
        this.relateUser = relateUser;
    }

    public long getExtraData() {
        return extraData;
    }

    public void setExtraData(long extraData) {
        this.extraData = extraData;
    }

    /**
     * RelateUser is a non-static inner class, so each instance needs an enclosing
     * MuteUserCmdDataModel to be created.
     */
    public class RelateUser implements Serializable {

        private long uid;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }
}
