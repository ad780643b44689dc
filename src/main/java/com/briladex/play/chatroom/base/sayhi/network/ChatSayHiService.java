/*
 * Declares the Retrofit endpoints for a room's say-hi feature. Each endpoint POSTs an already
 * encoded RequestBody. Only the query returns data; save and toggle return NoDataRespBean.
 */
package com.briladex.play.chatroom.base.sayhi.network;

import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ChatSayHiService {

  /**
   * A concrete, non-generic subclass lets the converter resolve BaseDataEntity's type argument as
   * ChatSayHiModel at runtime.
   */
  class ChatSayHiEntity extends BaseDataEntity<ChatSayHiModel> {}

  //获取打招呼信息
  @POST("/app/chatRoom/queryUserSayHi")
  Observable<ChatSayHiEntity> querySayHi(@Body RequestBody body);

  //保存或更新打招呼信息
  @POST("/app/chatRoom/saveOrUpdateSayHi")
  Observable<NoDataRespBean> saveOrUpdateSayHi(@Body RequestBody body);

  //打开或者关闭打招呼功能
  @POST("/app/chatRoom/openOrCloseSayHi")
  Observable<NoDataRespBean> openOrCloseSayHi(@Body RequestBody body);
}
