/*
 * Holds three values, a long target uid plus icon and avatar strings, each behind a getter and
 * setter that store and return it unchanged; unset strings are null and the uid is 0.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

public class MedalCpModel implements Serializable{

    private long targetUid;
    private String iconShow;
    private String targetAvatar;

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public void setTargetAvatar(String targetAvatar) {
        this.targetAvatar = targetAvatar;
    }

    public String getIconShow() {
        return iconShow;
    }

    public void setIconShow(String iconShow) {
        this.iconShow = iconShow;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }
}
