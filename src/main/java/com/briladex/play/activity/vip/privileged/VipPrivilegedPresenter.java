/*
 * Builds the privilege list request in the same way as the VIP level presenter. A BaseReqBean
 * holding only the channel id is encoded and posted through a Retrofit VipPrivilegedService from
 * the shared HttpClient, and the Observable is returned unsubscribed.
 */
package com.briladex.play.activity.vip.privileged;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class VipPrivilegedPresenter extends BasePresenter {
    public VipPrivilegedPresenter() {
        // It takes no argument and uses the application context, so a view can create it without
        // passing a Context.
        super(MXApplication.get().getApplicationContext());
    }

    public Observable fetchPrivilegeList() {
        BaseReqBean reqBean = new BaseReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        VipPrivilegedService service = HttpClient.getInstance().create(VipPrivilegedService.class);
        return service.fetchPrivilegeList(encode(reqBean));

    }

}
