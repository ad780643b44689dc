/*
 * Request body for the like or dislike call, carrying the dynamic ID and an int choice that
 * SeekVoicePresenter.likeLess fills from its likeLessType argument.
 */
package com.briladex.play.fend.seekvoice.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * 喜欢/不喜欢请求实体
 */
public class LikeLessReqBean extends BaseReqBean {
    //动态ID
    private long dynamicId;
    /**
     * Holds the like or dislike value passed to likeLess.
     */
    private int unlike;

    public long getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getUnlike() {
        return unlike;
    }

    public void setUnlike(int unlike) {
        this.unlike = unlike;
    }
}
