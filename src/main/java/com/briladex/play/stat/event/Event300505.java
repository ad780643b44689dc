package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Sets action to 300505; setMsg passes the string to putExtra under key msg.
 */
public class Event300505 extends BaseEvent2 {

    public Event300505(){
        action = "300505";
    }

    public void setMsg(String msg){
    	putExtra("msg", msg);
    }
    
}
