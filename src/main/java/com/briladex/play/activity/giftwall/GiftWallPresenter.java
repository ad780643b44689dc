/*
 * Builds gift wall requests for a user. requestGiftWall returns an Observable for one page that
 * has not been subscribed, so the list views can run it themselves. requestUserGiftWall wraps and
 * subscribes its call immediately with the caller's callback.
 */
package com.briladex.play.activity.giftwall;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class GiftWallPresenter extends BasePresenter {

    public GiftWallPresenter(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * 礼物礼墙列表（个人）
     */
    public Observable requestGiftWall(long uid, int pageNum, int pageSize) {
        GiftWallReqBean giftWallReqBean = new GiftWallReqBean();
        giftWallReqBean.setChannelId(ChannelUtils2.getChannel());
        giftWallReqBean.setUid(uid);
        giftWallReqBean.setCurrent(pageNum);
        giftWallReqBean.setPageSize(pageSize);
        // The request bean is passed through encode and then posted as the body; the channel id is
        // set here but not for the user wall request.
        return HttpClient.getInstance().create(GiftWallService.class).getGiftWall(encode(giftWallReqBean));
    }

    /**
     * 个人礼物礼墙
     */
    public void requestUserGiftWall(long uid, HttpCallback<UserGiftWallRespBean> httpCallback) {
        GiftWallReqBean giftWallReqBean = new GiftWallReqBean();
        giftWallReqBean.setUid(uid);
        // The Subscription returned by subscribe is not kept, so the callback is the caller's only
        // link to this request.
        toSubscribe(HttpClient.getInstance().create(GiftWallService.class).getUserGiftWall(encode(giftWallReqBean))).subscribe(httpCallback);
    }
}
