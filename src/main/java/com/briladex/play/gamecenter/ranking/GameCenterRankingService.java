/*
 * Retrofit contract for the ranking list: a POST of the encoded request body to the rankAll
 * endpoint, parsed into a page of GameCenterRankingModel items with CurPerPageMeta paging data;
 * the nested class fixes those generic types for the converter.
 */
package com.briladex.play.gamecenter.ranking;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.data.entity.CurPerPageMeta;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface GameCenterRankingService {

    @POST("/app/game/1/rankAll")
    Observable<GameCenterRankingEntity> listRanking(@Body RequestBody route);

    class GameCenterRankingEntity extends BaseDataEntity<BaseMetaDataEntity<GameCenterRankingModel,CurPerPageMeta>> {

        private static final long serialVersionUID = -4139281017688220916L;
    }
}
