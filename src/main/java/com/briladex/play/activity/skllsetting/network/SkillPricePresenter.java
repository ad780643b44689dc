/*
 * Sends every skill price and auto-hi request. Each method copies its arguments into a request
 * bean and turns the bean into a RequestBody with the inherited encode. It then calls the matching
 * SkillPriceApi endpoint on a service created from HttpClient's shared instance, wraps the
 * Observable with the inherited toSubscribe and subscribes the caller's HttpCallback. The class
 * declares no fields, and results reach the caller only through that callback. EditPriceDialog
 * creates a new instance for each request.
 */
package com.briladex.play.activity.skllsetting.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.reqbean.GameStageReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.PriceListRespBean;
import com.briladex.play.utils.ChannelUtils2;

import java.util.ArrayList;

import rx.Observable;

public class SkillPricePresenter extends BasePresenter {

    /**
     * Built on the context returned by MXApplication.get(), so the presenter receives no Activity.
     */
    public SkillPricePresenter() {
        super(MXApplication.get());
    }

    /**
     * Sends only the skill id and, unlike the price-list and plan-changing calls, does not set a
     * channel id here.
     */
    public void requestUnitList(int skillId, HttpCallback<UnitRespBean> callback) {
        SkillReqBean requestBean = new SkillReqBean();
        requestBean.setSkillId(skillId);
        Observable<UnitRespBean> observable = toSubscribe(HttpClient.getInstance().create(SkillPriceApi.class).fetchUnitList(encode(requestBean)));
        observable.subscribe(callback);
    }

    public void requestPlanList(int skillId, HttpCallback<PlanRespBean> callback) {
        SkillReqBean requestBean = new SkillReqBean();
        requestBean.setSkillId(skillId);
        Observable<PlanRespBean> observable = toSubscribe(HttpClient.getInstance().create(SkillPriceApi.class).fetchPlanList(encode(requestBean)));
        observable.subscribe(callback);
    }


    /**
     * Uses UserSkillReqBean, which carries the uid next to the skill id so that the plans of that
     * user are fetched.
     */
    public void requestUserPlans(int skillId,long uid, HttpCallback<PlanRespBean> callback) {
        UserSkillReqBean requestBean = new UserSkillReqBean();
        requestBean.setSkillId(skillId);
        requestBean.setUid(uid);
        Observable<PlanRespBean> observable = toSubscribe(HttpClient.getInstance().create(SkillPriceApi.class).fetchUserPlans(encode(requestBean)));
        observable.subscribe(callback);
    }

    /**
     * skillId is a String here because GameStageReqBean takes it as one; EditPriceDialog converts
     * it with String.valueOf and passes the plan's unit id.
     */
    public void requestPriceList(String skillId, int unitId, HttpCallback<PriceListRespBean> callback) {
        GameStageReqBean reqBean = new GameStageReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setSkillId(skillId);
        reqBean.setUnitId(unitId);
        Observable<PriceListRespBean> observable = toSubscribe(HttpClient.getInstance().create(SkillPriceApi.class).fetchPriceList(encode(reqBean)));
        observable.subscribe(callback);
    }

    /**
     * Leaves planId at 0, which is how this body differs from modifyPlan's.
     */
    public void addPlan(int skillId, int discount, int skillPriceLevel, int skillUnitId, boolean defaultPlan, HttpCallback<NoDataRespBean> callback) {
        AddPlanReqBean reqBean = new AddPlanReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setSkillId(skillId);
        reqBean.setDiscount(discount);
        reqBean.setSkillPriceLevel(skillPriceLevel);
        reqBean.setSkillUnitId(skillUnitId);
        reqBean.setDefaultPlan(defaultPlan);
        Observable<NoDataRespBean> observable = toSubscribe(HttpClient.getInstance().create(SkillPriceApi.class).addPlan(encode(reqBean)));
        observable.subscribe(callback);
    }

    /**
     * Same fields as addPlan plus planId, which names the existing plan to change. EditPriceDialog
     * passes the plan's own id and unit id, so only the price level, discount and default flag
     * vary.
     */
    public void modifyPlan(int skillId, int planId, int discount, int skillPriceLevel, int skillUnitId, boolean defaultPlan, HttpCallback<NoDataRespBean> callback) {
        AddPlanReqBean reqBean = new AddPlanReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setSkillId(skillId);
        reqBean.setDiscount(discount);
        reqBean.setSkillPriceLevel(skillPriceLevel);
        reqBean.setSkillUnitId(skillUnitId);
        reqBean.setDefaultPlan(defaultPlan);
        reqBean.setPlanId(planId);
        Observable<NoDataRespBean> observable = toSubscribe(HttpClient.getInstance().create(SkillPriceApi.class).modifyPlan(encode(reqBean)));
        observable.subscribe(callback);
    }

    /**
     * Sends a bare BaseReqBean, since this call takes no arguments.
     */
    public void requestInterestTags(HttpCallback<TagsListRespBean> callback) {
        BaseReqBean reqBean = new BaseReqBean();
        Observable<TagsListRespBean> observable = toSubscribe(HttpClient.getInstance().create(SkillPriceApi.class).fetchInterestTags(encode(reqBean)));
        observable.subscribe(callback);
    }

    /**
     * hiSwitch is not set and stays null in the bean; modifyAutoHiSwitch is the call that changes
     * the switch.
     */
    public void modifyAutoHi(String hiText, String hiRadio, Long hiRadioDur, Long autoSize, String autoMd5, ArrayList<Integer> hiTags, HttpCallback<NoDataRespBean> callback) {
        ModifyAutoHiReqBean reqBean = new ModifyAutoHiReqBean();
        reqBean.setAutoHiText(hiText);
        reqBean.setAutoHiRadio(hiRadio);
        reqBean.setAutoHiRadioDur(hiRadioDur);
        reqBean.setAutoSize(autoSize);
        reqBean.setAutoMd5(autoMd5);
        reqBean.setInterestTags(hiTags);
        Observable<NoDataRespBean> observable = toSubscribe(HttpClient.getInstance().create(SkillPriceApi.class).modifyAutoHi(encode(reqBean)));
        observable.subscribe(callback);
    }

    /**
     * Only the switch is set; every other field of ModifyAutoHiReqBean stays null.
     */
    public void modifyAutoHiSwitch(boolean swith, HttpCallback<NoDataRespBean> callback) {
        ModifyAutoHiReqBean reqBean = new ModifyAutoHiReqBean();
        reqBean.setHiSwitch(swith);
        Observable<NoDataRespBean> observable = toSubscribe(HttpClient.getInstance().create(SkillPriceApi.class).modifyAutoHiSwitch(encode(reqBean)));
        observable.subscribe(callback);
    }

}
