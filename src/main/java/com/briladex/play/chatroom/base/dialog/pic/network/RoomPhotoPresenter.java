/*
 * Builds a PhotoReqBean for each room-photo operation, encodes it with the base presenter's
 * encode, and sends it through the chat Retrofit service from HttpClient. fetchPhotos only returns
 * the Observable. The other methods pass theirs through toSubscribe and subscribe the given
 * HttpCallback, so results arrive only through that callback. Each call creates a new service and
 * request bean, and this class holds no fields of its own.
 */
package com.briladex.play.chatroom.base.dialog.pic.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

import java.util.ArrayList;

import rx.Observable;

public class RoomPhotoPresenter extends BasePresenter {


    public RoomPhotoPresenter() {
        // It takes the application context rather than a caller's, so a presenter created from a
        // dialog passes no dialog context to the base presenter.
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * Returned unsubscribed so callers can compose it; loadPhotos is the form that subscribes.
     */
    public Observable fetchPhotos(long roomId) {
        PhotoReqBean photoReqBean = new PhotoReqBean();
        photoReqBean.setRoomId(roomId);
        return HttpClient.getInstance().createForChat(RoomPhotoService.class)
                .fetchPhotos(encode(photoReqBean));
    }

    public void loadPhotos(long roomId, HttpCallback<RoomPhotoService.RoomPhotoEntity> callback) {
        // toSubscribe wraps the Observable before the callback is attached; the dialog relies on
        // this path for its onSuccess and onFailure.
        toSubscribe(fetchPhotos(roomId)).subscribe(callback);
    }

    public void uploadPhotos(long roomId, ArrayList<String> fileList, HttpCallback<NoDataRespBean> callback) {
        PhotoReqBean photoReqBean = new PhotoReqBean();
        photoReqBean.setRoomId(roomId);
        // Only the room and the file list are set; the photo id and URL stay null.
        photoReqBean.setPhotos(fileList);
        toSubscribe(HttpClient.getInstance().createForChat(RoomPhotoService.class)
                .uploadPhoto(encode(photoReqBean))).subscribe(callback);
    }

    public void updatePhoto(long roomId, long photoId, String photoUrl, HttpCallback<NoDataRespBean> callback) {
        PhotoReqBean photoReqBean = new PhotoReqBean();
        photoReqBean.setRoomId(roomId);
        photoReqBean.setRoomPhotoId(photoId);
        photoReqBean.setRoomPhotoUrl(photoUrl);
        toSubscribe(HttpClient.getInstance().createForChat(RoomPhotoService.class)
                .updatePhoto(encode(photoReqBean))).subscribe(callback);
    }

    public void deletePhoto(long roomId, long photoId, HttpCallback<NoDataRespBean> callback) {
        PhotoReqBean photoReqBean = new PhotoReqBean();
        photoReqBean.setRoomId(roomId);
        photoReqBean.setRoomPhotoId(photoId);
        toSubscribe(HttpClient.getInstance().createForChat(RoomPhotoService.class)
                .deletePhoto(encode(photoReqBean))).subscribe(callback);
    }

    /**
     * Same body as deletePhoto, room and photo id; only the endpoint differs.
     */
    public void thumbsUp(long roomId, long photoId, HttpCallback<NoDataRespBean> callback) {
        PhotoReqBean photoReqBean = new PhotoReqBean();
        photoReqBean.setRoomId(roomId);
        photoReqBean.setRoomPhotoId(photoId);
        toSubscribe(HttpClient.getInstance().createForChat(RoomPhotoService.class)
                .thumbsUp(encode(photoReqBean))).subscribe(callback);
    }
}
