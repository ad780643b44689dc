/*
 * Builds one game center page request: the page number, page size and app channel go into a
 * GameCenterReqBean, and BasePresenter.encode turns it into a body. The Retrofit call is returned
 * unsubscribed, so the request runs only when the caller subscribes.
 */
package com.briladex.play.gamecenter;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

 class GameCenterPresenter extends BasePresenter{

    GameCenterPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    Observable fetchPage(int num,int size){

        GameCenterReqBean reqBean  = new GameCenterReqBean();
        reqBean.setCurrent(num);
        reqBean.setPageSize(size);
        reqBean.setChannelId( ChannelUtils2.getChannel());

        return  HttpClient.getInstance().create(GameCenterListService.class).listGameCenter(encode(reqBean));
    }
}
