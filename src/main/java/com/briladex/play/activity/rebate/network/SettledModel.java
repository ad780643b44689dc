/*
 * Serializable pair of a total amount and the list of RecordModel entries it belongs to.
 */
package com.briladex.play.activity.rebate.network;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of rebate records with the total amount of that list.
 */
public class SettledModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private double money;
    private ArrayList<RecordModel> list;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    /**
     * Returns the stored list itself, so changes to it are visible here.
     */
    public ArrayList<RecordModel> getList() {
        return list;
    }

    public void setList(ArrayList<RecordModel> list) {
        this.list = list;
    }
}
