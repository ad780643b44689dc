/*
 * Serializable record entry with an index, a multipleImg string and a createTime value;
 * SzcycService wraps a list of these in LotteryRecordEntity for the lotteryRecord endpoint.
 */
package com.briladex.play.action.szcyc.network;

import java.io.Serializable;

public class LotteryRecordModel implements Serializable {

    private int index;
    private String multipleImg;
    private long createTime;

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
