/*
 * Serializable record of one rebate entry: who it concerns (uid, avatar, nickname), its source,
 * its time, the amount, the balance and a type code. It holds no logic; getters return exactly
 * what was set. The type field decides whether an entry counts as income.
 */
package com.briladex.play.activity.rebate.network;

import java.io.Serializable;

/**
 * One rebate record: an invited user's contribution, or a withdrawal (type 1 income, otherwise spent).
 */
public class RecordModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A long, like the other uid fields in these models.
     */
    private long uid;
    private String avatar;
    private String nickname;
    /** where the money came from */
    private String resource;
    /** epoch millis */
    private long time;
    private double money;
    /**
     * Stored as sent; nothing here works it out from money.
     */
    private double balance;
    /**
     * Only the value 1 has a meaning given in the class comment.
     */
    private int type;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
