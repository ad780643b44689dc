/*
 * Builds gold sign-in requests on a GoldSignService obtained from the shared HttpClient. The two
 * load methods return the Observable for the caller to subscribe. The two sign-in methods route
 * the call through toSubscribe and subscribe the given HttpCallback themselves.
 */
package com.briladex.play.action.goldsign.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import rx.Observable;

public class GoldSignPresenter extends BasePresenter {
    public GoldSignPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * Returns a raw Observable whose items are GoldSignRespBean, as the service declares. Retrofit
     * Observables are cold, so no request is sent until something subscribes.
     */
    public Observable loadUserInfo() {
        BaseReqBean baseReqBean = new BaseReqBean();
        return HttpClient.getInstance().createAction(GoldSignService.class)
                .getUserInfo(encode(baseReqBean));
    }

    public Observable loadSignInLog() {
        BaseReqBean baseReqBean = new BaseReqBean();
        return HttpClient.getInstance().createAction(GoldSignService.class)
                .getSignInLog(encode(baseReqBean));
    }


    /**
     * The body is a freshly built BaseReqBean passed through encode with nothing set, so signInOne
     * and signInTwo differ only in the endpoint they post to.
     */
    public void signInOne(HttpCallback<NoDataRespBean> callback) {

        BaseReqBean baseReqBean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().createAction(GoldSignService.class)
                .signInOne(encode(baseReqBean))).subscribe(callback);

    }
    public void signInTwo(HttpCallback<NoDataRespBean> callback) {

        BaseReqBean baseReqBean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().createAction(GoldSignService.class)
                .signInTwo(encode(baseReqBean))).subscribe(callback);

    }
}
