/*
 * Builds sign-in requests and sends them through the SignService Retrofit interface, which it
 * creates from the shared HttpClient. Each method fills a request bean and turns it into a request
 * body with the inherited encode. The cumulative list call returns the raw Observable for the
 * caller to subscribe to. The other calls pass the Observable through toSubscribe and subscribe
 * the given callback.
 */
package com.briladex.play.activity.sign.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import rx.Observable;

public class SignPresenter extends BasePresenter {

    public SignPresenter() {
        super(MXApplication.get());
    }

    /**
     * Returned unsubscribed so that SignView can hand it to its data loader; the body carries no
     * fields beyond the base bean.
     */
    public Observable getCumulativeList() {
        BaseReqBean body = new BaseReqBean();
        return HttpClient.getInstance().createAction(SignService.class)
                .getCumulativeList(encode(body));
    }

    public void getMainInfo(HttpCallback<SignMainRespBean> callback) {
        BaseReqBean body = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().createAction(SignService.class)
                .getMainInfo(encode(body)))
                .subscribe(callback);
    }

    /**
     * Only the activity id is set; sign and signCumulative differ only in the endpoint they post
     * to.
     */
    public void sign(int activityId, HttpCallback<SignRespBean> callback) {
        SignBean signBean = new SignBean();
        signBean.setActivityId(activityId);
        toSubscribe(HttpClient.getInstance().createAction(SignService.class)
                .sign(encode(signBean))).subscribe(callback);
    }

    public void signCumulative(int activityId, HttpCallback<SignRespBean> callback) {
        SignBean signBean = new SignBean();
        signBean.setActivityId(activityId);
        toSubscribe(HttpClient.getInstance().createAction(SignService.class)
                .signCumulative(encode(signBean)))
                .subscribe(callback);
    }
}
