/*
 * Builds the request for a room's up-host member list. It fills a UpHostReqBean with the app
 * channel and the room id, encodes it through the base presenter, and posts it with UpHostService.
 * createRequest returns the Observable for callers that subscribe to it themselves, while
 * loadUpHosts subscribes it through toSubscribe with a callback.
 */
package com.briladex.play.chatroom.base.view.uphost;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class UpHostPresenter extends BasePresenter {

    public UpHostPresenter(Context context) {
        super(context.getApplicationContext());
    }


    public Observable createRequest(long roomId) {
        UpHostReqBean bean = new UpHostReqBean();
        bean.setChannelId(ChannelUtils2.getChannel());
        bean.setRoomId(roomId);
        Observable ob = HttpClient.getInstance().createForChat(UpHostService.class).fetchUpHostList(encode(bean));
        return ob;
    }

    public void loadUpHosts(long roomId, HttpCallback<UpHostService.UpHostEntity> callback) {
        Observable ob = createRequest(roomId);
        toSubscribe(ob).subscribe(callback);
    }

}
