/*
 * Pairs an int skill id and its tab text with a selected flag. Nothing here keeps the flag unique,
 * so a list may hold several selected tabs or none, and code reading the list must handle both
 * cases.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * A skill tab of the home page; selected marks the tab to open first.
 */
public class HomeTabListModel implements Serializable {

    private static final long serialVersionUID = 1092590691701268695L;

    private int skillId;
    private String skillName;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
