/*
 * Sends account, message, billing, order-check, club and login-reward requests to the server. Each
 * method builds a request bean with the channel id from ChannelUtils2 plus its own fields. It
 * turns the bean into a JSON body with the inherited encode and calls the matching AccountService
 * method on the HttpClient singleton. Most methods pass the resulting stream through toSubscribe
 * and subscribe the caller's HttpCallback. maoqiuRatioList instead returns the bare Observable.
 * The three club calls get their service from createForChat rather than create.
 */
package com.briladex.play.corenet.network.network.presenter;

import android.content.Context;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.api.AccountService;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.reqbean.CheckOrderReqBean;
import com.briladex.play.corenet.network.reqbean.ClubAgreeJoinReqBean;
import com.briladex.play.corenet.network.reqbean.ClubNoteReqBean;
import com.briladex.play.corenet.network.reqbean.PageBean;
import com.briladex.play.corenet.network.respbean.BillRespBean;
import com.briladex.play.corenet.network.respbean.CheckOrderRespBean;
import com.briladex.play.corenet.network.respbean.ClubNoteRespBean;
import com.briladex.play.corenet.network.respbean.LoginRewardsRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.RatioRespBean;
import com.briladex.play.corenet.network.respbean.SystemMessageRespBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class AccountPresenter extends BasePresenter {
    public AccountPresenter(Context context) {
        super(context);
    }

    /**
     * Uses the application-wide context from MXApplication, so code without a Context of its own
     * can still build the presenter.
     */
    public AccountPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * 充值列表
     */
    public void accountGodRatioList(HttpCallback<RatioRespBean> httpCallback) {
        // Only the channel id is filled in. The body goes to the service's accountGodRatioList,
        // and the callback is subscribed to whatever toSubscribe returns for that stream.
        BaseReqBean baseReqBean = new BaseReqBean();
        baseReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(AccountService.class).accountGodRatioList(encode(baseReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Builds the same channel-only body as the recharge list but targets the service's
     * accountMaoqiuRatioList method.
     */
    public void accountMaoqiuRatioList(HttpCallback<RatioRespBean> httpCallback) {
        BaseReqBean baseReqBean = new BaseReqBean();
        baseReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(AccountService.class).accountMaoqiuRatioList(encode(baseReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * Calls the service's separate maoqiuRatioList method, not accountMaoqiuRatioList. It skips
     * toSubscribe and does not subscribe, so the caller chooses how and when to subscribe to the
     * returned stream.
     */
    public Observable maoqiuRatioList(){
        BaseReqBean baseReqBean = new BaseReqBean();
        baseReqBean.setChannelId(ChannelUtils2.getChannel());
        return HttpClient.getInstance().create(AccountService.class).maoqiuRatioList(encode(baseReqBean));
    }

    /**
     * 系统消息列表
     */
    public void systemMessageList(HttpCallback<SystemMessageRespBean> httpCallback) {
        BaseReqBean baseReqBean = new BaseReqBean();
        baseReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(AccountService.class).systemMessageList(encode(baseReqBean)))
                .subscribe(httpCallback);
    }

    /**
     * 我的账单列表（账单明细）
     */
    public void accountBillDetails(int current, HttpCallback<BillRespBean> httpCallback) {
        // Only current comes from the caller. pageSize is fixed at 20 and virtualId at 1, so
        // current = 3 sends current 3 with pageSize 20 and virtualId 1.
        PageBean reqBean = new PageBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setCurrent(current);
        reqBean.setPageSize(20);
        reqBean.setVirtualId(1);
        toSubscribe(HttpClient.getInstance().create(AccountService.class).accountBillDetails(encode(reqBean)))
                .subscribe(httpCallback);
    }

    /**
     * orderId and orderType travel together in one CheckOrderReqBean. Neither is checked here, so
     * any value reaches the server as given.
     */
    public void checkOrder(long orderId, int orderType, HttpCallback<CheckOrderRespBean> httpCallback) {
        CheckOrderReqBean reqBean = new CheckOrderReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setOrderId(orderId);
        reqBean.setOrderType(orderType);
        toSubscribe(HttpClient.getInstance().create(AccountService.class).checkOrder(encode(reqBean))).subscribe(httpCallback);
    }

    /**
     * Builds the club note request from clubId and the channel id. Like agreeJoin and refuseJoin,
     * it obtains the service through createForChat instead of create.
     */
    public void clubNote(long clubId,HttpCallback<ClubNoteRespBean> httpCallback) {
        ClubNoteReqBean reqBean = new ClubNoteReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setClubId(clubId);
        toSubscribe(HttpClient.getInstance().createForChat(AccountService.class).clubNote(encode(reqBean))).subscribe(httpCallback);
    }

    public void agreeJoin(long msgId, HttpCallback<NoDataRespBean> httpCallback) {
        ClubAgreeJoinReqBean reqBean = new ClubAgreeJoinReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setMsgId(msgId);
        toSubscribe(HttpClient.getInstance().createForChat(AccountService.class).agreeJoin(encode(reqBean))).subscribe(httpCallback);
    }

    /**
     * Uses the same body as agreeJoin, a ClubAgreeJoinReqBean holding msgId. The two calls differ
     * only in which service method receives it.
     */
    public void refuseJoin(long msgId, HttpCallback<NoDataRespBean> httpCallback) {
        ClubAgreeJoinReqBean reqBean = new ClubAgreeJoinReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setMsgId(msgId);
        toSubscribe(HttpClient.getInstance().createForChat(AccountService.class).refuseJoin(encode(reqBean))).subscribe(httpCallback);
    }

    /**
     * Sends just the channel id, and the LoginRewardsRespBean reaches the caller through the
     * callback.
     */
    public void loginRewards(HttpCallback<LoginRewardsRespBean> httpCallback) {
        BaseReqBean baseReqBean = new BaseReqBean();
        baseReqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(AccountService.class).loginRewards(encode(baseReqBean))).subscribe(httpCallback);
    }
}
