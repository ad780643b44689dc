/*
 * Sends the free-gift request for a given level through the chat HTTP client. requestFreeGift
 * fills a GiftFreeReqBean with the app channel and the level, encodes it, posts it through
 * GiftFreeService, and hands the response to the caller's HttpCallback via BasePresenter's
 * toSubscribe.
 */
package com.briladex.play.chatroom.base.view.giftfree;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

public class GiftFreeRequest extends BasePresenter {

    public GiftFreeRequest(Context context) {
        super(context.getApplicationContext());
    }

    /** 请求免费礼物*/
    public void requestFreeGift(long level, HttpCallback<GiftFreeService.GiftFreeEntity> callback){
        GiftFreeReqBean bean = new GiftFreeReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.level = level;
        toSubscribe(HttpClient.getInstance().createForChat(GiftFreeService.class)
                .fetchSelfTiming(encode(bean)))
                .subscribe(callback);
    }
}
