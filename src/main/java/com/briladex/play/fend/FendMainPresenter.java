/*
 * Loads the home tab configuration: a FendMainReqBean carrying the app's channel id goes through
 * the inherited encode and is sent by fetchHomeTabs on the shared HttpClient's FendMainService.
 * Only the application context is passed up, never the caller's.
 */
package com.briladex.play.fend;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class FendMainPresenter extends BasePresenter {
    public FendMainPresenter(Context ctx){
        super(ctx.getApplicationContext());
    }
    public Observable loadFendMain()
    {
        FendMainReqBean bean = new FendMainReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        return HttpClient.getInstance().create(FendMainService.class).fetchHomeTabs(encode(bean));
    }
}
