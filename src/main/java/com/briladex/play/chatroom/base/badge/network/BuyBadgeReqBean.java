/*
 * Serializable holder for the room id, privilege level and coin type that BadgePresenter.buyBadge
 * fills and encodes as the buy request body. It applies no checks and passes the values on as they
 * were set.
 */
package com.briladex.play.chatroom.base.badge.network;

import java.io.Serializable;

public class BuyBadgeReqBean implements Serializable {

    private long roomId;//房间ID
    private int privilegeLevel;//会员等级
    private int coinType;//货币类型

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getPrivilegeLevel() {
        return privilegeLevel;
    }

    public void setPrivilegeLevel(int privilegeLevel) {
        this.privilegeLevel = privilegeLevel;
    }

    public int getCoinType() {
        return coinType;
    }

    public void setCoinType(int coinType) {
        this.coinType = coinType;
    }
}
