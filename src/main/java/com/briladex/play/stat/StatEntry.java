/*
 * Cached statistics record: a status, where 0 means pending, and its serialized payload.
 */
package com.briladex.play.stat;

public class StatEntry {

    private int status;

    private String payload;

    public String getPayload() {
        return payload;
    }

    public int getStatus() {
        return status;
    }
}
