/*
 * Request bean naming one skill by its int id for the zone list; skillId stays 0 until setSkillId
 * is called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks for the game server zones of a skill.
 */
public class GameServerListReqBean extends BaseReqBean {

    private static final long serialVersionUID = -1248161476505661692L;

    private int skillId;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }
}
