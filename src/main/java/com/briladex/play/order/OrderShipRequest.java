/*
 * Creates a BaseEvent2 with a fixed action code; setOrderId adds the order id as an orderId extra.
 */
package com.briladex.play.order;

import com.briladex.play.base.analytics.BaseEvent2;

public class OrderShipRequest extends BaseEvent2 {

	public OrderShipRequest() {
		super();
		this.action = "210704";
	}

	public void setOrderId(long orderId) {
		this.putExtra("orderId", orderId);	//订单id
	}

}
