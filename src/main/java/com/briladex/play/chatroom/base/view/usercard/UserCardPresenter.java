/*
 * Builds a user-card request from the room id, the uid and the app channel, and encodes it with
 * the base presenter. It then posts the request through the chat HTTP client and subscribes the
 * caller's callback to the result.
 */
package com.briladex.play.chatroom.base.view.usercard;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

public class UserCardPresenter extends BasePresenter {

    /**
     * Hands the application context to the base class, so the presenter does not keep the calling
     * dialog's context.
     */
    public UserCardPresenter(Context context) {
        super(context.getApplicationContext());
    }

    public void requestUserCard(long roomId, long uid, HttpCallback<UserCardRespBean> callback) {
        UserCardReqBean reqBean = new UserCardReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setUid(uid);
        reqBean.setRoomId(roomId);

        toSubscribe(
                HttpClient.getInstance().createForChat(UserCardApi.class)
                        .fetchUserCard(encode(reqBean)))
                .subscribe(callback);
    }

}
