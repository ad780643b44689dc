/*
 * Retrofit contract that POSTs an encoded request body to the game center endpoint and parses the
 * reply as a page of GameCenterModel items with CurPerPageMeta paging data; the nested class pins
 * those generic types.
 */
package com.briladex.play.gamecenter;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.data.entity.CurPerPageMeta;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface GameCenterListService {

    @POST("/app/game/1/center")
    Observable<GameCenterEntity> listGameCenter(@Body RequestBody route);

    class GameCenterEntity extends BaseDataEntity<BaseMetaDataEntity<GameCenterModel,CurPerPageMeta>> {

        private static final long serialVersionUID = -4139281017688220916L;
    }
}
