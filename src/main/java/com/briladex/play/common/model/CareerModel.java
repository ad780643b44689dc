/*
 * Serializable pair of an int id and a name. Without equals or hashCode, two instances with the
 * same id count as different in sets and lists.
 */
package com.briladex.play.common.model;

import java.io.Serializable;

/**
 * A career the user can pick for the profile.
 */
public class CareerModel implements Serializable {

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
