/*
 * Builds gift requests and sends them through the shared HTTP client's MsgGiftService. list hands
 * back an unsubscribed observable for the caller to run, while giving subscribes the supplied
 * callback itself.
 */
package com.briladex.play.chatroom.view.gift;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;

import rx.Observable;

public class MsgGiftPresenter extends BasePresenter {

    public MsgGiftPresenter(Context context) {
        // Stores the application context, not the one passed in.
        super(context.getApplicationContext());
    }

    public Observable list(int type) {
        MsgGiftReqBean giftReqBean = new MsgGiftReqBean();
        giftReqBean.setType(type);
        Observable m = HttpClient.getInstance().create(MsgGiftService.class).list(encode(giftReqBean));
        return m;
    }


    public void giving(int coinType, long fuid , long tuid , long giftId , int type, int giftNum, boolean isCar, HttpCallback<MsgGiftService.GiftRespEntity> mHttpCallback){

        MsgGiftGivingReqBean giftGivingReqBean = new MsgGiftGivingReqBean();
        giftGivingReqBean.setFuid(fuid);
        giftGivingReqBean.setTuid(tuid);
        giftGivingReqBean.setGiftId(giftId);
        giftGivingReqBean.setType(type);
        giftGivingReqBean.setGiftNum(giftNum);
        giftGivingReqBean.setCoinType(coinType);
        giftGivingReqBean.setCar(isCar);


        // The bean is encoded into the request body and the call goes through the base class's
        // toSubscribe before the callback is attached.
        toSubscribe(HttpClient.getInstance().create(MsgGiftService.class).giving(encode(giftGivingReqBean))).subscribe(mHttpCallback);
    }

}
