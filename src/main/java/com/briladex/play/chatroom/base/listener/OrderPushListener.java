/*
 * Receives order push data wrapped in an OrderPushRespBean.
 */
package com.briladex.play.chatroom.base.listener;

import com.briladex.play.corenet.network.respbean.OrderPushRespBean;

public interface OrderPushListener {
    void onOrderPush(OrderPushRespBean push);
}
