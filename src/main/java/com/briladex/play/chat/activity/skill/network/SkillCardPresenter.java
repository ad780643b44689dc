/*
 * Builds request beans for the skill-card endpoints and sends each one through the
 * SkillCardService proxy from HttpClient, after encode from BasePresenter turns the bean into the
 * request body. fetchCardList and fetchGamesInfo return the service Observable to the caller.
 * Every other method passes it through toSubscribe and subscribes the given HttpCallback at once.
 * The class declares no fields, so callers create a new presenter for each request.
 */
package com.briladex.play.chat.activity.skill.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.common.model.GameStyleModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.ServiceSkillsRespBean;

import java.util.ArrayList;

import rx.Observable;

public class SkillCardPresenter extends BasePresenter {
    public SkillCardPresenter() {
        // The base presenter gets the application context instead of a screen's context, so
        // creating one needs no Activity.
        super(MXApplication.get().getApplicationContext());
    }

    // 技能卡片列表
    public Observable fetchCardList(long uid, Integer targetType) {
        // uid and targetType go into a SkillCardReqBean. targetType is stored as its skill id and
        // may be null, which is what GamePagerView passes.
        SkillCardReqBean reqBean = new SkillCardReqBean();
        reqBean.setUid(uid);
        reqBean.setSkillId(targetType);
        return HttpClient.getInstance()
                .create(SkillCardService.class)
                .fetchCardList(encode(reqBean));
    }

    // 创建技能卡片
    public void createCard(long skillId, String roleName, long gameServerId, long skillStageId, HttpCallback<CreateSkillRespBean> callback) {
        SkillCardBaseReqBean reqBean = new SkillCardBaseReqBean();
        reqBean.setSkillId(skillId);
        reqBean.setRoleName(roleName);
        reqBean.setGameServerId(gameServerId);
        reqBean.setSkillStageId(skillStageId);
        // The service Observable is wrapped by toSubscribe and the callback receives its result.
        // This overload sends no style list.
        toSubscribe(HttpClient.getInstance()
                .create(SkillCardService.class)
                .createCard(encode(reqBean)))
                .subscribe(callback);
    }

    public void createCard(long skillId, String roleName, long gameServerId, long skillStageId, ArrayList<GameStyleModel> gameStyles, HttpCallback<CreateSkillRespBean> callback) {
        SkillCardBaseReqBean reqBean = new SkillCardBaseReqBean();
        reqBean.setSkillId(skillId);
        reqBean.setRoleName(roleName);
        reqBean.setGameServerId(gameServerId);
        reqBean.setSkillStageId(skillStageId);
        // Same request as the overload above, plus the chosen style list; SkillCardCreateView
        // calls this one.
        reqBean.setGameStyles(gameStyles);
        toSubscribe(HttpClient.getInstance()
                .create(SkillCardService.class)
                .createCard(encode(reqBean)))
                .subscribe(callback);
    }

    // 修改技能卡片
    public void modifyCard(long cardId, long skillId, String roleName, long gameServerId, long skillStageId, HttpCallback<NoDataRespBean> callback) {
        // Unlike createCard, the card id is set so the request names the card to change. This
        // overload leaves gameStyles null.
        SkillCardBaseReqBean reqBean = new SkillCardBaseReqBean();
        reqBean.setCardId(cardId);
        reqBean.setSkillId(skillId);
        reqBean.setRoleName(roleName);
        reqBean.setGameServerId(gameServerId);
        reqBean.setSkillStageId(skillStageId);
        toSubscribe(HttpClient.getInstance()
                .create(SkillCardService.class)
                .modifyCard(encode(reqBean)))
                .subscribe(callback);
    }

    public void modifyCard(long cardId, long skillId, String roleName, long gameServerId, long skillStageId, ArrayList<GameStyleModel> gameStyles, HttpCallback<NoDataRespBean> callback) {
        SkillCardBaseReqBean reqBean = new SkillCardBaseReqBean();
        reqBean.setCardId(cardId);
        reqBean.setSkillId(skillId);
        reqBean.setRoleName(roleName);
        reqBean.setGameServerId(gameServerId);
        reqBean.setSkillStageId(skillStageId);
        // Adds the style list to the fields set by the overload above.
        reqBean.setGameStyles(gameStyles);
        toSubscribe(HttpClient.getInstance()
                .create(SkillCardService.class)
                .modifyCard(encode(reqBean)))
                .subscribe(callback);
    }

    // 摧毁卡片
    public void removeCard(long cardId, HttpCallback<NoDataRespBean> callback) {
        SkillCardBaseReqBean reqBean = new SkillCardBaseReqBean();
        // Only cardId is set; every other field of the bean stays null.
        reqBean.setCardId(cardId);
        toSubscribe(HttpClient.getInstance()
                .create(SkillCardService.class)
                .removeCard(encode(reqBean)))
                .subscribe(callback);
    }

    // 陪玩产品列表
    public void fetchSkills(HttpCallback<ServiceSkillsRespBean> callback) {
        // A bare BaseReqBean is encoded because this request carries no fields of its own.
        BaseReqBean reqBean = new BaseReqBean();
        toSubscribe(HttpClient.getInstance()
                .create(SkillCardService.class)
                .fetchSkills(encode(reqBean)))
                .subscribe(callback);
    }

    // 新创建的时候使用,游戏信息列表
    public Observable fetchGamesInfo() {
        // An empty SkillCardReqBean is sent with neither uid nor skill id set. The Observable is
        // returned without a subscription for SkillCardCreateView to hand to its base class.
        SkillCardReqBean reqBean = new SkillCardReqBean();
        return HttpClient.getInstance()
                .create(SkillCardService.class)
                .fetchGamesInfo(encode(reqBean));
    }
}
