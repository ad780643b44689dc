/*
 * Describes a game team post as a NetEase IM attachment: the poster's uid, team name, game role,
 * description and game icon, plus the teamId and icon described below. toJson gives the object to
 * fastjson, so the private fields reach the JSON through their getters.
 */
package com.briladex.play.chatroom.model;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class BaseFleetModel implements MsgAttachment {


    private static final long serialVersionUID = -2881926180098320627L;

    /**
     * gameIcon :
     * teamName :
     * gameRole :
     * uid : 0
     * desc :
     */

    public long uid;
    /**
     * None of these strings is checked for null; with fastjson's default settings a missing value
     * is simply left out of the JSON.
     */
    private String teamName;
    private String gameRole;
    private String desc;
    private String gameIcon;
    /**
     * Set when the model is the teamInfo of a room fleet command (BaseCmdFleetModel): the team to
     * join and its icon.
     */
    private long teamId;
    private String icon;

    @Override
    public String toJson(boolean prettyFormat) {
        return JSON.toJSONString(this);
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getGameRole() {
        return gameRole;
    }

    public void setGameRole(String gameRole) {
        this.gameRole = gameRole;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
