/*
 * Builds youth-mode requests and hands them to the shared HTTP client. Each call encodes a request
 * bean through the BasePresenter helpers and subscribes the given callback, so results arrive
 * through HttpCallback rather than a return value.
 */
package com.briladex.play.activity.youth.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

public class YouthPresenter extends BasePresenter{

    public YouthPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * The activities call this with state 1 and a code to enable youth mode, and with state 0 and
     * an empty string to disable it.
     */
    public void setPassword(String password, int state, HttpCallback<NoDataRespBean> callback) {
        YouthReqBean youthReqBean = new YouthReqBean();
        youthReqBean.setYoungPassword(password);
        youthReqBean.setYoungState(state);

        toSubscribe(HttpClient.getInstance().create(YouthApi.class).setPassword(encode(youthReqBean))).subscribe(callback);
    }


    public void getPassword(HttpCallback<YouthRespBean> callback){
        BaseReqBean baseReqBean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().create(YouthApi.class).getPassword(encode(baseReqBean))).subscribe(callback);

    }
}
