/*
 * Turns fleet actions in a chat room into FleetService calls: create, take or leave a seat, leave,
 * disband, open or close a seat, publicize, start, list on or off, and read the feed. Each method
 * follows the same path. It fills a fresh FleetReqBean with only the ids that endpoint needs,
 * passes it through encode to get a RequestBody, wraps the Retrofit Observable with toSubscribe,
 * and delivers the result to the caller's HttpCallback. The class declares no fields of its own.
 */
package com.briladex.play.chatroom.base.fleet.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

public class FleetTeamPresenter extends BasePresenter {
    public FleetTeamPresenter() {
        // Uses the application Context from MXApplication, so a presenter can be created without
        // an Activity at hand.
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * 创建车队
     */
    public void createTeam(long roomId, String gameName, int gameMode, String serverName, String stageName, String roleName, String teamName, HttpCallback<FleetService.FleetModelEntity> callback) {
        // A new bean for each request keeps values from one call out of the next; fields left
        // unset keep the bean's defaults.
        FleetReqBean bean = new FleetReqBean();
        bean.setRoomId(roomId);
        bean.setGameName(gameName);
        bean.setGameMode(gameMode);
        bean.setStageName(stageName);
        bean.setServerName(serverName);
        bean.setRoleName(roleName);
        bean.setTeamName(teamName);
        // createForChat builds the service on every call. toSubscribe, from BasePresenter,
        // prepares the Observable, and the request goes out only when subscribe runs with the
        // callback.
        toSubscribe(HttpClient.getInstance().createForChat(FleetService.class).createTeam(encode(bean)))
                .subscribe(callback);
    }

    /**
     * 上麦
     */
    public void joinTeam(long roomId, long teamId, Integer seatIndex, HttpCallback<NoDataRespBean> callback) {
        FleetReqBean bean = new FleetReqBean();
        bean.setRoomId(roomId);
        bean.setTeamId(teamId);
        // seatIndex is a boxed Integer here and in seatOpen but an int in seatClose, so only these
        // two methods can pass null on to setSeatIndex.
        bean.setSeatIndex(seatIndex);
        toSubscribe(HttpClient.getInstance().createForChat(FleetService.class).joinTeam(encode(bean)))
                .subscribe(callback);
    }

    /**
     * 解散
     */
    public void destroyTeam(long roomId, long teamId, HttpCallback<NoDataRespBean> callback) {
        // destroyTeam, leaveTeam, publicity and teamStart send the same two ids, roomId and
        // teamId, and differ only in the endpoint they call.
        FleetReqBean bean = new FleetReqBean();
        bean.setRoomId(roomId);
        bean.setTeamId(teamId);
        toSubscribe(HttpClient.getInstance().createForChat(FleetService.class).destroyTeam(encode(bean)))
                .subscribe(callback);
    }

    /**
     * 离开车队
     */
    public void leaveTeam(long roomId, long teamId, HttpCallback<NoDataRespBean> callback) {
        FleetReqBean bean = new FleetReqBean();
        bean.setRoomId(roomId);
        bean.setTeamId(teamId);
        toSubscribe(HttpClient.getInstance().createForChat(FleetService.class).leaveTeam(encode(bean)))
                .subscribe(callback);
    }

    /**
     * 车队座位开启
     */
    public void seatOpen(long roomId, long teamId, Integer seatIndex, HttpCallback<NoDataRespBean> callback) {
        FleetReqBean bean = new FleetReqBean();
        bean.setRoomId(roomId);
        bean.setTeamId(teamId);
        bean.setSeatIndex(seatIndex);
        toSubscribe(HttpClient.getInstance().createForChat(FleetService.class).seatOpen(encode(bean)))
                .subscribe(callback);
    }

    /**
     * 车队座位关闭
     */
    public void seatClose(long roomId, long teamId, int seatIndex, HttpCallback<NoDataRespBean> callback) {
        FleetReqBean bean = new FleetReqBean();
        bean.setRoomId(roomId);
        bean.setTeamId(teamId);
        bean.setSeatIndex(seatIndex);
        toSubscribe(HttpClient.getInstance().createForChat(FleetService.class).seatClose(encode(bean)))
                .subscribe(callback);
    }

    /**
     * 发布车队宣传
     */
    public void publicity(long roomId, long teamId, HttpCallback<NoDataRespBean> callback) {
        FleetReqBean bean = new FleetReqBean();
        bean.setRoomId(roomId);
        bean.setTeamId(teamId);
        toSubscribe(HttpClient.getInstance().createForChat(FleetService.class).publicity(encode(bean)))
                .subscribe(callback);
    }

    /**
     * 车队已开始
     */
    public void teamStart(long roomId, long teamId, HttpCallback<NoDataRespBean> callback) {
        FleetReqBean bean = new FleetReqBean();
        bean.setRoomId(roomId);
        bean.setTeamId(teamId);
        toSubscribe(HttpClient.getInstance().createForChat(FleetService.class).teamStart(encode(bean)))
                .subscribe(callback);
    }

    /**
     * 车队主动挂牌
     */
    public void teamOn(long roomId, HttpCallback<NoDataRespBean> callback) {
        // teamOn and teamOff send only roomId, so no team is named in the request.
        FleetReqBean bean = new FleetReqBean();
        bean.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(FleetService.class).teamOn(encode(bean)))
                .subscribe(callback);
    }

    /**
     * 车队主动摘牌
     */
    public void teamOff(long roomId, HttpCallback<NoDataRespBean> callback) {
        FleetReqBean bean = new FleetReqBean();
        bean.setRoomId(roomId);
        toSubscribe(HttpClient.getInstance().createForChat(FleetService.class).teamOff(encode(bean)))
                .subscribe(callback);
    }

    /**
     * 车队动态
     */
    public void pubDynamicList(HttpCallback<FleetService.FleetDynamicEntity> callback){
        FleetReqBean bean = new FleetReqBean();
        // Unlike the other calls, this one uses create(false, ...) instead of createForChat and
        // sends a bean with no fields set, matching the endpoint's separate path under
        // /app/business.
        toSubscribe(HttpClient.getInstance().create(false,FleetService.class).pubDynamicList(encode(bean)))
                .subscribe(callback);
    }
}
