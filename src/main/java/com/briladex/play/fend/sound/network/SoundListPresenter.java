/*
 * Builds a sound-list request for a page, a page size and an optional source id. It encodes the
 * request through the base presenter and returns the Retrofit observable from SoundService for the
 * caller to subscribe to.
 */
package com.briladex.play.fend.sound.network;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;

import rx.Observable;

public class SoundListPresenter extends BasePresenter {


    public SoundListPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    public Observable requestSoundList(int pageNum, int size, Integer sourceId) {
        SoundListReqBean bean = new SoundListReqBean();
        bean.setCurrent(pageNum);
        bean.setPageSize(size);
        bean.setSourceId(sourceId);
        return HttpClient.getInstance().create(SoundService.class).getSoundList(encode(bean));
    }

}
