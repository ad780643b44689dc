package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Sets action to 300202; setType passes the int to putExtra under key type.
 */
public class Event300202 extends BaseEvent2{

	public Event300202(){
		action = "300202";
	}
	
	public void setType(int type){
		putExtra("type", type);
	}
	
}
