/*
 * Carries the withdrawal-page payload returned by requestWithdrawalHome and delivered through
 * RebatePresenter.loadWithdrawalHome. DataBean holds a cash amount, a count, a money total and an
 * integer proportion as plain fields whose getters and setters do no validation or conversion.
 */
package com.briladex.play.activity.rebate.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

public class WithdrawalRespBean extends BaseRespBean<WithdrawalRespBean.DataBean> {
    public static class DataBean implements Serializable {
        private double canGetCash;
        private int getCount;
        private double totalAchMoney;
        /**
         * Stored as an int, so a fractional value cannot be held in this field.
         */
        private int proportion;
        public double getCanGetCash() {
            return canGetCash;
        }

        public void setCanGetCash(double canGetCash) {
            this.canGetCash = canGetCash;
        }

        public int getGetCount() {
            return getCount;
        }

        public void setGetCount(int getCount) {
            this.getCount = getCount;
        }

        public double getTotalAchMoney() {
            return totalAchMoney;
        }

        public void setTotalAchMoney(double totalAchMoney) {
            this.totalAchMoney = totalAchMoney;
        }

        public int getProportion() {
            return proportion;
        }

        public void setProportion(int proportion) {
            this.proportion = proportion;
        }
    }
}
