/*
 * Sets action to 300010; setIsEmulator passes the boolean to putExtra under key isEmulator.
 */
package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event300010 extends BaseEvent2{

	public Event300010(){
		action = "300010";
	}

	public void setIsEmulator(boolean isEmulator){
		putExtra("isEmulator", isEmulator);
	}

}
