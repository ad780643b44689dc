/*
 * Adds one long followUid to BaseReqBean; it is zero until setFollowUid runs.
 */
package com.briladex.play.corenet.network.reqbean;

public class CancelCareReqBean  extends BaseReqBean{

    private long followUid;

    public long getFollowUid() {
        return followUid;
    }

    public void setFollowUid(long followUid) {
        this.followUid = followUid;
    }
}
