/*
 * Sets action to 211503; setMsg and setCode pass a string and an int to putExtra as msg and code.
 */
package com.briladex.play.event.notice;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event211503 extends BaseEvent2 {

	public Event211503(){
		action = "211503";
	}
	
	public void setMsg(String msg){
		putExtra("msg", msg);
	}
	
	public void setCode(int code){
		putExtra("code", code);
	}
	
}
