/*
 * Builds home-page requests and sends them through the Retrofit HomeRmService. Each method fills a
 * fresh HomeRmReq with the current channel and encodes it into the request body. fetchTabList and
 * fetchRecommendPage return the Observable for the caller to subscribe to. fetchHotRooms and
 * fetchGuessLikes instead subscribe the given HttpCallback at once through toSubscribe.
 */
package com.briladex.play.homerm.service;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class HomeRmPresenter extends BasePresenter {


    /**
     * Bound to the application context rather than a caller's context, so a presenter can be
     * created with no arguments.
     */
    public HomeRmPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    public Observable fetchTabList(){
        HomeRmReq req = new HomeRmReq();
        req.setChannelId(ChannelUtils2.getChannel());

        return HttpClient.getInstance().create(HomeRmService.class)
                .fetchTabList(encode(req));
    }

    public Observable fetchRecommendPage(String skillId,int pageNo,int pageSize){
        HomeRmReq req= new HomeRmReq();
        // pageNo becomes current; HomeRmListView passes page numbers starting at 1 and a page size
        // of 20.
        req.current=pageNo;
        req.pageSize=pageSize;
        req.skillId = skillId;
        req.setChannelId(ChannelUtils2.getChannel());

        return HttpClient.getInstance().create(HomeRmService.class)
                .fetchRecommendPage(encode(req));
    }

    public void fetchHotRooms(HttpCallback<HomeRmService.HomeHotRoomList> call){
        HomeRmReq req= new HomeRmReq();
        req.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(HomeRmService.class)
                .fetchHotRooms(encode(req))).subscribe(call);
    }

    public void fetchGuessLikes(HttpCallback<HomeRmService.HomeGuessLikeList> call){
        HomeRmReq req= new HomeRmReq();
        req.setChannelId(ChannelUtils2.getChannel());

        toSubscribe(HttpClient.getInstance().create(HomeRmService.class)
                .fetchGuessLikes(encode(req))).subscribe(call);
    }

}
