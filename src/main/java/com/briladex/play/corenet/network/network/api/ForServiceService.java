/*
 * A Retrofit interface of POST calls, each taking a raw RequestBody and returning an RxJava 1
 * Observable that sends the request when it is subscribed. The paths fall into groups. Calls under
 * /app/base/service/1/game/ read or change one setting of a game skill each. Calls under
 * /app/base/orderSetting/1/ read and change order settings. Calls under /app/business/home/1/
 * serve home pages, and calls under /app/base/table/1/ serve table lists.
 */
package com.briladex.play.corenet.network.network.api;

import com.briladex.play.corenet.network.respbean.BoxFindRespBean;
import com.briladex.play.corenet.network.respbean.GameModifyRoleNameShowRespBean;
import com.briladex.play.corenet.network.respbean.GameServerListRespBean;
import com.briladex.play.corenet.network.respbean.GameTagListRespBean;
import com.briladex.play.corenet.network.respbean.GetSkillSettingRespBean;
import com.briladex.play.corenet.network.respbean.HomePageRespBean;
import com.briladex.play.corenet.network.respbean.HomeTabListRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OfficialTagListRespBean;
import com.briladex.play.corenet.network.respbean.OrderSettingRespBean;
import com.briladex.play.corenet.network.respbean.OrderSettingToggleRespBean;
import com.briladex.play.corenet.network.respbean.QueryUserSkillRespBean;
import com.briladex.play.corenet.network.respbean.ServiceDetailRespBean;
import com.briladex.play.corenet.network.respbean.TableListRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Calls of ServicePresenter for a god's own skills and order settings, home pages and table
 * (banner) lists. boxFind goes through HttpClient.createAction.
 * Bodies are the request beans encoded by BasePresenter.encode; a method without a parameter
 * posts an empty body.
 */
public interface ForServiceService {

    /**
     * Reads the settings under the same game/ path as the modify calls below.
     */
    @POST("/app/base/service/1/game/skillSetting")
    Observable<GetSkillSettingRespBean> getSkillSetting(@Body RequestBody body);

    /**
     * Unlike the other order-setting writes, this one answers with its own
     * OrderSettingToggleRespBean instead of NoDataRespBean.
     */
    @POST("/app/base/orderSetting/1/toggleOrder")
    Observable<OrderSettingToggleRespBean> orderSettingToggleOrder(@Body RequestBody body);

    @POST("/app/base/service/1/game/modifyOrderLevel")
    Observable<NoDataRespBean> gameModifyOrderLevel(@Body RequestBody body);

    /**
     * serverList, tagList and officialTagList are reads whose modify counterparts (modifyServer,
     * modifySkillTag, modifyOfficialTag) post back to the same game/ path.
     */
    @POST("/app/base/service/1/game/serverList")
    Observable<GameServerListRespBean> getGameServerList(@Body RequestBody body);

    @POST("/app/base/service/1/game/tagList")
    Observable<GameTagListRespBean> getGameTagList(@Body RequestBody body);

    @POST("/app/base/service/1/game/officialTagList")
    Observable<OfficialTagListRespBean> getOfficalTagsList(@Body RequestBody body);

    @POST("/app/base/service/1/game/modifyOfficialTag")
    Observable<NoDataRespBean> modifyOfficialTag(@Body RequestBody body);

    @POST("/app/base/service/1/game/modifyServer")
    Observable<NoDataRespBean> gameModifyServer(@Body RequestBody body);

    @POST("/app/base/service/1/game/modifySkillTag")
    Observable<NoDataRespBean> gameModifySkillTag(@Body RequestBody body);

    @POST("/app/base/service/1/game/modifyDesc")
    Observable<NoDataRespBean> gameModifyDesc(@Body RequestBody body);

    /**
     * The only game/ modify call that answers with a bean of its own.
     */
    @POST("/app/base/service/1/game/modifyRoleNameShowState")
    Observable<GameModifyRoleNameShowRespBean> modifyRoleNameShowState(@Body RequestBody body);

    @POST("/app/base/service/1/game/modifySkillStage")
    Observable<NoDataRespBean> modifySkillStage(@Body RequestBody body);

    @POST("/app/base/orderSetting/1/modifyGrabOrder")
    Observable<NoDataRespBean> modifyGrabOrder(@Body RequestBody body);

    @POST("/app/base/orderSetting/1/modifyBlockUser")
    Observable<NoDataRespBean> modifyBlockUser(@Body RequestBody body);

    /**
     * Reads the order settings. modifyGrabOrder, modifyBlockUser, modifyOrderDays and
     * modifyOrderTime each write under the same orderSetting path and answer with NoDataRespBean.
     */
    @POST("/app/base/orderSetting/1/info")
    Observable<OrderSettingRespBean> getOrderSetting(@Body RequestBody body);

    @POST("/app/base/orderSetting/1/modifyOrderDays")
    Observable<NoDataRespBean> modifyOrderDays(@Body RequestBody body);

    @POST("/app/base/orderSetting/1/modifyOrderTime")
    Observable<NoDataRespBean> modifyOrderTime(@Body RequestBody body);

    /**
     * godPage and godTabList are the only calls in this interface under /app/business/home.
     */
    @POST("/app/business/home/1/godPage")
    Observable<HomePageRespBean> getHomePage(@Body RequestBody body);

    @POST("/app/business/home/1/godTabList")
    Observable<HomeTabListRespBean> getHomeTabList(@Body RequestBody body);

    /**
     * detail and userSkills sit directly under /app/base/service/1, outside the game/ group.
     */
    @POST("/app/base/service/1/detail")
    Observable<ServiceDetailRespBean> getUserServiceDetail(@Body RequestBody body);

    @POST("/app/base/service/1/userSkills")
    Observable<QueryUserSkillRespBean> queryUserSkills(@Body RequestBody body);

    @POST("/app/base/table/1/list")
    Observable<TableListRespBean> tableList(@Body RequestBody body);

    /**
     * Differs from tableList only by the plural path, and both parse into TableListRespBean.
     */
    @POST("/app/base/table/1/lists")
    Observable<TableListRespBean> tableLists(@Body RequestBody body);

    /**
     * The only path in this interface under /app/box.
     */
    @POST("/app/box/1/find")
    Observable<BoxFindRespBean> boxFind(@Body RequestBody body);

    /**
     * Another single-field write under game/, answered with NoDataRespBean.
     */
    @POST("/app/base/service/1/game/modifyVoiceDesc")
    Observable<NoDataRespBean> modifyVoiceDesc(@Body RequestBody body);
}
