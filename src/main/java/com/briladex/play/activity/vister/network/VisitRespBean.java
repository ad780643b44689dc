/*
 * Response shape for a page of visitors: a BaseRespBean whose data holds the visitor list and its
 * PaginationModel. Either field stays null if it was never set.
 */
package com.briladex.play.activity.vister.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;
import com.briladex.play.model.PaginationModel;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitRespBean extends BaseRespBean<VisitRespBean.DataBean>{

    /**
     * Fixed serial IDs keep the serialized form stable when fields of these classes change.
     */
    private static final long serialVersionUID = -5062438399439709168L;

    public static class DataBean implements Serializable{
        private static final long serialVersionUID = 3291705319159872290L;
        private ArrayList<VisitUserModel> list;
        private PaginationModel pagination;

        public PaginationModel getPagination() {
            return pagination;
        }

        public void setPagination(PaginationModel pagination) {
            this.pagination = pagination;
        }

        public ArrayList<VisitUserModel> getList() {
            return list;
        }

        public void setList(ArrayList<VisitUserModel> list) {
            this.list = list;
        }
    }
}
