package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Sets action to 300513; setMsg passes the string to putExtra under key msg.
 */
public class Event300513 extends BaseEvent2{

	public Event300513(){
		action = "300513";
	}

	public void setMsg(String msg){
		putExtra("msg", msg);
	}
}
