/*
 * Sends the blind-date room actions. Each method fills a ChatRoomBlindDateReqBean with the room
 * id, plus the seat index for chooseSeat. It then encodes the bean into a RequestBody, creates
 * BlindDateApi through HttpClient's chat client and passes the Observable through toSubscribe. The
 * caller's HttpCallback is subscribed to that Observable. Results arrive only through that
 * callback, since every method returns void.
 */
package com.briladex.play.chatroom.base.template.blinddate;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.ResultEntity;

public class BlindDatePresenter extends BasePresenter {
    public BlindDatePresenter(Context context) {
        // Keeps the application context, so a presenter built from an Activity does not hold a
        // reference to that Activity.
        super(context.getApplicationContext());
    }

    public void start(long roomId, HttpCallback<ResultEntity> callBack) {
        ChatRoomBlindDateReqBean reqBean = new ChatRoomBlindDateReqBean();
        reqBean.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(BlindDateApi.class).start(encode(reqBean))).subscribe(callBack);
    }

    public void next(long roomId, HttpCallback<ResultEntity> callBack) {
        ChatRoomBlindDateReqBean reqBean = new ChatRoomBlindDateReqBean();
        reqBean.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(BlindDateApi.class).next(encode(reqBean))).subscribe(callBack);
    }

    public void previous(long roomId, HttpCallback<ResultEntity> callBack) {
        ChatRoomBlindDateReqBean reqBean = new ChatRoomBlindDateReqBean();
        reqBean.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(BlindDateApi.class).previous(encode(reqBean))).subscribe(callBack);
    }

    /**
     * The other requests leave seatIndex at its default of 0.
     */
    public void chooseSeat(long roomId, int seatIndex, HttpCallback<ResultEntity> callBack) {
        ChatRoomBlindDateReqBean reqBean = new ChatRoomBlindDateReqBean();
        reqBean.setRoomId(roomId);
        reqBean.setSeatIndex(seatIndex);
        toSubscribe(HttpClient.getInstance().createForChat(BlindDateApi.class).choose(encode(reqBean))).subscribe(callBack);
    }

    public void publish(long roomId, HttpCallback<ResultEntity> callBack) {
        ChatRoomBlindDateReqBean reqBean = new ChatRoomBlindDateReqBean();
        reqBean.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(BlindDateApi.class).publish(encode(reqBean))).subscribe(callBack);
    }
}
