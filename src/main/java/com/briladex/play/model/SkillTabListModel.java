/*
 * Serializable record for one skill tab entry holding the skill id and name, a remote icon string,
 * a local resource id and an action string.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * A skill entry of the home skill tabs; icon_resid is a local drawable used when there is no icon
 * url, action is the link a tap opens.
 */
public class SkillTabListModel implements Serializable {

    private static final long serialVersionUID = 6627681990421734097L;

    private int skillId;
    private String skillName;
    private String icon;
    /**
     * Android never hands out 0 as a valid resource id, so an unset icon_resid can be told apart
     * from a real one; the choice between it and icon is left to whoever reads the entry.
     */
    private int icon_resid;
    private String action;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIcon_resid() {
        return icon_resid;
    }

    public void setIcon_resid(int icon_resid) {
        this.icon_resid = icon_resid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
