/*
 * Sets action to 211506; setMsg and setCode pass a string and an int to putExtra as msg and code.
 */
package com.briladex.play.event.notice;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event211506 extends BaseEvent2 {

	public Event211506(){
		action = "211506";
	}
	
	public void setMsg(String msg){
		putExtra("msg", msg);
	}
	
	public void setCode(int code){
		putExtra("code", code);
	}
	
}
