/*
 * Sets action to 300008; setMsg and setIsEmulator pass a string and a boolean to putExtra as msg
 * and isEmulator.
 */
package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event300008 extends BaseEvent2{

	public Event300008(){
		action = "300008";
	}

	public void setMsg(String msg){
		putExtra("msg", msg);
	}

	public void setIsEmulator(boolean isEmulator){
		putExtra("isEmulator", isEmulator);
	}

}
