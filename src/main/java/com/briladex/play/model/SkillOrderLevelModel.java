/*
 * Serializable record for one level of a skill's order ladder, with no logic of its own.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * A price level of a skill: the price it allows and the number of orders needed to reach it.
 */
public class SkillOrderLevelModel implements Serializable {

    private static final long serialVersionUID = 7809678884902418972L;

    private int level;
    private String levelName;
    /**
     * orderCount and orderPrice are separate ints; nothing here sorts the levels or checks that a
     * higher level has a higher count or price, so callers must sort and compare them.
     */
    private int orderCount;
    private int orderPrice;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(int orderPrice) {
        this.orderPrice = orderPrice;
    }
}
