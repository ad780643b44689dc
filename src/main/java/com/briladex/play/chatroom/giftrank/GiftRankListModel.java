/*
 * One row of a gift ranking: the user's uid, nickname and avatar, a badge value, a card count, an
 * order price, a privilege icon and a list of display tags. It only stores values and holds no
 * rank position or ordering of its own.
 */
package com.briladex.play.chatroom.giftrank;

import com.briladex.play.common.model.TableModel;
import java.io.Serializable;
import java.util.ArrayList;

public class GiftRankListModel implements Serializable {
    private long uid;
    private String nickName;
    private String avatarUrl;
    private int badgeVal;
    private int cardCount;
    /**
     * An int, so it holds whole units only, and a price above 2147483647 would not fit.
     */
    private int orderPrice;
    private String privilegeIcon;
    /**
     * getShowTags hands out this same list, not a copy, and it is null when the source has no
     * tags.
     */
    private ArrayList<TableModel> showTags;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getBadgeVal() {
        return badgeVal;
    }

    public void setBadgeVal(int badgeVal) {
        this.badgeVal = badgeVal;
    }

    public int getCardCount() {
        return cardCount;
    }

    public void setCardCount(int cardCount) {
        this.cardCount = cardCount;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPrivilegeIcon() {
        return privilegeIcon;
    }

    public void setPrivilegeIcon(String privilegeIcon) {
        this.privilegeIcon = privilegeIcon;
    }

    public ArrayList<TableModel> getShowTags() {
        return showTags;
    }

    public void setShowTags(ArrayList<TableModel> showTags) {
        this.showTags = showTags;
    }
}
