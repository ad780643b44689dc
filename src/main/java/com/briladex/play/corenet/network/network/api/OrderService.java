/*
 * Declares the order endpoints as a Retrofit interface, and Retrofit builds its implementation.
 * Each call returns a cold Observable, so the POST goes out only when something subscribes, and
 * each new subscription sends it again. PresenterHelper.toSubscribe can wrap the Observable to
 * pick the threads. Each path starts with a slash, so Retrofit resolves it from the host root of
 * the base URL and drops any path that the base URL has.
 */
package com.briladex.play.corenet.network.network.api;

import com.briladex.play.corenet.network.respbean.CommentRespBean;
import com.briladex.play.corenet.network.respbean.CommitOrderRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderCenterRespBean;
import com.briladex.play.corenet.network.respbean.OrderDetailRespBean;
import com.briladex.play.corenet.network.respbean.OrderMessageRespBean;
import com.briladex.play.corenet.network.respbean.OrderRunListRespBean;
import com.briladex.play.corenet.network.respbean.OrderSkillTagListRespBean;
import com.briladex.play.corenet.network.respbean.OrderTokenRespBean;
import com.briladex.play.corenet.network.respbean.PayRespBean;
import com.briladex.play.corenet.network.respbean.QueryMaxOrderRespBean;
import com.briladex.play.corenet.network.respbean.ReOrderRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Order calls of OrderPresenter: placing, paying, taking, serving, refunding and rating orders.
 * Bodies are the request beans encoded by BasePresenter.encode; a method without a parameter
 * posts an empty body.
 */
public interface OrderService {

    @POST("/app/order/1/remind")
    Observable<NoDataRespBean> remindOrderTaking(@Body RequestBody body);

    @POST("/app/order/1/commit")
    Observable<CommitOrderRespBean> orderOrders(@Body RequestBody body);

    /**
     * orderCenter, orderMyList and orderTakeList share OrderCenterRespBean and differ only in
     * path, so one parser and one list handler can serve all three lists.
     */
    @POST("/app/order/1/center")
    Observable<OrderCenterRespBean> orderCenter(@Body RequestBody body);

    @POST("/app/order/1/myList")
    Observable<OrderCenterRespBean> orderMyList(@Body RequestBody body);

    @POST("/app/order/1/takeList")
    Observable<OrderCenterRespBean> orderTakeList(@Body RequestBody body);

    /**
     * startSvc, finishSvc, cancelPay and cancelOrder answer with OrderDetailRespBean, the same
     * type that orderDetail returns, so a state change and a plain detail load can share one
     * result handler.
     */
    @POST("/app/order/1/startSvc")
    Observable<OrderDetailRespBean> startSvc(@Body RequestBody body);

    @POST("/app/order/1/finishSvc")
    Observable<OrderDetailRespBean> finishSvc(@Body RequestBody body);

    @POST("/app/order/1/cancelPay")
    Observable<OrderDetailRespBean> cancelPay(@Body RequestBody body);

    @POST("/app/order/1/cancel")
    Observable<OrderDetailRespBean> cancelOrder(@Body RequestBody body);

    @POST("/app/order/1/pay")
    Observable<PayRespBean> orderPay(@Body RequestBody body);

    /**
     * Calls typed NoDataRespBean, like this one, carry only the response status and no order
     * state; a caller can call orderDetail afterwards to see the new state.
     */
    @POST("/app/order/1/taking")
    Observable<NoDataRespBean> orderTaking(@Body RequestBody body);

    @POST("/app/order/1/refund")
    Observable<NoDataRespBean> orderRefund(@Body RequestBody body);

    @POST("/app/order/1/appeal")
    Observable<NoDataRespBean> orderAppeal(@Body RequestBody body);

    @POST("/app/order/1/finish")
    Observable<NoDataRespBean> orderFinish(@Body RequestBody body);

    @POST("/app/order/1/confirmRefund")
    Observable<NoDataRespBean> orderConfirmRefund(@Body RequestBody body);

    @POST("/app/order/1/reOrder")
    Observable<ReOrderRespBean> orderReOrder(@Body RequestBody body);

    @POST("/app/order/1/detail")
    Observable<OrderDetailRespBean> orderDetail(@Body RequestBody body);

    @POST("/app/order/1/eval")
    Observable<NoDataRespBean> orderEval(@Body RequestBody body);

    @POST("/app/order/1/skillTagList")
    Observable<OrderSkillTagListRespBean> skillTagList(@Body RequestBody body);

    @POST("/app/order/1/messageList")
    Observable<OrderMessageRespBean> orderMessageList(@Body RequestBody body);

    @POST("/app/order/1/commentList")
    Observable<CommentRespBean> orderCommentList(@Body RequestBody body);

    @POST("/app/order/1/token")
    Observable<OrderTokenRespBean> orderToken(@Body RequestBody body);

    @POST("/app/order/1/queryMaxOrder")
    Observable<QueryMaxOrderRespBean> queryMaxOrder(@Body RequestBody body);

    @POST("/app/order/1/runningList")
    Observable<OrderRunListRespBean> runningList(@Body RequestBody body);

    @POST("/app/order/1/refuse")
    Observable<NoDataRespBean> orderRefuse(@Body RequestBody body);
}
