/*
 * Carries a skill id and a skillStageId as ints, plus a stageUrl string, on top of BaseReqBean.
 */
package com.briladex.play.corenet.network.reqbean;

public class GameModifySkillStageReqBean extends BaseReqBean {

    private int skillId;
    private int skillStageId;

    /**
     * stageUrl is null until set, and the setter stores whatever string it receives unchanged.
     */
    private String stageUrl;

    public String getStageUrl() {
        return stageUrl;
    }

    public void setStageUrl(String stageUrl) {
        this.stageUrl = stageUrl;
    }

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public int getSkillStageId() {
        return skillStageId;
    }

    public void setSkillStageId(int skillStageId) {
        this.skillStageId = skillStageId;
    }


}
