/*
 * Builds one ranking page request from a page number, a page size and the app channel. It encodes
 * the request through BasePresenter and returns the Retrofit Observable unsubscribed, so nothing
 * is sent until the list subscribes.
 */
package com.briladex.play.gamecenter.ranking;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

 class GameCenterRankingPresenter extends BasePresenter{

    GameCenterRankingPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    Observable fetchPage(int num, int size){

        GameCenterRankingReqBean reqBean  = new GameCenterRankingReqBean();
        reqBean.setCurrent(num);
        reqBean.setPageSize(size);
        reqBean.setChannelId( ChannelUtils2.getChannel());

        return  HttpClient.getInstance().create(GameCenterRankingService.class).listRanking(encode(reqBean));
    }
}
