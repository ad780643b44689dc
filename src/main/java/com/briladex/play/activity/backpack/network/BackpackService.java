/*
 * Declares the Retrofit POST endpoints for prop types, prop details, using a prop and removing a
 * prop. Each takes an already encoded RequestBody and returns an RxJava Observable, and two nested
 * subclasses give the list responses concrete types.
 */
package com.briladex.play.activity.backpack.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.BaseRespBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface BackpackService {
    /**
     * 道具主类型列表
     * */
    @POST("/app/disguised/1/types")
    Observable<PropsEntity> getPropTypes(@Body RequestBody body);

    /**
     * 根据主类型获取道具详细列表
     * */
    @POST("/app/disguised/1/propDetail")
    Observable<PropsDetailEntity> getPropDetail(@Body RequestBody body);

    /**
     * 使用道具
     * */
    @POST("/app/disguised/1/useProp")
    Observable<BaseRespBean> useProp(@Body RequestBody body);
    /**
     * 取消使用道具
     * */
    @POST("/app/disguised/1/cancelUseProp")
    Observable<BaseRespBean> cancelUseProp(@Body RequestBody body);

    /**
     * A concrete subclass keeps the list element type in the class definition, where erasure would
     * otherwise drop it from the response type the converter sees.
     */
    class PropsEntity extends BaseDataEntity<ArrayList<BackpackModel>>{

        private static final long serialVersionUID = -4139281017688220916L;
    }

    class PropsDetailEntity extends BaseDataEntity<ArrayList<BackpackDetailModel>>{

        private static final long serialVersionUID = -4139281017688220916L;
    }
}
