/*
 * Serializable record of one reward: a name, an icon, a count and an item type, each with a getter
 * and setter.
 */
package com.briladex.play.chatroom.cmd.model;

import java.io.Serializable;

public class LoginRoomGiftModel implements Serializable{

    public String rewardsName;
    public String rewardsIcon;
    public int rewardsCount;
    /**
     * Unlike the three public fields above, itemType is private, so outside code reaches it only
     * through getItemType and setItemType.
     */
    private int itemType;

    public String getRewardsName() {
        return rewardsName;
    }

    public void setRewardsName(String rewardsName) {
        this.rewardsName = rewardsName;
    }

    public String getRewardsIcon() {
        return rewardsIcon;
    }

    public void setRewardsIcon(String rewardsIcon) {
        this.rewardsIcon = rewardsIcon;
    }

    public int getRewardsCount() {
        return rewardsCount;
    }

    public void setRewardsCount(int rewardsCount) {
        this.rewardsCount = rewardsCount;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
