/*
 * Serializable node that can nest: children holds further CityModel entries, so one type serves
 * both a city and the districts under it.
 */
package com.briladex.play.city;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city; for the municipalities the loader lifts the districts (children) up one level.
 */
public class CityModel implements Serializable {

    /**
     * A fixed version keeps older serialized trees readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private ArrayList<CityModel> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CityModel> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<CityModel> children) {
        this.children = children;
    }
}
