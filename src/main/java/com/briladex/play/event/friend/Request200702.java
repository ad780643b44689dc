/*
 * Analytics event whose constructor only sets the inherited action field to "200702".
 */
package com.briladex.play.event.friend;

import com.briladex.play.base.analytics.BaseEvent2;

/*
* 按钮点击事件：好友点击取消备注（取消收藏）
* */
public class Request200702 extends BaseEvent2 {

    public Request200702() {
        action = "200702";
    }


}
