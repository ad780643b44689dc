/*
 * Response bean for the account info request. It extends BaseRespBean with the nested DataBean as
 * its payload type. DataBean holds several double amounts, two int status values, a ticket count
 * and an InnerPacket. Fixed serialVersionUID values on both classes keep their Java serialization
 * form stable when fields are edited compatibly.
 */
package com.briladex.play.common.model;

import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.io.Serializable;

/**
 * description：获取账户信息接口返回Bean
 */
public class AccountInfoRespBean extends BaseRespBean<AccountInfoRespBean.DataBean> {

    /**
     * Pinned so that serialized instances stay readable after compatible changes; changing this
     * value makes older serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -5062438399439709168L;

    public static class DataBean implements Serializable {
        /**
         * DataBean is Serializable in its own right, so it needs its own pinned ID; the outer
         * class's value does not cover it.
         */
        private static final long serialVersionUID = 3291705319159872290L;
        /**
         * Only maybach and lamborghin have matching status fields; lincoln, astonMart and
         * landRover hold an amount alone.
         */
        private double maybach;
        private int maybachStatus;
        private double lamborghin;
        private int lamborghinStatus;
        private double lincoln;
        private double astonMart;
        private double landRover;
        /**
         * A whole-number count, unlike the double amounts above it.
         */
        private int ticketNum;

        /**
         * InnerPacket must itself be Serializable for DataBean to serialize; otherwise writing a
         * non-null value throws NotSerializableException.
         */
        private InnerPacket innerPacket;

        public double getLincoln() {
            return lincoln;
        }

        public void setLincoln(double lincoln) {
            this.lincoln = lincoln;
        }

        public double getAstonMart() {
            return astonMart;
        }

        public void setAstonMart(double astonMart) {
            this.astonMart = astonMart;
        }

        public double getLandRover() {
            return landRover;
        }

        public void setLandRover(double landRover) {
            this.landRover = landRover;
        }

        public double getMaybach() {
            return maybach;
        }

        public void setMaybach(double maybach) {
            this.maybach = maybach;
        }

        public double getLamborghin() {
            return lamborghin;
        }

        public void setLamborghin(double lamborghin) {
            this.lamborghin = lamborghin;
        }

        public int getMaybachStatus() {
            return maybachStatus;
        }

        public void setMaybachStatus(int maybachStatus) {
            this.maybachStatus = maybachStatus;
        }

        public int getLamborghinStatus() {
            return lamborghinStatus;
        }

        public void setLamborghinStatus(int lamborghinStatus) {
            this.lamborghinStatus = lamborghinStatus;
        }

        public int getTicketNum() {
            return ticketNum;
        }

        public void setTicketNum(int ticketNum) {
            this.ticketNum = ticketNum;
        }

        public InnerPacket getInnerPacket() {
            return innerPacket;
        }

        public void setInnerPacket(InnerPacket innerPacket) {
            this.innerPacket = innerPacket;
        }
    }

}
