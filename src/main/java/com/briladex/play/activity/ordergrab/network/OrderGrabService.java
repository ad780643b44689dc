/*
 * Retrofit interface declaring the order-grabbing POST endpoints, each taking an already encoded
 * RequestBody and returning an RxJava Observable of its response type. HttpClient creates the
 * implementation and OrderGrabPresenter calls it, one presenter method per endpoint.
 */
package com.briladex.play.activity.ordergrab.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface OrderGrabService {

    @POST("/app/flash/1/myOrder")
    Observable<MyOrderRespBean> getMyOrders(@Body RequestBody reqBody);

    @POST("/app/flash/1/pubOrder")
    Observable<MyOrderRespBean> publishOrder(@Body RequestBody reqBody);


    /**
     * Returns OrderCenterEntity, a list of OrderGrabModel, instead of a BaseRespBean subclass like
     * the other calls.
     */
    @POST("/app/flash/1/centerList")
    Observable<OrderCenterEntity> getOrderCenterList(@Body RequestBody reqBody);

    @POST("/app/flash/1/grab")
    Observable<NoDataRespBean>grabOrder(@Body RequestBody reqBody);

    @POST("/app/flash/1/grabSwitch")
    Observable<NoDataRespBean>switchGrab(@Body RequestBody reqBody);

    /**
     * Returns OrderGodEntity, a list of OrderGodModel; paging comes from startCount and pageSize
     * in the body.
     */
    @POST("/app/flash/1/grabList")
    Observable<OrderGodEntity>getGrabList(@Body RequestBody reqBody);

    @POST("/app/flash/1/cancelOrder")
    Observable<NoDataRespBean>cancelOrder(@Body RequestBody reqBody);

    @POST("/app/flash/1/runNum")
    Observable<GrabNumRespBean>getRunNum(@Body RequestBody reqBody);

    @POST("/app/flash/1/godNum")
    Observable<GodNumRespBean>getGodNum(@Body RequestBody reqBody);

    @POST("/app/flash/1/finish")
    Observable<NoDataRespBean>finishOrder(@Body RequestBody reqBody);


    /**
     * Each nested class fixes the type argument of BaseDataEntity in its own declaration, so the
     * list element type stays readable from the class at runtime.
     */
    class SkillEntity extends BaseDataEntity<ArrayList<SkillModel>> {

    }

    class OrderCenterEntity extends BaseDataEntity<ArrayList<OrderGrabModel>> {

    }

    class OrderGodEntity extends BaseDataEntity<ArrayList<OrderGodModel>> {

    }
}
