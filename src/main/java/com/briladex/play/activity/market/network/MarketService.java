/*
 * Retrofit interface for three POST endpoints under /app/mall. Each takes an already encoded
 * RequestBody and returns an RxJava Observable. The two nested entity classes fix the list payload
 * types for the tab calls, while the buy call expects a response without a data payload.
 */
package com.briladex.play.activity.market.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MarketService {
	@POST("/app/mall/tabList")
	Observable<MarketEntity> fetchTabList(@Body RequestBody requestBody);

	@POST("/app/mall/queryTabList")
	Observable<MarketDetailEntity> fetchDetailTabList(@Body RequestBody requestBody);

	@POST("/app/mall/buy")
	Observable<NoDataRespBean> buyItem(@Body RequestBody requestBody);

	class MarketEntity extends BaseDataEntity<ArrayList<MarketModel>> {
		private static final long serialVersionUID = -4139281017688220916L;
	}

	class MarketDetailEntity extends BaseDataEntity<ArrayList<MarketDetailModel>> {
		private static final long serialVersionUID = -4139281017688220917L;
	}
}
