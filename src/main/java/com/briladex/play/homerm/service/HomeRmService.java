/*
 * Retrofit interface for the home endpoints: each method POSTs an encoded request body and returns
 * an RxJava Observable of a typed response. Each nested class fixes the BaseDataEntity payload
 * type, so the response data is parsed into a tab list, a HomePage, hot rooms or guess-like hosts.
 */
package com.briladex.play.homerm.service;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface HomeRmService {

    //所有约玩分类类别
    @POST("/app/business/home/3/tabList")
    Observable<HomeTabList> fetchTabList(@Body RequestBody body);
    class HomeTabList extends BaseDataEntity<ArrayList<HomeRmTab>> {
    }


    //推荐业务页面
    @POST("/app/business/home/3/recommendPage")
    Observable<HomeRecommendPage> fetchRecommendPage(@Body RequestBody body);
    /**
     * HomeRmListView's callback reads getData() from this class to get the HomePage, and treats a
     * null value as an empty page.
     */
    class HomeRecommendPage extends BaseDataEntity<HomePage> {
    }




    //直播间列表
    @POST("/app/business/home/1/hotRoom")
    Observable<HomeHotRoomList> fetchHotRooms(@Body RequestBody body);
    class HomeHotRoomList extends BaseDataEntity<ArrayList<HomeRmHotRoom>>{


    }

    //可能喜欢的主播列表
    @POST("/app/business/home/1/guessLike")
    Observable<HomeGuessLikeList> fetchGuessLikes(@Body RequestBody body);
    class HomeGuessLikeList extends BaseDataEntity<ArrayList<HomeRmGuessLike>> {
    }

}
