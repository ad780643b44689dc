/*
 * Pairs a list of TagNumModel tags with one CommentDetailModel in a Serializable DataBean given to
 * BaseRespBean.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.CommentDetailModel;
import com.briladex.play.model.TagNumModel;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentRespBean extends BaseRespBean<CommentRespBean.DataBean> {

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class structure, and
     * adding or removing a field changes it.
     */
    public static class DataBean implements  Serializable{
        private ArrayList<TagNumModel> tag;
        private CommentDetailModel detail;

        public ArrayList<TagNumModel> getTag() {
            return tag;
        }

        public void setTag(ArrayList<TagNumModel> tag) {
            this.tag = tag;
        }

        public CommentDetailModel getDetail() {
            return detail;
        }

        public void setDetail(CommentDetailModel detail) {
            this.detail = detail;
        }
    }
}
