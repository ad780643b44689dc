/*
 * Retrofit interface for the room blacklist endpoints: fetching, searching and removing
 * blacklisted users. Each is a POST with a raw request body that returns an rx Observable.
 */
package com.briladex.play.chatroom.blackUsers;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.data.entity.CurPerPageMeta;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface BlackUsersService {
    @POST("/app/chatRoom/blackList/1/blackUsers")
    Observable<BlackUsersEntity> getBlackUsers(@Body RequestBody body);

    @POST("/app/chatRoom/blackList/1/searchBlackUsers")
    Observable<BlackUsersEntity> searchBlackUsers(@Body RequestBody body);

    @POST("/app/chatRoom/blackList/1/removeBlackUser")
    Observable<NoDataRespBean> removeBlackUser(@Body RequestBody body);

    /**
     * Response type for fetch and search: a page of BlackUsersModel entries with CurPerPageMeta
     * paging data.
     */
    class BlackUsersEntity extends BaseDataEntity<BaseMetaDataEntity<BlackUsersModel, CurPerPageMeta>> {

    }
}
