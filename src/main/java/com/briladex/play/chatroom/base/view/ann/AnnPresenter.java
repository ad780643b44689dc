/*
 * Builds the announcement request from the app channel and a room id, sends it through the chat
 * HTTP client's AnnService, and hands the reply to the caller's callback.
 */
package com.briladex.play.chatroom.base.view.ann;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class AnnPresenter extends BasePresenter {

    public AnnPresenter(Context context) {
        // Keeps the application context, so a presenter made from a dialog passes no reference to
        // that dialog's context up to BasePresenter.
        super(context.getApplicationContext());
    }

    public void loadAnnouncement(long rood_id, HttpCallback<AnnRespBean> callback) {
        AnnReqBean reqBean = new AnnReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(rood_id);

        Observable<AnnRespBean> observable = HttpClient.getInstance().
                createForChat(AnnService.class)
                .getAnnouncement(encode(reqBean));

        toSubscribe(observable).subscribe(callback);
    }


}
