/*
 * Holds a filter key, its title and a list of BaseLabelModel choices. GodFilterModelV2 holds a
 * list of these, giving three levels: group, then filter, then choice.
 */
package com.briladex.play.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A home filter: the key it is sent as, its title and its choices.
 */
public class GodFilterModel implements Serializable {

    private static final long serialVersionUID = -6963623690542947603L;

    private String key;
    private String label;
    /**
     * Null until set, and the getter returns the stored list itself rather than a copy.
     */
    private ArrayList<BaseLabelModel> data;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ArrayList<BaseLabelModel> getData() {
        return data;
    }

    public void setData(ArrayList<BaseLabelModel> data) {
        this.data = data;
    }
}
