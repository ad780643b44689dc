/*
 * Serializable bean for one line of the box winner broadcast: the winner's nickname, the item won,
 * its coin amount and the lottery type of the draw.
 */
package com.briladex.play.action.newbox.network;

import java.io.Serializable;

/**
 * One winner line of the box broadcast.
 */
public class BoxBroadModel  implements Serializable {

    private String nickName;
    private String itemName;
    private long coin;
    /**
     * An int, like the lotteryType of BoxReqBean; 0 until set.
     */
    private int lotteryType;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public int getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(int lotteryType) {
        this.lotteryType = lotteryType;
    }
}
