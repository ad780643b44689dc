/*
 * Holds the payload of the rebate detail response, which RebatePresenter.loadDetail requests
 * through RebateService.requestDetail. The generic BaseRespBean parent carries the response
 * envelope, and the nested DataBean keeps three money amounts and a count as plain fields whose
 * getters and setters do no checks or conversion.
 */
package com.briladex.play.activity.rebate.network;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

public class RebateDetailRespBean  extends BaseRespBean<RebateDetailRespBean.DataBean> {
    public static class DataBean implements Serializable {
        private double cumulativeIncome; //累计赚取
        private double extractableMoney; //可提现
        private double settlementMoney; //结算金额
        /**
         * Count returned alongside the amounts; the code here only stores and exposes it.
         */
        private int getCount;

        public double getCumulativeIncome() {
            return cumulativeIncome;
        }

        public void setCumulativeIncome(double cumulativeIncome) {
            this.cumulativeIncome = cumulativeIncome;
        }

        public double getExtractableMoney() {
            return extractableMoney;
        }

        public void setExtractableMoney(double extractableMoney) {
            this.extractableMoney = extractableMoney;
        }

        public double getSettlementMoney() {
            return settlementMoney;
        }

        public void setSettlementMoney(double settlementMoney) {
            this.settlementMoney = settlementMoney;
        }

        public int getGetCount() {
            return getCount;
        }

        public void setGetCount(int getCount) {
            this.getCount = getCount;
        }
    }
}
