/*
 * Builds coupon API requests and sends them through CouponService. Every method fills a
 * CouponReqBean starting with the app channel id, encodes it into a request body, and calls the
 * matching endpoint. The three list or count getters return the Observable unsubscribed, so the
 * caller decides when and where it runs. fetchUsableCouponCount and reportTicketTimeout subscribe
 * themselves via toSubscribe and report through the given callback.
 */
package com.briladex.play.activity.wallet.coupon;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class CouponPresenter extends BasePresenter {
    public CouponPresenter() {
        // Uses the application context, so a presenter never holds on to an Activity; CouponList
        // creates a new presenter for each request.
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * 我的优惠券列表
     */
    public Observable getCoupons(long orderUid, int pageNum, int pageSize) {
        CouponReqBean reqBean = new CouponReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setUid(orderUid);
        reqBean.setCurrent(pageNum);
        reqBean.setPageSize(pageSize);

        return HttpClient.getInstance()
                .create(CouponService.class)
                .getMyCoupons(encode(reqBean));
    }

    /**
     * Same request shape as getCoupons but sent to the history endpoint.
     */
    public Observable getHistoryCoupons(long orderUid, int pageNum, int pageSize) {
        CouponReqBean reqBean = new CouponReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setUid(orderUid);
        reqBean.setCurrent(pageNum);
        reqBean.setPageSize(pageSize);

        return HttpClient.getInstance()
                .create(CouponService.class)
                .getHistoryCoupons(encode(reqBean));
    }

    /**
     * 可用优惠券列表
     */
    public Observable getUsableCoupons(long orderUid, long orderSkillId, String serviceTime, String activityId, String orderNum, String totalPrice, int current, int pageSize) {
        CouponReqBean reqBean = new CouponReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderUid(orderUid);
        reqBean.setOrderSkillId(orderSkillId);
        reqBean.setCurrent(current);
        reqBean.setPageSize(pageSize);
        reqBean.setServiceTime(serviceTime);
        reqBean.setSkillId(String.valueOf(orderSkillId));

        reqBean.setActivityId(activityId);
        reqBean.setOrderNum(orderNum);
        reqBean.setTuid(String.valueOf(orderUid));
        reqBean.setTotalPrice(totalPrice);

        return HttpClient.getInstance()
                .create(CouponService.class)
                .getUsableCoupons(encode(reqBean));
    }

    /**
     * Same filter fields as getUsableCoupons without paging, since the endpoint returns a count
     * rather than a page.
     */
    public Observable getUsableCouponCount(long orderUid, long orderSkillId, String serviceTime, String activityId, String orderNum, String totalPrice) {
        CouponReqBean reqBean = new CouponReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderUid(orderUid);
        reqBean.setOrderSkillId(orderSkillId);
        reqBean.setServiceTime(serviceTime);
        reqBean.setSkillId(String.valueOf(orderSkillId));

        reqBean.setOrderNum(orderNum);
        reqBean.setActivityId(activityId);
        reqBean.setTuid(String.valueOf(orderUid));
        reqBean.setTotalPrice(totalPrice);

        return HttpClient.getInstance()
                .create(CouponService.class)
                .getUsableCouponCount(encode(reqBean));
    }

    /**
     * A smaller form of getUsableCouponCount that sends no serviceTime, activityId or orderNum and
     * delivers the result to httpCallback.
     */
    public void fetchUsableCouponCount(long orderUid, long orderSkillId, String totalPrice, HttpCallback<CouponRespBean> httpCallback) {
        CouponReqBean reqBean = new CouponReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderUid(orderUid);
        reqBean.setOrderSkillId(orderSkillId);

        reqBean.setSkillId(String.valueOf(orderSkillId));
        reqBean.setTuid(String.valueOf(orderUid));
        reqBean.setTotalPrice(totalPrice);

        toSubscribe(HttpClient.getInstance()
                .create(CouponService.class)
                .getUsableCouponCount(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Sends only the channel id and uid; the result arrives in httpCallback as a
     * CouponListRespBean.
     */
    public void reportTicketTimeout(long orderUid, HttpCallback<CouponListRespBean> httpCallback) {
        CouponReqBean reqBean = new CouponReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setUid(orderUid);

        toSubscribe(HttpClient.getInstance()
                .create(CouponService.class)
                .reportTicketTimeout(encode(reqBean)))
                .subscribe(httpCallback);
    }
}
