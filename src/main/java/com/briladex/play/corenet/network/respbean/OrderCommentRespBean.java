package com.briladex.play.corenet.network.respbean;

import com.briladex.play.activity.followfans.network.SimpleFansUserModel;
import com.briladex.play.model.PaginationModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response for one page of users tied to an order comment, with pagination info.
 */
public class OrderCommentRespBean extends BaseRespBean<OrderCommentRespBean.DataBean> {
    private static final long serialVersionUID = -5062438399439709168L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 3291705319159872290L;

        private PaginationModel pagination;
        /**
         * Items are SimpleFansUserModel, from the followfans package.
         */
        private ArrayList<SimpleFansUserModel> list;

        public PaginationModel getPagination() {
            return pagination;
        }

        public void setPagination(PaginationModel pagination) {
            this.pagination = pagination;
        }

        public ArrayList<SimpleFansUserModel> getList() {
            return list;
        }

        public void setList(ArrayList<SimpleFansUserModel> list) {
            this.list = list;
        }

    }
}
