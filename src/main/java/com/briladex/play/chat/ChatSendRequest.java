/*
 * Creates a BaseEvent2 with a fixed action code; setMsg adds a msg text extra.
 */
package com.briladex.play.chat;

import com.briladex.play.base.analytics.BaseEvent2;

public class ChatSendRequest extends BaseEvent2 {

	public ChatSendRequest() {
		super();
		this.action = "211314";
	}

	public void setMsg(String msg) {
		this.putExtra("msg", msg);	//消息内容
	}

}
