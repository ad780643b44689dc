package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Sets action to 300111; setMsg and setCode pass a string and an int to putExtra as msg and code.
 */
public class Event300111 extends BaseEvent2{

	public Event300111(){
		action = "300111";
	}

	public void setMsg(String msg){
		putExtra("msg", msg);
	}
	
	public void setCode(int code){
		putExtra("code", code);
	}
	
}
