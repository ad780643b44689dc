/*
 * Holds one page of BillModel entries plus its PaginationModel in a Serializable DataBean used as
 * BaseRespBean's type argument.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.BillModel;
import com.briladex.play.model.PaginationModel;

import java.io.Serializable;
import java.util.ArrayList;

public class BillRespBean extends BaseRespBean<BillRespBean.DataBean> {
    private static final long serialVersionUID = 3380422704436996157L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 706767990790520479L;

        private PaginationModel pagination;
        /**
         * The list and pagination are separate fields with no link enforced between them. Either
         * may be null if never set, and getList returns the stored list itself, not a copy.
         */
        private ArrayList<BillModel> list;

        public PaginationModel getPagination() {
            return pagination;
        }

        public void setPagination(PaginationModel pagination) {
            this.pagination = pagination;
        }

        public ArrayList<BillModel> getList() {
            return list;
        }

        public void setList(ArrayList<BillModel> list) {
            this.list = list;
        }

    }
}
