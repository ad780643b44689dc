/*
 * Builds a paged today's-gift request (channel, page, page size, room) and posts it, encoded by
 * BasePresenter.encode, through the chat HTTP client as an Observable the caller subscribes to.
 */
package com.briladex.play.chatroom.gift;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class TodayGiftPresenter  extends BasePresenter {

    public TodayGiftPresenter(Context context) {
        // Passes the application context to the base rather than the caller's context.
        super(context.getApplicationContext());
    }

    public Observable getTodayGifts(long roomId, int current, int pageSize) {
        TodayGiftReqBean request = new TodayGiftReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setCurrent(current);
        request.setPageSize(pageSize);
        request.setRoomId(roomId);
        return HttpClient.getInstance()
                .createForChat(TodayGiftService.class)
                .fetchTodayGifts(encode(request));
    }
}
