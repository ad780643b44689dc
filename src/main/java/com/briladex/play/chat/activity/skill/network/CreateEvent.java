/*
 * Event carrying an optional skill id; an unset id stays 0.
 */
package com.briladex.play.chat.activity.skill.network;

/**
 * Posted after a skill card was created, so card lists reload; carries the card's skill when the
 * sender knows it.
 */
public class CreateEvent {
    private int skillId;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }
}
