/*
 * Holds a single mutable boolean flag, set by the constructor.
 */
package com.briladex.play.homerm.view;

public class BooleanHolder {
    public boolean enabled = false;

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
