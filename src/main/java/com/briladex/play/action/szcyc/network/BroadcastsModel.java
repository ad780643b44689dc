/*
 * Serializable bean for one winner line of this feature's broadcast: the winner's nickname, the
 * item's name and, as an int, how many were won.
 */
package com.briladex.play.action.szcyc.network;

import java.io.Serializable;

/**
 * One winner line of the broadcast banner.
 */
public class BroadcastsModel  implements Serializable {

    private String nickname;
    private String itemName;
    private int itemNum;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }
}
