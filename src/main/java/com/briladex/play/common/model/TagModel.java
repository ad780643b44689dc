/*
 * Serializable official tag holding an id, a name, an icon URL and a worn flag kept as an int.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

/**
 * An official tag for a skill; state 1 means the tag is worn.
 */
public class TagModel implements Serializable {

    private int id;
    private String name;
    /** icon url */
    private String img;
    /** 1 worn, 0 not */
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Compare with 1 rather than treating any nonzero value as worn. Values other than 0 and 1 are
     * stored unchanged.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
