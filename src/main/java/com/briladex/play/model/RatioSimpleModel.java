/*
 * Keeps a pair of double ratios, fromRatio and toRatio, in a serializable bean with no range check
 * between them.
 */
package com.briladex.play.model;

import java.io.Serializable;

public class RatioSimpleModel implements Serializable {

    private static final long serialVersionUID = -7034520114995171577L;

    /**
     * Unset values read as 0.0.
     */
    private double fromRatio;

    private double toRatio;

    public double getFromRatio() {
        return fromRatio;
    }

    public void setFromRatio(double fromRatio) {
        this.fromRatio = fromRatio;
    }

    public double getToRatio() {
        return toRatio;
    }

    public void setToRatio(double toRatio) {
        this.toRatio = toRatio;
    }
}
