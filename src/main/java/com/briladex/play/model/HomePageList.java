/*
 * Pairs one page of play items with its pagination data in a serializable bean of plain getters
 * and setters.
 */
package com.briladex.play.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageList implements Serializable {

    private static final long serialVersionUID = -343407598024770178L;

    private PaginationModel pagination;
    private ArrayList<PlayItemModel> list;

    public PaginationModel getPagination() {
        return pagination;
    }

    public void setPagination(PaginationModel pagination) {
        this.pagination = pagination;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public ArrayList<PlayItemModel> getList() {
        return list;
    }

    public void setList(ArrayList<PlayItemModel> list) {
        this.list = list;
    }
}
