package com.briladex.play.chatroom.model;

import java.io.Serializable;

public class YxExtendModel implements Serializable {
    private long uid;
    private String pypValue;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPypValue() {
        return pypValue;
    }

    public void setPypValue(String pypValue) {
        this.pypValue = pypValue;
    }
}
