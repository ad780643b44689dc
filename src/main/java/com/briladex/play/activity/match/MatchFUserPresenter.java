/*
 * Sends an empty BaseReqBean, with no channel set, to the randomGod endpoint and delivers the
 * result to the caller's HttpCallback through the inherited toSubscribe. The activity creates a
 * new instance for each request.
 */
package com.briladex.play.activity.match;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;

public class MatchFUserPresenter extends BasePresenter {
	public MatchFUserPresenter() {
		super(MXApplication.get());
	}

	public void requestRandomGod(HttpCallback<MatchFUserService.RandomGodEntity> callback) {
		BaseReqBean baseReqBean = new BaseReqBean();
		toSubscribe(HttpClient.getInstance().create(MatchFUserService.class).randomGod(encode(baseReqBean))).subscribe(callback);
	}

}
