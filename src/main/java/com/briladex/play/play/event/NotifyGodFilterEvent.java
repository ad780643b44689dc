/*
 * Plain, non-serializable event object carrying a key, a display label and an int value, all set
 * through setters after construction.
 */
package com.briladex.play.play.event;

/**
 * A filter option was (un)chosen in the god filter list; value -1 clears the key.
 */
public class NotifyGodFilterEvent {

    private String key;
    private String label;
    /**
     * value is 0 when never set, which differs from the -1 clear marker.
     */
    private int value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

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
