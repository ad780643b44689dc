/*
 * Typed response for a paged user search. The nested DataBean pairs a list of SimpleUserModel
 * results with the PaginationModel for the page.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.PaginationModel;
import com.briladex.play.model.SimpleUserModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UserSearchRespBean extends BaseRespBean<UserSearchRespBean.DataBean>{
    private static final long serialVersionUID = -5062438399439709168L;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 3291705319159872290L;
        private PaginationModel pagination;
        /**
         * Null until set. getList returns this same list object, so edits made through it change
         * the bean's contents.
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
