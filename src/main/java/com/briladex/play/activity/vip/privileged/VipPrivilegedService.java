/*
 * Retrofit interface for the privilege list endpoint. It posts an encoded body and returns a
 * response whose data is an ArrayList of VipPrivilegedModel entries.
 */
package com.briladex.play.activity.vip.privileged;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface VipPrivilegedService {
    @POST("/app/vip/1/privilegeList")
    Observable<PrivilegeEntity> fetchPrivilegeList(@Body RequestBody body);

    class PrivilegeEntity extends BaseDataEntity<ArrayList<VipPrivilegedModel>> {
        /**
         * A fixed serialVersionUID keeps serialized instances readable after class changes that
         * would alter the default computed id.
         */
        private static final long serialVersionUID = -4139281017688220916L;

    }
}
