/*
 * Builds request beans for the backpack endpoints and sends them through the BackpackService that
 * HttpClient creates. Every request carries the channel from ChannelUtils2 and is turned into a
 * request body by the inherited encode(). The void methods pass the Observable through the
 * inherited toSubscribe() and then subscribe the caller's HttpCallback, which starts the call. The
 * Observable methods return streams that are not yet subscribed.
 */
package com.briladex.play.activity.backpack.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.respbean.BaseRespBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class BackpackPresenter extends BasePresenter {
    public BackpackPresenter() {
        // The base presenter gets the application context rather than a caller's context, so a
        // presenter can be created anywhere, as BackView does for each request.
        super(MXApplication.get().getApplicationContext());
    }
    public Observable propTypesObservable() {
        // The type list needs only the channel, so the plain BaseReqBean is enough.
        BaseReqBean reqBean = new BaseReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        return HttpClient.getInstance().create(BackpackService.class).getPropTypes(encode(reqBean));
    }

    public void loadPropTypes(HttpCallback<BackpackService.PropsEntity> callback) {
        // Subscribing is what sends the request; before that, toSubscribe from the base class is
        // applied to the stream.
        toSubscribe(propTypesObservable()).subscribe(callback);
    }

    /**
     * Builds the detail-list request for one itemType and returns it without subscribing.
     */
    public Observable propDetailObservable(int itemType) {
        BackpackReqBean reqBean = new BackpackReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setItemType(itemType);
        return HttpClient.getInstance().create(BackpackService.class).getPropDetail(encode(reqBean));
    }

    /**
     * useProp and cancelUseProp send the same three fields (channel, itemType, itemId) and differ
     * only in the endpoint they call.
     */
    public void useProp(int itemType,long id,HttpCallback<BaseRespBean> callback){
        BackpackReqBean reqBean = new BackpackReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setItemType(itemType);
        reqBean.setItemId(id);
        toSubscribe(HttpClient.getInstance().create(BackpackService.class).useProp(encode(reqBean))).subscribe(callback);
    }

    public void cancelUseProp(int itemType,long id,HttpCallback<BaseRespBean> callback){
        BackpackReqBean reqBean = new BackpackReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setItemType(itemType);
        reqBean.setItemId(id);
        toSubscribe(HttpClient.getInstance().create(BackpackService.class).cancelUseProp(encode(reqBean))).subscribe(callback);
    }
}
