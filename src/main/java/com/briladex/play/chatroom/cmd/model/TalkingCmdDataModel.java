/*
 * Command model pairing a user id with a float volume, both private and reached only through
 * getters and setters.
 */
package com.briladex.play.chatroom.cmd.model;

import com.briladex.play.chatroom.model.BaseCmdDataModel;

public class TalkingCmdDataModel extends BaseCmdDataModel {

    private long uid;

    private float volume;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
