/*
 * Retrofit interface for the skill-card endpoints. Each method POSTs an already encoded
 * RequestBody and returns an RxJava Observable of its typed response. SkillCardPresenter builds
 * the bodies, gets an implementation from HttpClient and subscribes to the results.
 */
package com.briladex.play.chat.activity.skill.network;

import com.briladex.play.common.model.SkillCardModel;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.ServiceSkillsRespBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SkillCardService {
    // 技能卡片列表
    @POST("/app/skillCard/1/list")
    Observable<SkillCardListEntity> fetchCardList(@Body RequestBody body);

    /**
     * Names the card-list response type as a BaseDataEntity whose data is a list of
     * SkillCardModel, and declares a serialVersionUID for serialization.
     */
    class SkillCardListEntity extends BaseDataEntity<ArrayList<SkillCardModel>> {
        private static final long serialVersionUID = -4139281017688220918L;
    }

    // 创建技能卡片
    @POST("/app/skillCard/1/new")
    Observable<CreateSkillRespBean> createCard(@Body RequestBody body);

    // 修改技能卡片
    @POST("app/skillCard/1/modify")
    Observable<NoDataRespBean> modifyCard(@Body RequestBody body);

    // 摧毁卡片
    @POST("app/skillCard/1/remove")
    Observable<NoDataRespBean> removeCard(@Body RequestBody body);

    // 陪玩产品列表
    @POST("/app/skillCard/1/skills")
    Observable<ServiceSkillsRespBean> fetchSkills(@Body RequestBody body);

    // 新创建的时候使用,游戏信息列表
    @POST("/app/skillCard/2/gamesInfo")
    Observable<GamesInfoRespBean> fetchGamesInfo(@Body RequestBody body);
}
