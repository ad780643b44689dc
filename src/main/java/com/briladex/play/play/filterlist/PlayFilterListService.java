/*
 * Retrofit interface for the filter endpoint. Its one POST sends the encoded filter body and
 * returns an Observable of a page entity whose data list holds PlayItemModel items.
 */
package com.briladex.play.play.filterlist;

import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.model.PlayItemModel;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PlayFilterListService {

    /**
     * 按筛选条件请求一页数据
     * @param param JSONObject的序列化
     * @return 返回一页筛选后的数据
     */
    @POST("/app/business/home/1/filter")
    Observable<PlayPageEntity> filterPlayItems(@Body RequestBody param);


    /**
     * A named subclass fixes the generic element type, so the response converter can build
     * PlayItemModel items.
     */
    class PlayPageEntity extends BaseDataListEntity<PlayItemModel> {


        private static final long serialVersionUID = -4139281017688220916L;
    }
}
