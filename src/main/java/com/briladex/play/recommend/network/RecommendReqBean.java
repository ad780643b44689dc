/*
 * Request body for the one-key follow call: a BaseReqBean that also carries the list of uids to
 * follow.
 */
package com.briladex.play.recommend.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import java.util.ArrayList;

public class RecommendReqBean extends BaseReqBean {
    /**
     * 关注的人的uid列表
     * */
    private ArrayList<Long> followUidList;

    public ArrayList<Long> getFollowUidList() {
        return followUidList;
    }

    public void setFollowUidList(ArrayList<Long> followUidList) {
        this.followUidList = followUidList;
    }
}
