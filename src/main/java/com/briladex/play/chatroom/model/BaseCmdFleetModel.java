/*
 * User snapshot for a fleet command: uid, nickname, avatar and head frame, plus the team info as a
 * BaseFleetModel. Because the class is Serializable, Java serialization succeeds only if the
 * object held in teamInfo is serializable too.
 */
package com.briladex.play.chatroom.model;

import com.briladex.play.chatroom.model.BaseFleetModel;
import java.io.Serializable;

public class BaseCmdFleetModel implements Serializable {
    private long uid;
    private String nickName;
    private String avatarUrl;
    private String headFrame;
    /**
     * Null when absent, so code reading the team data must check it first.
     */
    private BaseFleetModel teamInfo;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getHeadFrame() {
        return headFrame;
    }

    public void setHeadFrame(String headFrame) {
        this.headFrame = headFrame;
    }

    public BaseFleetModel getTeamInfo() {
        return teamInfo;
    }

    public void setTeamInfo(BaseFleetModel teamInfo) {
        this.teamInfo = teamInfo;
    }
}
