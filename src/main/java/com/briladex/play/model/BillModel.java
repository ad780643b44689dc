/*
 * Holds one bill line as stored fields only. The amount stays the text it arrived as, so any
 * arithmetic on it needs parsing first.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * One bill line: what it was for, when, whether it is income (inout) and the amount as text.
 */
public class BillModel implements Serializable {

    private static final long serialVersionUID = 6484073340737377872L;

    private String content;
    /**
     * A long count stored as given; turning it into a readable date is left to the caller.
     */
    private long createTime;
    private int inout;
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
