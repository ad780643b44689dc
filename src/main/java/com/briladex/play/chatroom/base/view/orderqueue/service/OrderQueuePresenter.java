/*
 * Issues the boss-seat and guest queue requests of a chat room, plus two dispatch-order calls, all
 * through an OrderQueueService built by HttpClient.createForChat. Most methods build a request
 * bean with the channel from ChannelUtils2, encode it and subscribe the caller's HttpCallback via
 * toSubscribe, so results arrive only through that callback. The four *QueueRequest methods are
 * different: they return the bare Observable with neither toSubscribe nor a callback. This leaves
 * subscription, and anything toSubscribe would add, to the caller.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import android.content.Context;

import com.briladex.play.chatroom.base.model.ChatRoomReqBean;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class OrderQueuePresenter extends BasePresenter {

    public OrderQueuePresenter(Context context) {
        // Keeps the application context so a passed-in Activity is not retained.
        super(context.getApplicationContext());
    }

    /**
     * 获取排队信息
     *
     * @param roomID
     * @param seatType
     * @param callback
     */
    public void loadOwnQueue(long roomID, int seatType, HttpCallback<OrderQueueService.OwnQueueEntity> callback) {
        // Uses ChatRoomReqBean, whereas ownQueueRequest builds a QueueReqBean for the same
        // endpoint with the same three values.
        ChatRoomReqBean reqBean = new ChatRoomReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomID);
        reqBean.setSeatType(seatType);
        toSubscribe(HttpClient.getInstance().createForChat(OrderQueueService.class).ownQueue(encode(reqBean))).subscribe(callback);

    }

    /**
     * Returns the unsubscribed Observable (an OwnQueueEntity stream from the service), typed raw
     * here. With Retrofit's Rx adapter, no request is sent until the caller subscribes.
     */
    public Observable ownQueueRequest(long roomID, int seatType) {
        QueueReqBean reqBean = new QueueReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomID);
        reqBean.setSeatType(seatType);
        return HttpClient.getInstance().createForChat(OrderQueueService.class).ownQueue(encode(reqBean));

    }

    /**
     * Same bean and values as ownQueueRequest, differing only in the endpoint; the Observable
     * emits a QueueEntity, a ChatRoomUser list with CurPerPageMeta.
     */
    public Observable bossQueueRequest(long roomID, int seatType) {
        QueueReqBean reqBean = new QueueReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomID);
        reqBean.setSeatType(seatType);
        return HttpClient.getInstance().createForChat(OrderQueueService.class).bossQueue(encode(reqBean));

    }

    /**
     * Same shape as bossQueueRequest; only the endpoint path differs.
     */
    public Observable guestQueueRequest(long roomID, int seatType) {
        QueueReqBean reqBean = new QueueReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomID);
        reqBean.setSeatType(seatType);
        return HttpClient.getInstance().createForChat(OrderQueueService.class).guestQueue(encode(reqBean));

    }

    /**
     * Same shape again, against the allQueue path.
     */
    public Observable allQueueRequest(long roomID, int seatType) {
        QueueReqBean reqBean = new QueueReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomID);
        reqBean.setSeatType(seatType);
        return HttpClient.getInstance().createForChat(OrderQueueService.class).allQueue(encode(reqBean));

    }

    /**
     * 申请老板排队
     *
     * @param roomID
     * @param callback
     */
    public void applyBossSeat(long roomID, HttpCallback<ApplySeatEntity> callback) {
        // Only channel and room are set; seatType and applyIndex stay 0.
        ApplySeatReqBean reqBean = new ApplySeatReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomID);
        toSubscribe(HttpClient.getInstance().createForChat(OrderQueueService.class).applyBossSeat(encode(reqBean))).subscribe(callback);
    }

    /**
     * 申请公屏排队
     *
     * @param roomID
     * @param callback
     */
    public void applyGuestSeat(long roomID, HttpCallback<ApplySeatEntity> callback) {
        // Body is identical to applyBossSeat's; only the endpoint path differs.
        ApplySeatReqBean reqBean = new ApplySeatReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomID);
        toSubscribe(HttpClient.getInstance().createForChat(OrderQueueService.class).applyGuestSeat(encode(reqBean))).subscribe(callback);
    }

    /**
     * 取消排队
     *
     * @param roomID
     * @param queueType
     * @param callback
     */
    public void cancelQueue(long roomID, int queueType, HttpCallback<NoDataRespBean> callback) {
        // queueType is stored in the bean's seatType field, because ApplySeatReqBean has no
        // separate queue-type field.
        ApplySeatReqBean reqBean = new ApplySeatReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomID);
        reqBean.setSeatType(queueType);
        toSubscribe(HttpClient.getInstance().createForChat(OrderQueueService.class).cancelQueue(encode(reqBean))).subscribe(callback);
    }


    public void startDispatch(long orderId, int starts, HttpCallback<NoDataRespBean> callback) {
        // Fills starts and leaves suggest null; suggestDispatch does the reverse and leaves starts
        // at 0. Both send the order id.
        StartReqBean reqBean = new StartReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        reqBean.setStarts(starts);
        toSubscribe(HttpClient.getInstance().createForChat(OrderQueueService.class).startDispatch(encode(reqBean))).subscribe(callback);
    }

    public void suggestDispatch(long orderId, String suggest, HttpCallback<NoDataRespBean> callback) {
        StartReqBean reqBean = new StartReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        reqBean.setSuggest(suggest);
        toSubscribe(HttpClient.getInstance().createForChat(OrderQueueService.class).suggestDispatch(encode(reqBean))).subscribe(callback);
    }
}
