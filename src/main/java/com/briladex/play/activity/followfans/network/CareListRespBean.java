/*
 * Response shape shared by both follow-list endpoints: the BaseRespBean wrapper carries a DataBean
 * holding pagination info and the list of SimpleFansUserModel rows.
 */
package com.briladex.play.activity.followfans.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;
import com.briladex.play.model.PaginationModel;

import java.io.Serializable;
import java.util.ArrayList;

public class CareListRespBean extends BaseRespBean<CareListRespBean.DataBean> {

    private static final long serialVersionUID = -5062438399439709168L;

    /**
     * Serializable along with the outer bean. FollowList reads only list, not pagination, and
     * judges whether more pages exist from the list size.
     */
    public static class DataBean implements Serializable{
        private static final long serialVersionUID = 3291705319159872290L;

        private PaginationModel pagination;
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
