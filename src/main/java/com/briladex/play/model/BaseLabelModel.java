/*
 * Pairs a display string with an int value. The value is 0 until set, so an unset choice cannot be
 * told apart from a choice whose value really is 0.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * One choice of a filter: the text shown and the value sent.
 */
public class BaseLabelModel implements Serializable {

    private static final long serialVersionUID = 4674319401481001500L;

    private String label;
    private int value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
