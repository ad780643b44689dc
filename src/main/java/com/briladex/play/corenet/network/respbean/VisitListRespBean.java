/*
 * Typed response for a paged list of visiting users. The nested DataBean pairs SimpleUserModel
 * entries with the PaginationModel for that page.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.PaginationModel;
import com.briladex.play.model.SimpleUserModel;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitListRespBean extends BaseRespBean<VisitListRespBean.DataBean>{
    private static final long serialVersionUID = -5062438399439709168L;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 3291705319159872290L;
        private PaginationModel pagination;
        /**
         * Null until set. getList returns this same list object, not a copy, so callers share it
         * with the bean.
         */
        private ArrayList<SimpleUserModel> list;

        public PaginationModel getPagination() {
            return pagination;
        }

        public void setPagination(PaginationModel pagination) {
            this.pagination = pagination;
        }

        public ArrayList<SimpleUserModel> getList() {
            return list;
        }

        public void setList(ArrayList<SimpleUserModel> list) {
            this.list = list;
        }
    }
}
