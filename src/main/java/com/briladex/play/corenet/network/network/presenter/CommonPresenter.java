/*
 * Fetches app-wide data: the global skill list and the newest version info. Both calls reach
 * CommonService through the HttpClient singleton. Each passes the stream through toSubscribe and
 * subscribes the caller's HttpCallback.
 */
package com.briladex.play.corenet.network.network.presenter;

import android.content.Context;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.api.CommonService;
import com.briladex.play.corenet.network.reqbean.GetVersionInfoReqBean;
import com.briladex.play.corenet.network.respbean.CommonSkillsRespBean;
import com.briladex.play.corenet.network.respbean.VersionInfoRespBean;
import com.briladex.play.utils.ChannelUtils2;

public class CommonPresenter extends BasePresenter {
    public CommonPresenter(Context context) {
        super(context);
    }

    public CommonPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    /**
     * 获取全局技能
     */
    public void appCommonSkills(HttpCallback<CommonSkillsRespBean> httpCallback) {
        // Unlike getVersionInfo, this call passes no request body to the service method, so no
        // channel id goes with it.
        toSubscribe(HttpClient.getInstance().create(CommonService.class).appCommonSkills()).subscribe(httpCallback);
    }

    /**
     * 获取最新版本
     */
    public void getVersionInfo(HttpCallback<VersionInfoRespBean> httpCallback) {
        GetVersionInfoReqBean reqBean = new GetVersionInfoReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        // Platform is hard-coded to 1. The channel id is the only value in this request that is
        // read at call time.
        reqBean.setPlatform(1);
        toSubscribe(HttpClient.getInstance().create(CommonService.class).getVersionInfo(encode(reqBean)))
                .subscribe(httpCallback);
    }
}
