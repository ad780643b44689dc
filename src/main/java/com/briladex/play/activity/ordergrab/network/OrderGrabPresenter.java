/*
 * Builds the request for each order-grabbing call, encodes it and sends it through the
 * OrderGrabService implementation created by HttpClient. Each void method fills a fresh request
 * bean with only the fields its endpoint needs, passes the encoded body to the matching service
 * method, wraps the resulting Observable with toSubscribe from BasePresenter and subscribes the
 * caller's HttpCallback. getOrderCenterList and fetchGrabList instead return the Observable
 * unwrapped, and getGrabList is fetchGrabList plus the usual wrapping. The presenter is built with
 * the application context from MXApplication and keeps no state of its own.
 */
package com.briladex.play.activity.ordergrab.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import rx.Observable;

public class OrderGrabPresenter extends BasePresenter {
    public OrderGrabPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    public void getMyOrders(HttpCallback<MyOrderRespBean> callback) {
        // A plain BaseReqBean with no added fields: getMyOrders, getRunNum and getGodNum send only
        // what the base request carries.
        BaseReqBean reqBean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().create(OrderGrabService.class).getMyOrders(encode(reqBean))).subscribe(callback);
    }

    /**
     * All seven fields are set on every call; gender and playType are Integer so a null reaches
     * the request unchanged, while skillId, gameServerId, skillStageId and skillCardId are
     * autoboxed. orderId, switchGrab, startCount and pageSize stay null.
     */
    public void publishOrder(int skillId, long gameServerId, long skillStageId, Integer gender, Integer playType,String extraExplain, long skillCardId, HttpCallback<MyOrderRespBean> callback) {
        OrderGrabReqBean reqBean = new OrderGrabReqBean();
        reqBean.setSkillId(skillId);
        reqBean.setGameServerId(gameServerId);
        reqBean.setSkillStageId(skillStageId);
        reqBean.setGender(gender);
        reqBean.setExtraExplain(extraExplain);
        reqBean.setSkillCardId(skillCardId);
        reqBean.setPlayType(playType);
        toSubscribe(HttpClient.getInstance().create(OrderGrabService.class).publishOrder(encode(reqBean))).subscribe(callback);
    }

    /**
     * grabOrder, cancelOrder and finishOrder each send a request with only orderId set and differ
     * only in the service method called.
     */
    public void grabOrder(long orderId, HttpCallback<NoDataRespBean> callback){
        OrderGrabReqBean reqBean = new OrderGrabReqBean();
        reqBean.setOrderId(orderId);
        toSubscribe(HttpClient.getInstance().create(OrderGrabService.class).grabOrder(encode(reqBean))).subscribe(callback);
    }

    public void cancelOrder(long orderId, HttpCallback<NoDataRespBean> callback){
        OrderGrabReqBean reqBean = new OrderGrabReqBean();
        reqBean.setOrderId(orderId);
        toSubscribe(HttpClient.getInstance().create(OrderGrabService.class).cancelOrder(encode(reqBean))).subscribe(callback);
    }

    public void getRunNum(HttpCallback<GrabNumRespBean> callback) {
        BaseReqBean reqBean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().create(OrderGrabService.class).getRunNum(encode(reqBean))).subscribe(callback);
    }

    public void getGodNum(HttpCallback<GodNumRespBean> callback) {
        BaseReqBean reqBean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance().create(OrderGrabService.class).getGodNum(encode(reqBean))).subscribe(callback);
    }

    public void finishOrder(long orderId, HttpCallback<NoDataRespBean> callback){
        OrderGrabReqBean reqBean = new OrderGrabReqBean();
        reqBean.setOrderId(orderId);
        toSubscribe(HttpClient.getInstance().create(OrderGrabService.class).finishOrder(encode(reqBean))).subscribe(callback);
    }

    public void switchGrab(boolean checked, HttpCallback<NoDataRespBean> callback) {
        OrderGrabReqBean reqBean = new OrderGrabReqBean();
        // The boolean is boxed into switchGrab; no order id or other field is set.
        reqBean.setSwitchGrab(checked);
        toSubscribe(HttpClient.getInstance().create(OrderGrabService.class).switchGrab(encode(reqBean))).subscribe(callback);
    }

    // Returns the request unsubscribed so the caller can combine it
    public Observable getOrderCenterList(){
        BaseReqBean reqBean = new BaseReqBean();
        // toSubscribe is not applied here, so whatever it adds to the other calls is left to the
        // caller; the raw Observable carries an OrderCenterEntity.
        return HttpClient.getInstance().create(OrderGrabService.class).getOrderCenterList(encode(reqBean));
    }

    /**
     * Example: getGrabList(20, 10) sends one request with startCount 20 and pageSize 10 and
     * delivers the OrderGodEntity to the callback.
     */
    public void getGrabList(int stepCount, int pageSize, HttpCallback<OrderGrabService.OrderGodEntity>callback){
        toSubscribe(fetchGrabList(stepCount, pageSize)).subscribe(callback);
    }

    public Observable fetchGrabList(int stepCount, int pageSize){
        OrderGrabReqBean reqBean = new OrderGrabReqBean();
        // stepCount is stored as startCount; neither value is range-checked, so zero or negative
        // numbers are sent as given.
        reqBean.setStartCount(stepCount);
        reqBean.setPageSize(pageSize);
        return HttpClient.getInstance().create(OrderGrabService.class).getGrabList(encode(reqBean));
    }
}
