/*
 * Ties a skill tag's id and name to its skill id in a serializable bean.
 */
package com.briladex.play.model;

import java.io.Serializable;

public class OrderSkillTagModel implements Serializable {

    /**
     * Same value as in RatioModel and RatioSimpleModel; it only has to match across versions of
     * this class, so sharing it links nothing.
     */
    private static final long serialVersionUID = -7034520114995171577L;

    private String skillTagName;
    private int skillId;
    private int skillTagId;

    public String getSkillTagName() {
        return skillTagName;
    }
    public void setSkillTagName(String skillTagName) {
        this.skillTagName = skillTagName;
    }
    public int getSkillId() {
        return skillId;
    }
    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }
    public int getSkillTagId() {
        return skillTagId;
    }
    public void setSkillTagId(int skillTagId) {
        this.skillTagId = skillTagId;
    }


}
