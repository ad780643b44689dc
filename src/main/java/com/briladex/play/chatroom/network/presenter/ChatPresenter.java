/*
 * Fetches the private chat's quick phrases. shortcut builds a ShortcutReqBean with the app channel
 * and the requested text type, encodes it and sends it through the chat client's ChatRoomService,
 * then delivers the response to the given callback.
 */
package com.briladex.play.chatroom.network.presenter;

import android.content.Context;

import com.briladex.play.chatroom.base.service.ChatRoomService;
import com.briladex.play.chatroom.model.ShortcutReqBean;
import com.briladex.play.chatroom.model.ShortcutRespBean;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

/**
 * Requests of the private chat: the quick phrases ("常用语") of a text type, from the same
 * shortcut endpoint the rooms use, without a room type.
 */
public class ChatPresenter extends BasePresenter {

    public ChatPresenter(Context context) {
        super(context);
    }

    /**
     * Each call sends a new request; the result arrives asynchronously at httpCallback, and
     * nothing is cached here.
     */
    public void shortcut(int textType, HttpCallback<ShortcutRespBean> httpCallback) {
        ShortcutReqBean request = new ShortcutReqBean();
        request.setChannelId(ChannelUtils2.getChannel());
        request.setTextType(textType);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomService.class).shortcut(encode(request))).subscribe(httpCallback);
    }
}
