/*
 * Builds request beans stamped with the app channel, encodes them with the inherited encode, and
 * sends them through a MarketService proxy obtained from the shared HttpClient.
 * fetchTabListRequest and queryTabList return the Observable for the caller to subscribe to.
 * requestTabList and requestBuy instead pass it through toSubscribe and deliver the result to the
 * given HttpCallback.
 */
package com.briladex.play.activity.market.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class MarketPresenter extends BasePresenter {
	public MarketPresenter() {
		super(MXApplication.get().getApplicationContext());
	}

	public Observable fetchTabListRequest() {
		BaseReqBean reqModel = new BaseReqBean();
		reqModel.setChannelId(ChannelUtils2.getChannel());
		return HttpClient.getInstance().create(MarketService.class).fetchTabList(encode(reqModel));
	}

	public void requestTabList(HttpCallback<MarketService.MarketEntity> callback) {
		toSubscribe(fetchTabListRequest()).subscribe(callback);
	}

	public Observable queryTabList(int curKey) {
		MarketReqBean reqModel = new MarketReqBean();
		reqModel.setChannelId(ChannelUtils2.getChannel());
		// curKey is sent as itemType in the body of the queryTabList call.
		reqModel.setItemType(curKey);
		return HttpClient.getInstance().create(MarketService.class).fetchDetailTabList(encode(reqModel));
	}

	public void requestBuy(long id,HttpCallback<NoDataRespBean> callback) {
		BuyReqBean buyReqBean = new BuyReqBean();
		buyReqBean.setChannelId(ChannelUtils2.getChannel());
		// The id passed in goes out as timeId, the same field BuyModel compares in equals, not as
		// itemId.
		buyReqBean.setTimeId(id);

		toSubscribe(HttpClient.getInstance().create(MarketService.class).buyItem(encode(buyReqBean))).subscribe(callback);
	}
}
