/*
 * Analytics event whose constructor only sets the inherited action field to "200617".
 */
package com.briladex.play.event.playmate;

import com.briladex.play.base.analytics.BaseEvent2;

/*
* 按钮点击事件: 点击取消退款
* */
public class Request200617 extends BaseEvent2 {

    public Request200617() {
        action = "200617";
    }

}
