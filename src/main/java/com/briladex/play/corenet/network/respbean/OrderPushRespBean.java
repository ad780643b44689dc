package com.briladex.play.corenet.network.respbean;

import com.briladex.play.model.OrderPushModel;

import java.io.Serializable;

/**
 * Response for a pushed order, with a time value from the sender.
 */
public class OrderPushRespBean extends BaseRespBean<OrderPushRespBean.DataBean> {

    public static class DataBean implements Serializable {

        /**
         * A primitive long, so 0 means it was absent.
         */
        private long currTime;
        private OrderPushModel order;

        public long getCurrTime() {
            return currTime;
        }

        public void setCurrTime(long currTime) {
            this.currTime = currTime;
        }

        public OrderPushModel getOrder() {
            return order;
        }

        public void setOrder(OrderPushModel order) {
            this.order = order;
        }

    }
}
