package com.briladex.play.stat.event;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * Sets action to 300302; setType hands the int to putExtra under key type.
 */
public class Event300302 extends BaseEvent2{

    public Event300302(){
        action = "300302";
    }

    public void setType(int type){
		putExtra("type", type);
	}

}
