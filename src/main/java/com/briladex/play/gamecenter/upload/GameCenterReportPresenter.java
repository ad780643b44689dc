/*
 * Fills a request bean with the game id, score and the channel from ChannelUtils2, encodes it with
 * the inherited encode, and returns the Retrofit observable without subscribing, leaving
 * subscription and threading to the caller.
 */
package com.briladex.play.gamecenter.upload;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class GameCenterReportPresenter extends BasePresenter {

    public GameCenterReportPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    public Observable reportScore(String id, String score) {
        GameCenterUploadReqBean reqBean = new GameCenterUploadReqBean();
        reqBean.setGameId(id);
        reqBean.setScore(score);
        reqBean.setChannelId(ChannelUtils2.getChannel());
        return HttpClient.getInstance().create(GameCenterReportApi.class).reportScore(encode(reqBean));
    }
}
