/*
 * Field-free event whose explicit no-argument constructor sets nothing.
 */
package com.briladex.play.common.event;

import com.briladex.play.sdk.event.BaseEvent;

/**
 * 发红包事件
 */
public class SendRedPacketEvent extends BaseEvent {
	
	
	public SendRedPacketEvent(){

	}
}
