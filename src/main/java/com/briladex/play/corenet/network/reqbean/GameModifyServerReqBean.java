/*
 * Carries a skill id and a skillServer value as ints on top of BaseReqBean. Both default to zero,
 * and the setters accept any int.
 */
package com.briladex.play.corenet.network.reqbean;

public class GameModifyServerReqBean extends BaseReqBean {
    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getSkillServer() {
        return skillServer;
    }

    public void setSkillServer(int skillServer) {
        this.skillServer = skillServer;
    }

    private int skillId;
    private int skillServer;

}
