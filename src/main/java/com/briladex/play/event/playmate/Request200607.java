/*
 * Event with action "200607" that can carry two extras, "playType" and "gender"; the constructor
 * adds neither, so each appears only after its own setter runs, in any order.
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/*
* 点击游戏彩色图标跳转陪玩列表
* 跳转陪玩列表
* */
public class Request200607 extends BaseEvent2 {

    public Request200607() {
        action = "200607";
    }

    //游戏ID
    public void setPlayType(int playType) {
        putExtra("playType", playType);//陪玩列表带入的游戏id
    }
    //性别
    public void setGender(Integer gender){
        putExtra("gender", gender);
    }

}
