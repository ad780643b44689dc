/*
 * Serializable holder for a single int unit count, read and written through one plain getter and
 * setter pair.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * How many units an order had.
 */
public class OrderNumModel implements Serializable {

    private static final long serialVersionUID = 4838504648297613179L;

    private int orderNum;

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
