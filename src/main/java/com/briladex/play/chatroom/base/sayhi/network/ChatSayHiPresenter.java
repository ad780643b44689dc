/*
 * Builds chat-room say-hi requests and sends them through the chat HTTP client's ChatSayHiService.
 * Each method fills a fresh ChatSayHiReqBean with the room id and the one field its call needs,
 * then encodes it with the inherited encode. The query returns its raw Observable to the caller.
 * Save and toggle pass through the inherited toSubscribe and subscribe the given callback right
 * away.
 */
package com.briladex.play.chatroom.base.sayhi.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import rx.Observable;

public class ChatSayHiPresenter extends BasePresenter {
  public ChatSayHiPresenter() {
    super(MXApplication.get());
  }

  /**
   * Unlike the other two methods, nothing is subscribed here, so the caller must subscribe to the
   * returned Observable. It is raw-typed, so its ChatSayHiEntity results reach the caller as
   * Object.
   */
  public Observable querySayHi(long roomId) {
    ChatSayHiReqBean requestBean = new ChatSayHiReqBean();
    requestBean.setRoomId(roomId);
    return HttpClient.getInstance().createForChat(ChatSayHiService.class).querySayHi(encode(requestBean));
  }

  //保存打招呼
  public void saveSayHi(long roomId, String message, HttpCallback<NoDataRespBean> httpCallback) {
    ChatSayHiReqBean requestBean = new ChatSayHiReqBean();
    requestBean.setRoomId(roomId);
    requestBean.setMessage(message);
    // Only the room id and message are set here, so the opened flag keeps whatever default the
    // bean has.
    toSubscribe(HttpClient.getInstance().createForChat(ChatSayHiService.class).saveOrUpdateSayHi(encode(requestBean))).subscribe(httpCallback);
  }

  //开启关闭打招呼
  public void setSayHiOpened(long roomId, boolean isOpened, HttpCallback<NoDataRespBean> httpCallback) {
    ChatSayHiReqBean requestBean = new ChatSayHiReqBean();
    requestBean.setRoomId(roomId);
    requestBean.setOpened(isOpened);
    toSubscribe(HttpClient.getInstance().createForChat(ChatSayHiService.class).openOrCloseSayHi(encode(requestBean))).subscribe(httpCallback);
  }
}
