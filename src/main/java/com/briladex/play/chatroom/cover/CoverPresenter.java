/*
 * Builds request beans for the room cover calls and posts them through the chat HTTP client's
 * CoverService. Each bean carries the channel from ChannelUtils2 and the room id, and is passed
 * through encode before sending. fetchCovers returns its Observable unsubscribed, so the caller
 * must subscribe. The other three calls subscribe at once through toSubscribe and report to the
 * given callback.
 */
package com.briladex.play.chatroom.cover;

import android.content.Context;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class CoverPresenter extends BasePresenter {

    public CoverPresenter(Context context) {
        // Only the application context is passed up, so the presenter does not hold on to the
        // calling activity.
        super(context.getApplicationContext());
    }

    /**
     * 获取封面列表
     */
    public Observable fetchCovers(long room_id) {
        CoverReqBean coverReqBean = new CoverReqBean();
        coverReqBean.setChannelId(ChannelUtils2.getChannel());
        coverReqBean.setRoomId(room_id);
        // Nothing is subscribed here; the request goes out only when the caller subscribes to the
        // returned Observable.
        return HttpClient.getInstance().createForChat(CoverService.class).fetchCoverImages(encode(coverReqBean));
    }

    public void uploadCover(long room_id, String url, HttpCallback<NoDataRespBean> callback) {
        CoverUploadReqBean coverReqBean = new CoverUploadReqBean();
        coverReqBean.setChannelId(ChannelUtils2.getChannel());
        coverReqBean.setRoomId(room_id);
        // Sets the URL of the image to add to this room's covers.
        coverReqBean.setUrl(url);
        Observable observable = HttpClient.getInstance().createForChat(CoverService.class).uploadCover(encode(coverReqBean));
        // Results, success or failure, go to the caller's callback.
        toSubscribe(observable).subscribe(callback);
    }

    /**
     * 删除封面
     */
    public void deleteCover(long room_id, int img_id, HttpCallback<NoDataRespBean> callback) {
        CoverDeleteReqBean coverReqBean = new CoverDeleteReqBean();
        coverReqBean.setChannelId(ChannelUtils2.getChannel());
        coverReqBean.setRoomId(room_id);
        // img_id picks which of the room's cover images to delete.
        coverReqBean.setImgId(img_id);
        Observable observable = HttpClient.getInstance().createForChat(CoverService.class).deleteCover(encode(coverReqBean));
        toSubscribe(observable).subscribe(callback);
    }

    /**
     * 修改房间封面
     */
    public void updateRoomCover(long room_id, String coverUrl, HttpCallback<NoDataRespBean> callback) {
        CoverReqBean coverReqBean = new CoverReqBean();
        coverReqBean.setChannelId(ChannelUtils2.getChannel());
        coverReqBean.setRoomId(room_id);
        // This reuses CoverReqBean from the list call, with the room cover URL set as well.
        coverReqBean.setRoomCover(coverUrl);
        Observable observable = HttpClient.getInstance().createForChat(CoverService.class).updateRoomCover(encode(coverReqBean));
        toSubscribe(observable).subscribe(callback);
    }
}
