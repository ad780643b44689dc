/*
 * Event with action "200605"; the gender extra is added only when setGender is called, which
 * forwards the Integer under key "gender".
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/**
 * 设置游戏性别
 */
public class Request200605 extends BaseEvent2 {
    public Request200605() {
        this.action = "200605";
    }

    //性别
    public void setGender(Integer gender){
        putExtra("gender", gender);
    }
}
