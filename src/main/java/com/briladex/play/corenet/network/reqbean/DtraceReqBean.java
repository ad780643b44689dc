/*
 * Request bean carrying one trace id as a String for the dtrace call; it stays null until setId is
 * called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Reports a device trace id.
 */
public class DtraceReqBean extends BaseReqBean {

    private static final long serialVersionUID = 5110998062439324282L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
