/*
 * Request bean for converting one currency into another.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * Exchanges an amount of one virtual currency (original) into another (target).
 */
public class ExchangeReqBean extends BaseReqBean {

    private static final long serialVersionUID = -6849478754884341729L;

    /**
     * original and target are int currency ids that this class sets independently; nothing here
     * stops them from being equal.
     */
    private int original;
    private int target;
    /**
     * Kept as a float, so fractional amounts such as 2.5 can be sent.
     */
    private float amount;

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
