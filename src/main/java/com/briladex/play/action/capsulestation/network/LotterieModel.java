/*
 * A serializable entry in the home response's lotteries list, one per draw option. It holds an int
 * coin value, an int lotteryType of the same type that loadRandom takes, and button text, each
 * read or written by a plain accessor.
 */
package com.briladex.play.action.capsulestation.network;

import java.io.Serializable;

public class LotterieModel implements Serializable {
    private int coinValue;
    private int lotteryType;
    private String btnText;

    public int getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(int coinValue) {
        this.coinValue = coinValue;
    }

    public int getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(int lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
}
