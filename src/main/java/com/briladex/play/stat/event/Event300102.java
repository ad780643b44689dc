package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Sets action to 300102; setType passes the int to putExtra under key type.
 */
public class Event300102 extends BaseEvent2{

	public Event300102(){
		action = "300102";
	}
	
	public void setType(int type){
		putExtra("type", type);
	}
	
}
