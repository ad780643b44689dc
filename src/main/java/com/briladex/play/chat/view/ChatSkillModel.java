/*
 * Serializable holder for a skill's id and image string, so it can be carried inside the
 * serializable card data.
 */
package com.briladex.play.chat.view;

import java.io.Serializable;

public class ChatSkillModel implements Serializable {
    private long id;
    private String skillImg;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSkillImg() {
        return skillImg;
    }

    public void setSkillImg(String skillImg) {
        this.skillImg = skillImg;
    }
}
