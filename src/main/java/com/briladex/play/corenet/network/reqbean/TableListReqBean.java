/*
 * Carries one int location on top of BaseReqBean.
 */
package com.briladex.play.corenet.network.reqbean;

public class TableListReqBean extends BaseReqBean {

    private int location;

    /**
     * The getter widens the stored int to a long, so setLocation(5) makes this return 5L.
     */
    public long getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
