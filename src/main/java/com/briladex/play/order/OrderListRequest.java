/*
 * Creates a BaseEvent2 with a fixed action code; setUid adds the user id as a uid extra.
 */
package com.briladex.play.order;

import com.briladex.play.base.analytics.BaseEvent2;

public class OrderListRequest extends BaseEvent2 {

	public OrderListRequest() {
		super();
		this.action = "210701";
	}

	public void setUid(long uid) {
		this.putExtra("uid", uid);	//用户id
	}

}
