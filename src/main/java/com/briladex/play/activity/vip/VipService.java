/*
 * Retrofit interface for the VIP level endpoint. It posts an already encoded body and yields a
 * response whose data part is a VipInfoModel.
 */
package com.briladex.play.activity.vip;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface VipService {
    @POST("/app/account/1/vipLevel")
    Observable<VipInfoEntity> fetchVipInfo(@Body RequestBody body);

    class VipInfoEntity extends BaseDataEntity<VipInfoModel> {
    }
}
