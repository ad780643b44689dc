/*
 * Holds a channel id string plus an official tag id and a skill id as ints. It implements
 * Serializable directly rather than extending BaseReqBean, so these three fields are all it
 * carries. Because it declares no serialVersionUID, Java computes one from the class shape.
 */
package com.briladex.play.corenet.network.reqbean;

import java.io.Serializable;

public class OfficialTagReqBean implements Serializable {

    private String channelId;


    private int officialTagId;
    private int skillId;


    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getOfficialTagId() {
        return officialTagId;
    }

    public void setOfficialTagId(int officialTagId) {
        this.officialTagId = officialTagId;
    }
}
