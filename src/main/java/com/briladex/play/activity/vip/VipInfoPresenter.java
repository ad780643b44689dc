/*
 * Builds the VIP level request. A BaseReqBean carrying only the channel id is encoded by the base
 * presenter and posted through a Retrofit VipService created from the shared HttpClient. The
 * Observable is returned unsubscribed, so the caller decides when the request runs.
 */
package com.briladex.play.activity.vip;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class VipInfoPresenter extends BasePresenter {
    /**
     * Only the application context is handed to the base presenter, even when an Activity is
     * passed in.
     */
    public VipInfoPresenter(Context context) {
        super(context.getApplicationContext());
    }

    public Observable fetchVipInfo() {
        BaseReqBean reqBean = new BaseReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        VipService service = HttpClient.getInstance().create(VipService.class);
        return service.fetchVipInfo(encode(reqBean));
    }
}
