package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Sets action to 300404; setMsg passes the string to putExtra under key msg.
 */
public class Event300404 extends BaseEvent2 {

    public Event300404(){
        action = "300404";
    }

    public void setMsg(String msg){
    	putExtra("msg", msg);
    }
    
}
