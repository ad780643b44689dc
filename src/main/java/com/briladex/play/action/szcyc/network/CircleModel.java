/*
 * Serializable model for one circle: an index, a multiple value with its image URL, and xzCycList,
 * the gift entries placed on it. CircleItemView picks its icons by the index and loads multipleImg
 * as an image URL. It treats an empty xzCycList as no gift placed, replaces the list with a
 * one-item list after a successful choose, and sets it to null after a cancel.
 */
package com.briladex.play.action.szcyc.network;

import java.io.Serializable;
import java.util.ArrayList;

public class CircleModel implements Serializable {

    private int index;
    private String multipleImg;
    private int multiple;
    private ArrayList<SzcycGiftModel> xzCycList;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public String getMultipleImg() {
        return multipleImg;
    }

    public void setMultipleImg(String multipleImg) {
        this.multipleImg = multipleImg;
    }

    public ArrayList<SzcycGiftModel> getXzCycList() {
        return xzCycList;
    }

    public void setXzCycList(ArrayList<SzcycGiftModel> xzCycList) {
        this.xzCycList = xzCycList;
    }
}
