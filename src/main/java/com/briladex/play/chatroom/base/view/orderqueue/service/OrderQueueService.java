/*
 * Retrofit declaration of the seat-queue endpoints (listing, own queue, applying and cancelling)
 * plus two dispatch-order endpoints. Every method takes an encoded RequestBody and returns an
 * RxJava 1 Observable; OrderQueuePresenter either subscribes it with a callback or hands it back
 * raw. The nested classes fix the response shapes: QueueEntity wraps a ChatRoomUser list with
 * CurPerPageMeta, and OwnQueueEntity wraps a QueueModel.
 */
package com.briladex.play.chatroom.base.view.orderqueue.service;

import com.briladex.play.chatroom.base.model.ChatRoomUser;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.data.entity.CurPerPageMeta;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 老板位/ 公屏上麦排队
 */
public interface OrderQueueService {

    /**
     * bossQueue, guestQueue and allQueue share the QueueEntity response and differ only in path.
     */
    @POST("/app/chatRoom/seat/1/bossQueue")
    Observable<QueueEntity> bossQueue(@Body RequestBody body);

    @POST("/app/chatRoom/seat/1/guestQueue")
    Observable<QueueEntity> guestQueue(@Body RequestBody body);

    @POST("/app/chatRoom/seat/1/allQueue")
    Observable<QueueEntity> allQueue(@Body RequestBody body);

    /**
     * 获取我的排队
     */
    @POST("/app/chatRoom/seat/1/ownQueue")
    Observable<OwnQueueEntity> ownQueue(@Body RequestBody body);

    /**
     * 老板位排队
     */
    @POST("/app/chatRoom/seat/1/applyBossSeat")
    Observable<ApplySeatEntity> applyBossSeat(@Body RequestBody body);

    /**
     * 公屏排队
     */
    @POST("/app/chatRoom/seat/1/applyGuestSeat")
    Observable<ApplySeatEntity> applyGuestSeat(@Body RequestBody body);

    /**
     * 取消排队
     */
    @POST("/app/chatRoom/seat/1/cancelQueue")
    Observable<NoDataRespBean> cancelQueue(@Body RequestBody body);


    /**
     * OrderQueuePresenter encodes a StartReqBean for both dispatch paths.
     */
    @POST("/app/chatRoom/dispatchOrder/1/starts")
    Observable<NoDataRespBean> startDispatch(@Body RequestBody body);

    @POST("/app/chatRoom/dispatchOrder/1/suggest")
    Observable<NoDataRespBean> suggestDispatch(@Body RequestBody body);


    class QueueEntity extends BaseDataEntity<BaseMetaDataEntity<ChatRoomUser, CurPerPageMeta>> {
    }

    class OwnQueueEntity extends BaseDataEntity<QueueModel> {
    }
}
