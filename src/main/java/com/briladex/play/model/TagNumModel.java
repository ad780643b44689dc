/*
 * Serializable name-and-count pair for one tag.
 */
package com.briladex.play.model;

import java.io.Serializable;

/**
 * A tag with how many times it was given.
 */
public class TagNumModel implements Serializable {

    private static final long serialVersionUID = 8398942034405268587L;

    private String name;
    /**
     * num is held as a String, not a number, so it is shown as given and must be parsed before any
     * arithmetic or sorting by value.
     */
    private String num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
