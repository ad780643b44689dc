/*
 * Creates a BaseEvent2 with a fixed action code; setOrderId adds an orderId extra.
 */
package com.briladex.play.order;

import com.briladex.play.base.analytics.BaseEvent2;

public class OrderPayRequest extends BaseEvent2 {

	public OrderPayRequest() {
		super();
		this.action = "210703";
	}

	public void setOrderId(long orderId) {
		this.putExtra("orderId", orderId);	//订单id
	}

}
