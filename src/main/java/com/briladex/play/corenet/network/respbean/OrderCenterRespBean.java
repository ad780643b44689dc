package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.OrderCenterModel;
import com.briladex.play.model.PaginationModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response for one page of orders.
 */
public class OrderCenterRespBean extends BaseRespBean<OrderCenterRespBean.DataBean> {

    public static class DataBean implements Serializable{

        /**
         * Null is possible when the server sends no list. Treat it like an empty page.
         */
        private ArrayList<OrderCenterModel> list;
        private PaginationModel pagination;

        public ArrayList<OrderCenterModel> getList() {
            return list;
        }

        public void setList(ArrayList<OrderCenterModel> list) {
            this.list = list;
        }

        public PaginationModel getPagination() {
            return pagination;
        }

        public void setPagination(PaginationModel pagination) {
            this.pagination = pagination;
        }

    }
}
