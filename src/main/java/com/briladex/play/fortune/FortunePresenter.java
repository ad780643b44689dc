/*
 * Builds the request bodies for the two fortune calls and returns their Observables for callers to
 * subscribe through PresenterHelper. Both calls send the channel id. The room list call also asks
 * for roomType -1, page 0 and 20 rooms, and goes through the chat client.
 */
package com.briladex.play.fortune;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;

import rx.Observable;

public class FortunePresenter extends BasePresenter {

    public FortunePresenter(Context context) {
        // Passes the application context up rather than the caller's, so a view's context is not
        // what the presenter gets.
        super(context.getApplicationContext());
    }

    public Observable fetchFortune(String channelId) {
        FortuneFloatReqBean reqBean = new FortuneFloatReqBean();
        reqBean.setChannelId(channelId);
        return HttpClient.getInstance().create(
                FortuneFloatService.class
        ).fetchFortune(encode(reqBean));
    }

    public Observable fetchRoomList(String channelId) {
        FortuneFloatReqBean reqBean = new FortuneFloatReqBean();
        reqBean.setChannelId(channelId);
        reqBean.setRoomType(-1);
        reqBean.setCurrent(0);
        reqBean.setPageSize(20);
        return HttpClient.getInstance().createForChat(
                FortuneFloatService.class
        ).fetchHomeRooms(encode(reqBean));
    }


}
