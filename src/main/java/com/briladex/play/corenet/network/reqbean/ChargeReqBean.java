/*
 * Carries one deposit purchase. When unset, the int fields stay 0, the total stays 0.0 and token
 * stays null.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Charge (deposit) request: the price level, the virtual currency, the pay channel, the total
 * price and the pay password token.
 */
public class ChargeReqBean extends BaseReqBean {

    private static final long serialVersionUID = 3251655986232148101L;

    /**
     * levelId, virtualId and payType are plain ints with no range check in this class; if left
     * unset, they are sent as 0.
     */
    private int levelId;
    private int virtualId;
    private int payType;
    /**
     * Kept as a float, which holds about seven significant decimal digits, so separate cent values
     * stay distinct only for totals below about 100000.
     */
    private float totalPrice;
    private String token;

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public int getVirtualId() {
        return virtualId;
    }

    public void setVirtualId(int virtualId) {
        this.virtualId = virtualId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
