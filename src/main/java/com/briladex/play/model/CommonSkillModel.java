/*
 * Pairs an int skill id with its display name. skillId is 0 and skillName is null until set, and
 * no method checks either of them.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * A skill that can be picked for a room order.
 */
public class CommonSkillModel implements Serializable {

    private static final long serialVersionUID = 1317058046742561271L;

    private int skillId;
    private String skillName;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }
}
