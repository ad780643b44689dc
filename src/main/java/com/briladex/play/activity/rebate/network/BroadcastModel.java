/*
 * Plain serializable holder of a nickname and an amount, with money kept as a double.
 */
package com.briladex.play.activity.rebate.network;

import java.io.Serializable;

/**
 * A scrolling "who earned what" line on the rebate page.
 */
public class BroadcastModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nickname;
    private double money;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
