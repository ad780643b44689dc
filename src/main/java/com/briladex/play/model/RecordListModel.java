/*
 * Serializable record for one line of a history list, holding plain values with no conversion.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * One wallet record line: what happened, when, whether it is income (inout) and the amount as text.
 */
public class RecordListModel implements Serializable {

    private static final long serialVersionUID = -3177358388284460804L;

    private String content;
    /**
     * createTime is a raw long; no formatting or unit is applied here.
     */
    private long createTime;
    /**
     * inout is an int rather than a boolean, so any value is stored as given.
     */
    private int inout;
    /**
     * value is text, so the amount is shown as sent and no arithmetic is done on it.
     */
    private String value;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getInout() {
        return inout;
    }

    public void setInout(int inout) {
        this.inout = inout;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
