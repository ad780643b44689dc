/*
 * Analytics event whose constructor only sets the inherited action field to "200701".
 */
package com.briladex.play.event.friend;

import com.briladex.play.base.analytics.BaseEvent2;

/*
* 按钮点击事件：好友点击发起私聊
* */
public class Request200701 extends BaseEvent2 {

    public Request200701() {
        action = "200701";
    }

}
