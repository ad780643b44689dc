/*
 * A Retrofit interface of four POST calls under /app/business/home/1/, each returning an RxJava 1
 * Observable that sends the request when it is subscribed.
 */
package com.briladex.play.corenet.network.network.api;

import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.corenet.network.respbean.GodFilterRespBean;
import com.briladex.play.corenet.network.respbean.SkillTabListRespBean;
import com.briladex.play.model.PlayItemModel;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Home page calls of HomePresenter: god lists, skill tabs and filter data.
 * Bodies are the request beans encoded by BasePresenter.encode; a method without a parameter
 * posts an empty body.
 */
public interface HomeService {

    /**
     * ticketGods and activeGods both parse into GodListEntity, so their pages share one item type,
     * PlayItemModel.
     */
    @POST("/app/business/home/1/ticketGods")
    Observable<GodListEntity> ticketGodest(@Body RequestBody body);

    @POST("/app/business/home/1/activeGods")
    Observable<GodListEntity> activeGods(@Body RequestBody body);

    /**
     * Skill tabs and filter data come back as their own beans rather than as a god page.
     */
    @POST("/app/business/home/1/skillTabList")
    Observable<SkillTabListRespBean> getSkillTabList(@Body RequestBody body);

    @POST("/app/business/home/1/filterData")
    Observable<GodFilterRespBean> homeFilterData(@Body RequestBody body);

    /**
     * One page of gods (companions) for the god lists.
     * A concrete subclass keeps the generic type for the response parser.
     */
    class GodListEntity extends BaseDataListEntity<PlayItemModel> {
    }
}
