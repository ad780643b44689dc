/*
 * Builds rebate request beans, encodes them with the inherited encode method and sends them
 * through a RebateService created from the shared HttpClient. loadRecords returns the Observable
 * without subscribing, so a list view can subscribe to it and page through it. The other four
 * calls pass their Observable through toSubscribe and subscribe the caller's HttpCallback at once,
 * so their results arrive only through that callback.
 */
package com.briladex.play.activity.rebate.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class RebatePresenter extends BasePresenter {
    /**
     * Uses the application context, so a presenter does not hold on to a particular screen's
     * context.
     */
    public RebatePresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * type picks the record set (the lists pass 1 and 2); pageNum is sent as current, and
     * channelId is filled from ChannelUtils2.
     */
    public Observable loadRecords(int type, int pageNum, int pageSize){
        RebateReqBean bean = new RebateReqBean();
        bean.setType(type);
        bean.setCurrent(pageNum);
        bean.setPageSize(pageSize);
        bean.setChannelId(ChannelUtils2.getChannel());
        return HttpClient.getInstance().create(RebateService.class)
                .requestList(encode(bean));
    }

    public void loadHome(HttpCallback<RebateRespBean> callback){
        BaseReqBean bean = new BaseReqBean();
        toSubscribe(
                HttpClient.getInstance().create(RebateService.class)
                .requestHome(encode(bean))
        ).subscribe(callback);
    }

    public void loadDetail(HttpCallback<RebateDetailRespBean> callback){
        BaseReqBean bean = new BaseReqBean();
        toSubscribe(
                HttpClient.getInstance().create(RebateService.class)
                .requestDetail(encode(bean))
        ).subscribe(callback);
    }

    public void loadWithdrawalHome(HttpCallback<WithdrawalRespBean> callback){
        // Home, detail and withdrawal-home requests send a BaseReqBean with no fields set here;
        // only withdraw adds account and amount.
        BaseReqBean bean = new BaseReqBean();
        toSubscribe(
                HttpClient.getInstance().create(RebateService.class)
                        .requestWithdrawalHome(encode(bean))
        ).subscribe(callback);
    }

    public void withdraw(String account, double amount, HttpCallback<NoDataRespBean> callback){
        RebateReqBean bean = new RebateReqBean();
        bean.setAccount(account);
        bean.setAmount(amount);
        toSubscribe(
                HttpClient.getInstance().create(RebateService.class)
                        .requestWithdrawal(encode(bean))
        ).subscribe(callback);
    }
}
