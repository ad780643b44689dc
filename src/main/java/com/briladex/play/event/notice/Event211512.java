/*
 * Sets action to 211512; setMsg and setCode pass a string and an int to putExtra as msg and code.
 */
package com.briladex.play.event.notice;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event211512 extends BaseEvent2 {

	public Event211512(){
		action = "211512";
	}
	
	public void setMsg(String msg){
		putExtra("msg", msg);
	}
	
	public void setCode(int code){
		putExtra("code", code);
	}
	
}
