/*
 * Builds request beans for the room background endpoints and sends them through BackgroundService.
 * Every request carries the app channel from ChannelUtils2 and the room id, and the base presenter
 * encodes the bean before the call. The list request returns its Observable for the caller to
 * subscribe to. Upload, delete and update go through toSubscribe and report to the given callback.
 */
package com.briladex.play.chatroom.background;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class BackgroundPresenter extends BasePresenter {

    public BackgroundPresenter(Context context) {
        // Passes only the application context to the base class, never the calling activity's own
        // context.
        super(context.getApplicationContext());
    }


    /**
     * 获取背景图片列表
     */
    public Observable requestBackImages(long roomId) {
        BackgroundReqBean reqBean = new BackgroundReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);

        // Not passed through toSubscribe like the other calls; the caller must subscribe for the
        // request to be sent.
        return HttpClient.getInstance().createForChat(BackgroundService.class).getBackImages(encode(reqBean));
    }

    /**
     * 上传背景图片
     */
    public void uploadBackImage(long roomId, String url, HttpCallback<NoDataRespBean> callback) {
        BackUploadReqBean reqBean = new BackUploadReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setUrl(url);

        toSubscribe(HttpClient.getInstance().createForChat(BackgroundService.class).uploadBackImage(encode(reqBean))).subscribe(callback);
    }

    /**
     * 删除背景图片
     */
    public void deleteBackImage(long roomId, int id, HttpCallback<NoDataRespBean> callback) {
        BackDeleteReqBean reqBean = new BackDeleteReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        // The image is identified by its numeric id here, while upload and update send a URL.
        reqBean.setImgId(id);

        toSubscribe(HttpClient.getInstance().createForChat(BackgroundService.class).deleteBackImage(encode(reqBean))).subscribe(callback);
    }

    /**
     * 更新背景图片
     */
    public void updateRoomBgImage(long roomId, String url, HttpCallback<NoDataRespBean> callback) {
        BackgroundReqBean reqBean = new BackgroundReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setRoomId(roomId);
        reqBean.setRoomBgImg(url);

        toSubscribe(HttpClient.getInstance().createForChat(BackgroundService.class).updateRoomBgImage(encode(reqBean))).subscribe(callback);
    }
}
