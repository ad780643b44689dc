/*
 * Sends the chat-room home requests. Each method encodes a request bean and creates
 * ChatRoomHomeService through HttpClient's chat client. It then either returns the Observable for
 * the caller to subscribe or runs it through BasePresenter's toSubscribe and subscribes the given
 * HttpCallback.
 */
package com.briladex.play.chatroom.tab.view.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import rx.Observable;

public class ChatRoomHomePresenter extends BasePresenter {
    public ChatRoomHomePresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * 获取推荐列表
     */
    public Observable requestRecommendList() {
        // The recommend list takes no parameters, so an empty base bean is encoded as the body.
        BaseReqBean reqBean = new BaseReqBean();
        return HttpClient.getInstance().createForChat(ChatRoomHomeService.class)
                .getRecommendList(encode(reqBean));
    }

    public void loadRecommendList(HttpCallback<ChatRoomHomeService.RecommendEntity> callback) {
        toSubscribe(requestRecommendList()).subscribe(callback);
    }

    /**
     * 获取精选房间列表
     */
    public Observable getChoiceRooms(int current, int pageSize) {
        // The Observable is returned unsubscribed, so nothing is sent until the caller subscribes;
        // current and pageSize choose the page.
        ChatRoomReqBean chatRoomReqBean = new ChatRoomReqBean();
        chatRoomReqBean.setCurrent(current);
        chatRoomReqBean.setPageSize(pageSize);
        return HttpClient.getInstance().createForChat(ChatRoomHomeService.class)
                .getChoiceRoom(encode(chatRoomReqBean));
    }
    /**
     * 获取常用功能列表
     */
    public void loadCommonList(HttpCallback<ChatRoomHomeService.CommonEntity> callback){
        BaseReqBean reqBean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomHomeService.class)
                .getRecommendCommon(encode(reqBean))).subscribe(callback);
    }
}
