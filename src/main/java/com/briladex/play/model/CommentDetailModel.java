/*
 * Pairs a PaginationModel with the CommentModel list of the same page. Both start as null, so
 * readers must check them before use.
 */
package com.briladex.play.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of comments.
 */
public class CommentDetailModel implements Serializable {

    private static final long serialVersionUID = -6120865282467179961L;

    private PaginationModel pagination;
    private ArrayList<CommentModel> list;

    public PaginationModel getPagination() {
        return pagination;
    }

    public void setPagination(PaginationModel pagination) {
        this.pagination = pagination;
    }

    public ArrayList<CommentModel> getList() {
        return list;
    }

    public void setList(ArrayList<CommentModel> list) {
        this.list = list;
    }
}
