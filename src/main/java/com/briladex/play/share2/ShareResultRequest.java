/*
 * Creates a BaseEvent2 with a fixed action code; setMsg and setCode add msg and code extras.
 */
package com.briladex.play.share2;

import com.briladex.play.base.analytics.BaseEvent2;

public class ShareResultRequest extends BaseEvent2 {

	public ShareResultRequest() {
		super();
		this.action = "200505";
	}

	public void setMsg(String msg) {
		this.putExtra("msg", msg);	//消息内容
	}

	public void setCode(int code) {
		this.putExtra("code", code);	//状态码
	}

}
