/*
 * Builds badge request beans, encodes them with the inherited encode and sends them through a
 * BadgeService that HttpClient creates for the chat host. getBadgeInfo returns the unsubscribed
 * Observable for the caller to subscribe. buyBadge and checkBadgeTimeOut subscribe through
 * toSubscribe and hand the result to the given callback.
 */
package com.briladex.play.chatroom.base.badge.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class BadgePresenter extends BasePresenter {


    /**
     * Passes the application context to the base presenter rather than a caller's context.
     */
    public BadgePresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    public Observable getBadgeInfo() {
        BaseReqBean req = new BaseReqBean();
        // Only the info request carries the channel id; the time-out check sends a bare
        // BaseReqBean.
        req.setChannelId(ChannelUtils2.getChannel());
        BadgeService service = HttpClient.getInstance().createForChat(BadgeService.class);
        return service.getBadgeInfo(encode(req));
    }

    /**
     * 购买勋章
     *
     * @param roomId         房间id
     * @param privilegeLevel 会员等级
     * @param coinType       货币类型
     */
    public void buyBadge(long roomId, int privilegeLevel, int coinType, HttpCallback<BuyBadgeRespBean> callback) {
        BuyBadgeReqBean req = new BuyBadgeReqBean();
        req.setRoomId(roomId);
        req.setPrivilegeLevel(privilegeLevel);
        req.setCoinType(coinType);
        BadgeService service = HttpClient.getInstance().createForChat(BadgeService.class);
        Observable observable = service.buyBadge(encode(req));
        toSubscribe(observable).subscribe(callback);
    }

    /**
     * 检测勋章是否到期
     */
    public void checkBadgeTimeOut(HttpCallback<BadgeCheckRespBean> callback) {
        BaseReqBean req = new BaseReqBean();
        BadgeService service = HttpClient.getInstance().createForChat(BadgeService.class);
        Observable observable = service.checkBadgeTimeOut(encode(req));
        toSubscribe(observable).subscribe(callback);
    }
}
