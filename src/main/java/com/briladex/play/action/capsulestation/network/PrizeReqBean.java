/*
 * Request body for an activity's records and prize pool. It adds to BaseReqBean the activity id,
 * the lottery type and the paging fields current and pageSize.
 */
package com.briladex.play.action.capsulestation.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * Request for the records and the prize pool of an activity.
 */
public class PrizeReqBean extends BaseReqBean {

    private long activityId;
    private int lotteryType;
    /**
     * The page asked for, with pageSize rows per page; both are 0 until set.
     */
    private int current;
    private int pageSize;

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    public int getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(int lotteryType) {
        this.lotteryType = lotteryType;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
