/*
 * Carries one boolean dispatchStatus on top of BaseReqBean. It is declared after its accessors and
 * stays false until setDispatchStatus runs.
 */
package com.briladex.play.corenet.network.reqbean;

public class ModifyGrabOrderReqBean extends BaseReqBean {

    public boolean isDispatchStatus() {
        return dispatchStatus;
    }

    public void setDispatchStatus(boolean dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    private boolean dispatchStatus;
}
