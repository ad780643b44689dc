/*
 * Holds an order id, the tuid and fuid values and a BigDecimal payNum in a Serializable DataBean
 * passed to BaseRespBean as its type argument.
 */
package com.briladex.play.corenet.network.respbean;

import java.io.Serializable;
import java.math.BigDecimal;

public class CommitOrderRespBean extends BaseRespBean<CommitOrderRespBean.DataBean>{

    private static final long serialVersionUID = 3380422704436996157L;

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 706767990790520479L;
		private long	orderId;	//订单号
		private long	tuid;
		private long	fuid;
		
		/**
		 * payNum is a BigDecimal, unlike the long fields, so amounts keep exact decimal digits. It
		 * is null until set, while the long fields default to 0.
		 */
		private BigDecimal payNum;

		public long getOrderId() {
			return orderId;
		}

		public void setOrderId(long orderId) {
			this.orderId = orderId;
		}

		public long getTuid() {
			return tuid;
		}

		public void setTuid(long tuid) {
			this.tuid = tuid;
		}

		public long getFuid() {
			return fuid;
		}

		public void setFuid(long fuid) {
			this.fuid = fuid;
		}

		public BigDecimal getPayNum() {
			return payNum;
		}

		public void setPayNum(BigDecimal payNum) {
			this.payNum = payNum;
		}
		
    }
}
