/*
 * Event with action "200606"; the playType extra is added only when setPlayType is called, which
 * forwards the int under key "playType".
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

public class Request200606 extends BaseEvent2 {

    public Request200606() {
        action = "200606";
    }

    //游戏ID
    public void setPlayType(int playType) {
        putExtra("playType", playType);//陪玩列表带入的游戏id
    }
}
