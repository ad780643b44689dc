package com.briladex.play.model;

import java.io.Serializable;

/**
 * A plain id and name pair (game stage, skill tag).
 */
public class NameIdModel implements Serializable {

    private static final long serialVersionUID = 2450920967849873547L;

    private int id;
    private String name;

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
}
