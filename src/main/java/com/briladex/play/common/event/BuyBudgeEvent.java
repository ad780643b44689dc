package com.briladex.play.common.event;

import com.briladex.play.sdk.event.BaseEvent;

/**
 * 购买的勋章事件
 */
public class BuyBudgeEvent extends BaseEvent {
}
