/*
 * Sets action to 300009; setIsEmulator passes the boolean to putExtra under key isEmulator.
 */
package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event300009 extends BaseEvent2{

	public Event300009(){
		action = "300009";
	}

	public void setIsEmulator(boolean isEmulator){
		putExtra("isEmulator", isEmulator);
	}

}
