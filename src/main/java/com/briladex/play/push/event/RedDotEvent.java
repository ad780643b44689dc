/*
 * Immutable event object with two int fields; the one-argument constructor leaves itemId at 0.
 */
package com.briladex.play.push.event;

/**
 * Posted (sticky) when a command message changes a red dot: type is the command type, itemId the
 * item it concerns (0 when none).
 */
public class RedDotEvent {

    /**
     * Fields have getters only, so an event's values cannot change once it is created.
     */
    private int type;
    private int itemId;

    public RedDotEvent(int type) {
        this.type = type;
    }

    public RedDotEvent(int type, int itemId) {
        this.type = type;
        this.itemId = itemId;
    }

    public int getType() {
        return type;
    }

    public int getItemId() {
        return itemId;
    }
}
