/*
 * Serializable holder of four values: a skill name, a gender, a play type and an explanation text,
 * each reached only through plain getters and setters.
 */
package com.briladex.play.activity.ordergrab.network;

import java.io.Serializable;

public class FlashNewGrabModel implements Serializable {
    private String skillName;

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    /**
     * Boxed Integer, so gender can be null when unset, while the int playType below starts at 0
     * instead.
     */
    private Integer gender;

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    private int playType;                // 玩法类型

    public String getExtraExplain() {
        return extraExplain;
    }

    public void setExtraExplain(String extraExplain) {
        this.extraExplain = extraExplain;
    }

    private String extraExplain;
}
