package com.briladex.play.common.event;

import com.briladex.play.sdk.event.BaseEvent;

/**
 * 充值事件
 */
public class ChargeMoneyEvent extends BaseEvent {
	/**
	 * 充值的金额
	 */
	public long price;

}
