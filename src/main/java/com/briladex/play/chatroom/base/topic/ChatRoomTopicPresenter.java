/*
 * Builds topic requests for the chat service: each call fills a request bean, encodes it and posts
 * it through the chat-bound client. Open and close subscribe the given callback via toSubscribe,
 * while listTopics hands back the bare Observable for its caller to subscribe.
 */
package com.briladex.play.chatroom.base.topic;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.ResultEntity;

import rx.Observable;

public class ChatRoomTopicPresenter extends BasePresenter {
    public ChatRoomTopicPresenter(Context context) {
        // Keeps the application context rather than the caller's, so a presenter made from a view
        // does not hold that view's context.
        super(context.getApplicationContext());
    }

    public void openTopic(long roomId, int topicId, HttpCallback<ResultEntity> callback) {
        ChatRoomTopicReqBean bean = new ChatRoomTopicReqBean();
        bean.setRoomId(roomId);
        bean.setTopicId(topicId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomTopicService.class)
                .openTopic(encode(bean))).subscribe(callback);
    }

    public void closeTopic(long roomId, HttpCallback<ResultEntity> callback) {
        ChatRoomTopicReqBean bean = new ChatRoomTopicReqBean();
        bean.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(ChatRoomTopicService.class)
                .closeTopic(encode(bean))).subscribe(callback);
    }

    public Observable listTopics() {
        ChatRoomTopicReqBean bean = new ChatRoomTopicReqBean();
        return HttpClient.getInstance().createForChat(ChatRoomTopicService.class).listTopics(encode(bean));
    }
}
