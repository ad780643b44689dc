/*
 * Serializable medal group: id, name, icon and the MedalModel list it holds.
 */
package com.briladex.play.activity.medal.network;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A medal group in a table with its medals.
 */
public class MedalItemModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private long groupId;
    private String groupName;
    private String groupIcon;
    /**
     * Null until set, so callers must tell an unset list apart from an empty one.
     */
    private ArrayList<MedalModel> medalList;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    /**
     * Returns the stored list itself, so changes made by callers also change this group.
     */
    public ArrayList<MedalModel> getMedalList() {
        return medalList;
    }

    public void setMedalList(ArrayList<MedalModel> medalList) {
        this.medalList = medalList;
    }
}
