/*
 * Sets action to 211509; setMsg and setCode pass a string and an int to putExtra as msg and code.
 */
package com.briladex.play.event.notice;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event211509 extends BaseEvent2 {

	public Event211509(){
		action = "211509";
	}
	
	public void setMsg(String msg){
		putExtra("msg", msg);
	}
	
	public void setCode(int code){
		putExtra("code", code);
	}
	
}
