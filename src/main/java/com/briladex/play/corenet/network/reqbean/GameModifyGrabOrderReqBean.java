/*
 * Holds one boolean, isGrabOrder, on top of BaseReqBean. Its accessors come before the field, and
 * it defaults to false.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * 修改抢单状态
 *
 */
public class GameModifyGrabOrderReqBean extends BaseReqBean {
    public boolean isGrabOrder() {
        return isGrabOrder;
    }

    public void setGrabOrder(boolean grabOrder) {
        isGrabOrder = grabOrder;
    }

    private boolean isGrabOrder;


}
