package com.briladex.play.chatroom.base.view.giftfree;

import com.briladex.play.corenet.network.reqbean.BaseReqBean;

/**
 * 请求免费礼物的请求Bean
 */
public class GiftFreeReqBean extends BaseReqBean {
    /**
     * 送免费礼物的等级
     */
    public long level;
}
