/*
 * Analytics event whose constructor only sets the inherited action field to "200616".
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/*
* C端用户通过陪玩列表的  联系客服
* */
public class Request200616 extends BaseEvent2 {

    public Request200616() {
        action = "200616";
    }

}
