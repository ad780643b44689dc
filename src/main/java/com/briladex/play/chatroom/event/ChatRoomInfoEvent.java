/*
 * Event carrying a sequence id, title, subtitle and count, all set once in the constructor with no
 * setters. The constructor takes count before subtitle, so callers must keep that argument order.
 */
package com.briladex.play.chatroom.event;

public class ChatRoomInfoEvent {
    private long seqId;
    private String title;
    private String subtitle;
    private int count;

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }

    public ChatRoomInfoEvent(long seqId, String title, int count, String subtitle) {
        this.seqId = seqId;
        this.title = title;
        this.count = count;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public long getSeqId() {
        return seqId;
    }
}
