/*
 * Requests the prompt jump data. fetchPrompt encodes an empty BaseReqBean, posts it through a
 * PromptApi built by the shared HttpClient, and subscribes the caller's callback to the Observable
 * that toSubscribe returns.
 */
package com.briladex.play.prompt.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class PromptPresenter extends BasePresenter {
    public PromptPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    public void fetchPrompt(final HttpCallback<PromptRespBean> callback) {
        BaseReqBean bean = new BaseReqBean();
        toSubscribe(
                HttpClient.getInstance()
                        .create(PromptApi.class)
                        .jump(encode(bean)))
                .subscribe(callback);
    }
}
