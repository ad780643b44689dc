/*
 * Wraps the charge options in a DataBean that pairs the list of RatioModel levels with an optional
 * notice made of a flag, a title, a text and an action string. None of the values is checked or
 * derived here.
 */
package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.RatioModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The charge price levels, and the fraud notice shown above them when openNotice is 1.
 */
public class RatioRespBean extends BaseRespBean<RatioRespBean.DataBean> {

    private static final long serialVersionUID = 984445714505872215L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = -1014454743391134912L;

        /**
         * Stays null, not empty, when never set, so callers must check it before iterating.
         */
        private ArrayList<RatioModel> ratioList;
        /**
         * Only the value 1 turns the notice on, so the default 0 and any other value leave it off
         * even when title and notice are filled.
         */
        private int openNotice;
        private String title;
        private String notice;
        /**
         * action is kept as a plain String and is not interpreted here.
         */
        private String action;

        public ArrayList<RatioModel> getRatioList() {
            return ratioList;
        }

        public void setRatioList(ArrayList<RatioModel> ratioList) {
            this.ratioList = ratioList;
        }

        public int getOpenNotice() {
            return openNotice;
        }

        public void setOpenNotice(int openNotice) {
            this.openNotice = openNotice;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
