/*
 * Sets action to 300006; setMsg, setCode and setIsEmulator pass a string, an int and a boolean to
 * putExtra under keys msg, code and isEmulator.
 */
package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

public class Event300006 extends BaseEvent2{

	public Event300006(){
		action = "300006";
	}

	public void setMsg(String msg){
		putExtra("msg", msg);
	}

	public void setCode(int code){
		putExtra("code", code);
	}

	public void setIsEmulator(boolean isEmulator){
		putExtra("isEmulator", isEmulator);
	}

}
