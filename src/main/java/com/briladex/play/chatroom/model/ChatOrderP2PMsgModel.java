/*
 * Serializable holder of four strings and an int type code, each exposed only through a plain
 * getter and setter with no checks.
 */
package com.briladex.play.chatroom.model;

import java.io.Serializable;

public class ChatOrderP2PMsgModel implements Serializable {
    private static final long serialVersionUID = 4881653570771661460L;
    private String content;
    private String pypConfig;
    private String tYx;
    private String localContent;
    private int type;

    public String getPypConfig() {
        return pypConfig;
    }

    public void setPypConfig(String pypConfig) {
        this.pypConfig = pypConfig;
    }

    public String getLocalContent() {
        return localContent;
    }

    public void setLocalContent(String localContent) {
        this.localContent = localContent;
    }

    /**
     * JavaBeans-style introspection reads gettYx and settYx as the property tYx, which matches the
     * field name.
     */
    public String gettYx() {
        return tYx;
    }

    public void settYx(String tYx) {
        this.tYx = tYx;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
