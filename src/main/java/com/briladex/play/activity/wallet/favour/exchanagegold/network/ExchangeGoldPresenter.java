/*
 * Builds and sends the two exchange-gold requests. Each method fills an ExchageGoldReqBean,
 * encodes it into a request body with the inherited encode, and obtains ExchangeGoldService from
 * the shared HttpClient. getExchangeRecords returns its Observable unsubscribed, leaving the
 * caller to subscribe, while exchange subscribes the given callback itself through toSubscribe.
 */
package com.briladex.play.activity.wallet.favour.exchanagegold.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import rx.Observable;

public class ExchangeGoldPresenter extends BasePresenter {

    public ExchangeGoldPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    public Observable getExchangeRecords(int flowSheetType, int sheetType,
                                         int current, int pageSize) {
        ExchageGoldReqBean request = new ExchageGoldReqBean();
        // The flowSheetType argument is stored through setVirtualId.
        request.setVirtualId(flowSheetType);
        request.setSheetType(sheetType);
        request.setCurrent(current);
        request.setPageSize(pageSize);
        ExchangeGoldService service = HttpClient.getInstance()
                .create(ExchangeGoldService.class);
        return service.getFlowSheet(encode(request));
    }

    public void exchange(int from, int to, long amount,
                         HttpCallback<NoDataRespBean> callback) {
        ExchageGoldReqBean request = new ExchageGoldReqBean();
        request.setOriginal(from);
        request.setTarget(to);
        request.setAmount(amount);
        ExchangeGoldService service = HttpClient.getInstance()
                .create(ExchangeGoldService.class);
        // The request starts here; the caller learns the outcome only through callback.
        toSubscribe(service.warmValueForGold(encode(request))).subscribe(
                callback);
    }
}
