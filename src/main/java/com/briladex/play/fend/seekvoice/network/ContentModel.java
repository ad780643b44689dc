/*
 * Serializable pair of a title and a body text for one recording prompt, with accessors only.
 */
package com.briladex.play.fend.seekvoice.network;

import java.io.Serializable;

/**
 * A text to record: lyrics or lines.
 */
public class ContentModel  implements Serializable {

    private String title;
    /**
     * Returned as set, and null until assigned.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
