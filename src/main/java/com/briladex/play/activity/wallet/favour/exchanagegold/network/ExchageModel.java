package com.briladex.play.activity.wallet.favour.exchanagegold.network;

import java.io.Serializable;

/**
 * A record of the exchange list; inout 0 income, 1 spent.
 */
public class ExchageModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String content;
    private long createTime;
    private String value;
    private int inout;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getInout() {
        return inout;
    }

    public void setInout(int inout) {
        this.inout = inout;
    }
}
