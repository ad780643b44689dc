/*
 * Request body for the cp user and listen calls, carrying a visited user's id or a user id; both
 * are boxed, so an id that is not set stays null.
 */
package com.briladex.play.fend.cp.network;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class CpReqBean extends BaseReqBean {

    private Long uid;
    private Long visitUid;

    public Long getVisitUid() {
        return visitUid;
    }

    public void setVisitUid(Long visitUid) {
        this.visitUid = visitUid;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
