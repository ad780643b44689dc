/*
 * Builds share-related request beans, encodes them and posts them through ShareService. Each call
 * subscribes the caller's HttpCallback to the Observable that BasePresenter.toSubscribe wraps. The
 * four common* methods differ only in the type code and id fields they fill, then share one
 * private path that goes through createForShare. The share-code methods use plain create, and
 * checkCode and userBound stamp the current uid from UserSettings.
 */
package com.briladex.play.share.network;

import android.content.Context;

import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.CheckShareCodeReqBean;
import com.briladex.play.corenet.network.reqbean.CreateShareCodeReqBean;
import com.briladex.play.corenet.network.respbean.BaseStringRespBean;
import com.briladex.play.corenet.network.respbean.CheckShareCodeRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;

public class SharePresenter extends BasePresenter {
    public SharePresenter(Context context) {
        super(context);
    }

    /**
     * Falls back to the application context, so a presenter can be built without an Activity at
     * hand.
     */
    public SharePresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    public void commonUser(Long l, HttpCallback<ShareRespBean> httpCallback) {
        ShareReqBean shareReqBean = new ShareReqBean();
        // Each builder fixes its own type code: 2 with a uid here, 3 with uid and skillId, 4 with
        // roomId, while commonFend takes the type from its caller.
        shareReqBean.setType(2);
        shareReqBean.setUid(l);
        common(shareReqBean, httpCallback);
    }

    public void commonSkill(Long l, Integer num, HttpCallback<ShareRespBean> httpCallback) {
        ShareReqBean shareReqBean = new ShareReqBean();
        shareReqBean.setType(3);
        shareReqBean.setUid(l);
        shareReqBean.setSkillId(num);
        common(shareReqBean, httpCallback);
    }

    public void commonRoom(Long l, HttpCallback<ShareRespBean> httpCallback) {
        ShareReqBean shareReqBean = new ShareReqBean();
        shareReqBean.setType(4);
        shareReqBean.setRoomId(l);
        common(shareReqBean, httpCallback);
    }

    public void commonFend(int i, Integer num, HttpCallback<ShareRespBean> httpCallback) {
        ShareReqBean shareReqBean = new ShareReqBean();
        shareReqBean.setType(i);
        shareReqBean.setSourceId(num);
        common(shareReqBean, httpCallback);
    }

    private void common(ShareReqBean shareReqBean, HttpCallback<ShareRespBean> httpCallback) {
        // encode turns the bean into the RequestBody that ShareService expects; only this path
        // uses the createForShare client.
        toSubscribe(HttpClient.getInstance().createForShare(ShareService.class).common(encode(shareReqBean))).subscribe(httpCallback);
    }

    public void createShareCode(int i, HttpCallback<BaseStringRespBean> httpCallback) {
        CreateShareCodeReqBean createShareCodeReqBean = new CreateShareCodeReqBean();
        createShareCodeReqBean.setKey(i);
        toSubscribe(HttpClient.getInstance().create(ShareService.class).createShareCode(encode(createShareCodeReqBean))).subscribe(httpCallback);
    }

    public void checkCode(String str, HttpCallback<CheckShareCodeRespBean> httpCallback) {
        CheckShareCodeReqBean checkShareCodeReqBean = new CheckShareCodeReqBean();
        // The uid is read when the call is made, so it reflects whichever user is signed in at
        // that moment.
        checkShareCodeReqBean.setUid(UserSettings.getInstance().getUid());
        checkShareCodeReqBean.setCode(str);
        toSubscribe(HttpClient.getInstance().create(ShareService.class).checkCode(encode(checkShareCodeReqBean))).subscribe(httpCallback);
    }

    public void userBound(String str, int i, HttpCallback<NoDataRespBean> httpCallback) {
        CheckShareCodeReqBean checkShareCodeReqBean = new CheckShareCodeReqBean();
        checkShareCodeReqBean.setUid(UserSettings.getInstance().getUid());
        checkShareCodeReqBean.setCode(str);
        // userBound reuses the check-code bean, adding only the operation type on top of uid and
        // code.
        checkShareCodeReqBean.setOperType(i);
        toSubscribe(HttpClient.getInstance().create(ShareService.class).userBound(encode(checkShareCodeReqBean))).subscribe(httpCallback);
    }
}
