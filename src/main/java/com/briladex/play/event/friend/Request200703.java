/*
 * Analytics event whose constructor only sets the inherited action field to "200703".
 */
package com.briladex.play.event.friend;

import com.briladex.play.base.analytics.BaseEvent2;

/*
* 按钮点击事件：好友点击发起私聊（陪玩端）
* */
public class Request200703 extends BaseEvent2 {

    public Request200703() {
        action = "200703";
    }

}
