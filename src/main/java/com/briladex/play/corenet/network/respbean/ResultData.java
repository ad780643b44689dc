/*
 * Generic holder that pairs one page of items of type Data with its Pagination. Both fields are
 * protected, so subclasses can use them directly as well as through the accessors.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用于封装网络接口数据
 */
public class ResultData<Data> implements Serializable {
    private static final long serialVersionUID = 410322514454225186L;
    protected ArrayList<Data> list;
    protected Pagination pagination;

    public ArrayList<Data> getList() {
        return list;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setList(ArrayList<Data> list) {
        this.list = list;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
