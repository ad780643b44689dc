/*
 * Request bean holding the companion's user id as a long uid, which is 0 until setUid is called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks for the most orders a companion can take.
 */
public class QueryMaxOrderReqBean extends BaseReqBean {

    private static final long serialVersionUID = 1928429263624343106L;

    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
