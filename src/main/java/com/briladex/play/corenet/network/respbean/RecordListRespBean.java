/*
 * Typed response for a paged list of records. BaseRespBean is parameterized with the nested
 * DataBean, which pairs the page's RecordListModel items with a PaginationModel for that page.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.PaginationModel;
import com.briladex.play.model.RecordListModel;

import java.io.Serializable;
import java.util.ArrayList;

public class RecordListRespBean extends BaseRespBean<RecordListRespBean.DataBean> {
    private static final long serialVersionUID = 3544520284965585296L;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = -2306675431486251343L;
        private PaginationModel pagination;
        /**
         * Stays null until set. getList hands back this same list, not a copy, so changes made
         * through the returned list show up in the bean.
         */
        private ArrayList<RecordListModel> list;

        public PaginationModel getPagination() {
            return pagination;
        }

        public void setPagination(PaginationModel pagination) {
            this.pagination = pagination;
        }

        public ArrayList<RecordListModel> getList() {
            return list;
        }

        public void setList(ArrayList<RecordListModel> list) {
            this.list = list;
        }
    }
}
