/*
 * Requests the exchange-ratio list: it builds a request carrying the channel id, encodes it and
 * returns the service Observable without subscribing to it, so the caller decides when the request
 * runs.
 */
package com.briladex.play.chatroom.base.view.giftchargemoney;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class GiftChargeMoneyPresenter extends BasePresenter {

    /**
     * Holds the application context rather than the passed one, so a presenter kept by a request
     * does not keep an Activity alive.
     */
    public GiftChargeMoneyPresenter(Context context) {
        super(context.getApplicationContext());
    }

    public Observable fetchRatioList() {
        BaseReqBean baseReqBean = new BaseReqBean();
        baseReqBean.setChannelId(ChannelUtils2.getChannel());
        return HttpClient.getInstance().create(GiftChargeMoneyService.class)
                .getRatioList(encode(baseReqBean));
    }
}
