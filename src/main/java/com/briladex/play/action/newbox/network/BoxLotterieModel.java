/*
 * Carries one entry of the home reply's boxCoins list: a coin amount, a lotteryType code, a button
 * caption and a giveCount, as plain values with no logic.
 */
package com.briladex.play.action.newbox.network;

import java.io.Serializable;

public class BoxLotterieModel implements Serializable{
    private int coin;
    /**
     * An int, matching the lotteryType parameter that NewBoxPresenter.fetchRandom puts into its
     * request.
     */
    private int lotteryType;
    private String btnText;
    private int giveCount;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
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

    public int getGiveCount() {
        return giveCount;
    }

    public void setGiveCount(int giveCount) {
        this.giveCount = giveCount;
    }
}
