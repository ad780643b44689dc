/*
 * Retrofit declarations for the three chat room badge endpoints. Each is a POST whose body is an
 * already encoded RequestBody, and each reply arrives as an Rx Observable of the matching response
 * type.
 */
package com.briladex.play.chatroom.base.badge.network;

import com.briladex.play.activity.vip.VipInfoModel;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface BadgeService {

    /**
     * 获取勋章信息
     */
    @POST("/app/chatRoom/badge/1/info")
    Observable<BadgeInfoEntity> getBadgeInfo(@Body RequestBody body);

    /**
     * 购买勋章
     */
    @POST("/app/chatRoom/badge/1/buy")
    Observable<BuyBadgeRespBean> buyBadge(@Body RequestBody body);

    /**
     * 检测勋章是否到期
     */
    @POST("/app/chatRoom/badge/1/checkTimeOut")
    Observable<BadgeCheckRespBean> checkBadgeTimeOut(@Body RequestBody body);

    /**
     * Types the info reply's data as a list of BadgeInfoModel. The fixed serial id keeps
     * serialized forms compatible across builds.
     */
    class BadgeInfoEntity extends BaseDataEntity<ArrayList<BadgeInfoModel>> {
        private static final long serialVersionUID = -4139281017688220916L;
    }
    class BadgeBuyEntity extends BaseDataEntity<VipInfoModel> {
    }

}
