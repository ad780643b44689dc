/*
 * Serializable holder for one page: list carries the items and pagination carries the Meta
 * details; both stay null until set or filled by deserialization.
 */
package com.briladex.play.ui.data.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of Data items with its paging meta data, e.g. a list with CurPerPageMeta.
 */
public class BaseMetaDataEntity<Data, Meta extends MetaData> implements Serializable {

    private static final long serialVersionUID = 3416203917622640711L;

    protected ArrayList<Data> list;
    protected Meta pagination;

    public ArrayList<Data> getList() {
        return list;
    }

    public void setList(ArrayList<Data> list) {
        this.list = list;
    }

    public Meta getPagination() {
        return pagination;
    }

    public void setPagination(Meta pagination) {
        this.pagination = pagination;
    }
}
