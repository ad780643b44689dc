/*
 * Serializable guess response carrying currTime and endTime, a cycRes list of SzcycGuessModel, and
 * an index with its multipleImg. The values are stored exactly as set, with no validation, so any
 * check that endTime follows currTime is left to the code that reads them.
 */
package com.briladex.play.action.szcyc.network;

import java.io.Serializable;
import java.util.ArrayList;

public class SzcycGuessRespBean implements Serializable {

    private long currTime;
    private long endTime;
    /**
     * Returned by reference, so a change a caller makes to this list shows in later getCycRes
     * calls.
     */
    private ArrayList<SzcycGuessModel> cycRes;
    private int index;
    private String multipleImg;

    public long getCurrTime() {
        return currTime;
    }

    public void setCurrTime(long currTime) {
        this.currTime = currTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public ArrayList<SzcycGuessModel> getCycRes() {
        return cycRes;
    }

    public void setCycRes(ArrayList<SzcycGuessModel> cycRes) {
        this.cycRes = cycRes;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getMultipleImg() {
        return multipleImg;
    }

    public void setMultipleImg(String multipleImg) {
        this.multipleImg = multipleImg;
    }
}
