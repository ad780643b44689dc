/*
 * Serializable province node holding a name and a list of CityModel children. The list is kept as
 * given, so a null list stays null and readers must check for it.
 */
package com.briladex.play.city;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province with its cities.
 */
public class AreasModel implements Serializable {

    /**
     * Fixed at 1 so serialized copies stay readable after compatible changes to the class.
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
