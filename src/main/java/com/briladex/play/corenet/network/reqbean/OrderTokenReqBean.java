/*
 * Request bean holding a single int type, which stays 0 unless setType is called.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Asks for an order token of a type, used once when the order is placed.
 */
public class OrderTokenReqBean extends BaseReqBean {

    private static final long serialVersionUID = 5078971602333502557L;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
