/*
 * Declares the fleet HTTP API for Retrofit: every call is a POST whose body is a ready-made
 * RequestBody and whose reply arrives as an rx Observable. Callers build and encode the body
 * themselves, as FleetTeamPresenter does. The response type is either NoDataRespBean or one of the
 * two entity classes declared here.
 */
package com.briladex.play.chatroom.base.fleet.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * All paths are absolute, and pubDynamicList alone sits outside /app/chatRoom/gameTeam/1.
 */
public interface FleetService {
    /**
     * Fixes BaseDataEntity's type argument to FleetModel, so that createTeam's reply type is a
     * named, non-generic class.
     */
    public class FleetModelEntity extends BaseDataEntity<FleetModel> {
    }

    /**
     * Same pattern for the feed reply, whose payload type is ArrayList<FleetDynamicModel>.
     */
    public class FleetDynamicEntity extends BaseDataEntity<ArrayList<FleetDynamicModel>> {
    }

    /**
     * 创建车队
     */
    @POST("/app/chatRoom/gameTeam/1/createTeam")
    Observable<FleetModelEntity> createTeam(@Body RequestBody reqBean);

    /**
     * 上/下麦
     */
    @POST("/app/chatRoom/gameTeam/1/joinTeam")
    Observable<NoDataRespBean> joinTeam(@Body RequestBody reqBean);

    /**
     * 解散车队
     */
    @POST("/app/chatRoom/gameTeam/1/destroyTeam")
    Observable<NoDataRespBean> destroyTeam(@Body RequestBody reqBean);

    /**
     * 离开车队
     */
    @POST("/app/chatRoom/gameTeam/1/leaveTeam")
    Observable<NoDataRespBean> leaveTeam(@Body RequestBody reqBean);

    /**
     * 车队主动挂牌
     */
    @POST("/app/chatRoom/gameTeam/1/teamOn")
    Observable<NoDataRespBean> teamOn(@Body RequestBody reqBean);

    /**
     * 车队主动摘牌
     */
    @POST("/app/chatRoom/gameTeam/1/teamOff")
    Observable<NoDataRespBean> teamOff(@Body RequestBody reqBean);

    /**
     * 车队座位开启
     */
    @POST("/app/chatRoom/gameTeam/1/seatOpen")
    Observable<NoDataRespBean> seatOpen(@Body RequestBody reqBean);

    /**
     * 车队座位关闭
     */
    @POST("/app/chatRoom/gameTeam/1/seatClose")
    Observable<NoDataRespBean> seatClose(@Body RequestBody reqBean);

    /**
     * 发布车队宣传
     */
    @POST("/app/chatRoom/gameTeam/1/publicity")
    Observable<NoDataRespBean> publicity(@Body RequestBody reqBean);


    /**
     * 车队已开始
     */
    @POST("/app/chatRoom/gameTeam/1/teamStart")
    Observable<NoDataRespBean> teamStart(@Body RequestBody reqBean);

    /**
     * 车队动态
     */
    @POST("/app/business/home/1/pubDynamicList")
    Observable<FleetDynamicEntity> pubDynamicList(@Body RequestBody reqBean);
}
