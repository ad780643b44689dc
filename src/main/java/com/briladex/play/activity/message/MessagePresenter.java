/*
 * Builds the two message-centre requests on top of BasePresenter. Each call creates the
 * MessageService proxy from the shared HttpClient, turns a request bean into the body with encode,
 * and then returns or subscribes the resulting Observable. queryItemMessage hands back the raw
 * Observable. The Async variant and queryItemList instead pass it through toSubscribe before
 * attaching the HttpCallback. No state is kept between calls.
 */
package com.briladex.play.activity.message;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;

import rx.Observable;

/**
 * Loads the message-centre categories and the messages of one category.
 */
public class MessagePresenter extends BasePresenter {

    public MessagePresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * The raw request for list views, which subscribe to it themselves.
     */
    public Observable queryItemMessage(int itemId) {
        MessageReqBean reqBean = new MessageReqBean();
        reqBean.setItemId(itemId);
        return HttpClient.getInstance()
                .create(MessageService.class)
                .queryItemMessage(encode(reqBean));
    }

    public void queryItemMessageAsync(int itemId, HttpCallback<MessageService.MessageEntity> callback) {
        toSubscribe(queryItemMessage(itemId)).subscribe(callback);
    }

    public void queryItemList(HttpCallback<MessageService.ItemListEntity> callback) {
        toSubscribe(HttpClient.getInstance()
                .create(MessageService.class)
                .queryItemList(encode(new BaseReqBean())))
                .subscribe(callback);
    }
}
