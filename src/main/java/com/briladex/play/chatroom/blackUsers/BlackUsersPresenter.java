/*
 * Builds the chat-room requests for a room's blocked-user list: fetch a page, search by nickname,
 * and remove one user. Each method fills a new BlackUsersReqBean with the app channel and room id,
 * gets a BlackUsersService from the shared HttpClient's chat endpoint, and encodes the bean with
 * the base class's encode before calling the service.
 */
package com.briladex.play.chatroom.blackUsers;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class BlackUsersPresenter extends BasePresenter {

    public BlackUsersPresenter(Context context) {
        // Only the application context is passed up, so a presenter made from an Activity does not
        // keep that Activity.
        super(context.getApplicationContext());
    }

    /**
     * Returns the service Observable unsubscribed, so no request goes out until the caller
     * subscribes. current and pageSize are passed to the bean unchanged.
     */
    public Observable fetchBlackUsers(long roomId, int current, int pageSize) {
        BlackUsersReqBean reqBean = new BlackUsersReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setCurrent(current);
        reqBean.setPageSize(pageSize);

        BlackUsersService service = HttpClient.getInstance().createForChat(BlackUsersService.class);
        return service.getBlackUsers(encode(reqBean));
    }

    /**
     * Same request shape as fetchBlackUsers with the nickname added, sent to the service's search
     * call.
     */
    public Observable searchBlackUsers(long roomId, String nickname, int current, int pageSize) {
        BlackUsersReqBean reqBean = new BlackUsersReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setCurrent(current);
        reqBean.setPageSize(pageSize);
        reqBean.setNickname(nickname);

        BlackUsersService service = HttpClient.getInstance().createForChat(BlackUsersService.class);
        return service.searchBlackUsers(encode(reqBean));
    }

    /**
     * Unlike the two query methods, this one sets a uid instead of paging fields. It subscribes at
     * once through the base class's toSubscribe, so the callback receives the result and the
     * caller gets nothing back.
     */
    public void removeBlackUser(final long roomId, long uid, HttpCallback<NoDataRespBean> cb) {
        BlackUsersReqBean reqBean = new BlackUsersReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setUid(uid);

        BlackUsersService service = HttpClient.getInstance().createForChat(BlackUsersService.class);
        Observable o = service.removeBlackUser(encode(reqBean));
        toSubscribe(o).subscribe(cb);
    }
}
