package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Sets action to 300005; setIsEmulator passes the boolean to putExtra under key isEmulator.
 */
public class Event300005 extends BaseEvent2{

	public Event300005(){
		action = "300005";
	}

	public void setIsEmulator(boolean isEmulator){
		putExtra("isEmulator", isEmulator);
	}

}
