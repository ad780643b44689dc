/*
 * Adds one more level above GodFilterModel: a title and a list of GodFilterModel objects, each
 * with its own choices. The list is stored and returned by reference.
 */
package com.briladex.play.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of home filters under one title.
 */
public class GodFilterModelV2 implements Serializable {

    private static final long serialVersionUID = -2879279498579682319L;

    private String label;
    private ArrayList<GodFilterModel> data;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList<GodFilterModel> getData() {
        return data;
    }

    public void setData(ArrayList<GodFilterModel> data) {
        this.data = data;
    }
}
