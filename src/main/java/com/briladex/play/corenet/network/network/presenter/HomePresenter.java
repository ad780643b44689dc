/*
 * Loads home screen data: ticket-based and recommended lists, the skill tab list and filter data,
 * all through HomeService on the HttpClient singleton. Each method fills a request bean with the
 * channel id, and the list calls add a page number and a fixed page size of 20 before JSON
 * encoding. Tab list and filter data come in pairs: one overload subscribes a callback through
 * toSubscribe, the other returns the bare Observable. ticketGodest and activeGods exist only in
 * the Observable form, so their callers must subscribe themselves.
 */
package com.briladex.play.corenet.network.network.presenter;

import android.content.Context;

import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.api.HomeService;
import com.briladex.play.corenet.network.reqbean.BaseReqBean;
import com.briladex.play.corenet.network.reqbean.GodListReqBean;
import com.briladex.play.corenet.network.reqbean.GodTicketListReqBean;
import com.briladex.play.corenet.network.reqbean.HomeGodFilterReqBean;
import com.briladex.play.corenet.network.respbean.GodFilterRespBean;
import com.briladex.play.corenet.network.respbean.SkillTabListRespBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

public class HomePresenter extends BasePresenter {

    public HomePresenter(Context context) {
        super(context);
    }

    public HomePresenter() {
        super(MXApplication.get().getApplicationContext());
    }

        /**
     * 首页我的券Tab下的陪Ta列表(新)
     */
    public Observable ticketGodest(long ticketId, int current) {
        // pageSize is fixed at 20 and current is passed through unchanged, so paging depends on
        // the caller advancing current. The stream is returned unsubscribed and without
        // toSubscribe.
        GodTicketListReqBean reqBean = new GodTicketListReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setCurrent(current);
        reqBean.setPageSize(20);
        reqBean.setTicketId(ticketId);
        return HttpClient.getInstance().create(HomeService.class).ticketGodest(encode(reqBean));
    }

    /**
     * 首页推荐/最近Tab列表
     */
    public Observable activeGods(int current, long toUid, int skillId) {
        // Sends current, a fixed pageSize of 20, toUid and skillId, along with a gender value
        // taken from the user settings.
        GodListReqBean reqBean = new GodListReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        reqBean.setCurrent(current);
        reqBean.setPageSize(20);
        // Gender is read from UserSettings at the moment of each call, so a changed setting
        // applies to the next request without rebuilding the presenter.
        reqBean.setGender(UserSettings.getInstance().getGender());
        reqBean.setToUid(toUid);
        reqBean.setSkillId(skillId);
        return HttpClient.getInstance().create(HomeService.class).activeGods(encode(reqBean));
    }

    /**
     * 首页tab列表
     */
    public void getSkillTabList(HttpCallback<SkillTabListRespBean> httpCallback) {
        BaseReqBean reqBean = new BaseReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        toSubscribe(HttpClient.getInstance().create(HomeService.class).getSkillTabList(encode(reqBean))).subscribe(httpCallback);
    }

    /**
     * 首页tab列表
     */
    public Observable getSkillTabList() {
        // Builds the same body as the callback overload above but skips toSubscribe. Subscription,
        // and whatever toSubscribe would add, is left to the caller.
        BaseReqBean reqBean = new BaseReqBean();
        reqBean.setChannelId(ChannelUtils2.getChannel());
        return HttpClient.getInstance().create(HomeService.class).getSkillTabList(encode(reqBean));
    }

    /**
     * 首页筛选数据
     */
    public void homeFilterData(int skillId, HttpCallback<GodFilterRespBean> httpCallback) {
        HomeGodFilterReqBean homeGodFilterReqBean = new HomeGodFilterReqBean();
        homeGodFilterReqBean.setChannelId(ChannelUtils2.getChannel());
        homeGodFilterReqBean.setSkillId(skillId);
        toSubscribe(HttpClient.getInstance().create(HomeService.class).homeFilterData(encode(homeGodFilterReqBean))).subscribe(httpCallback);
    }

    /**
     * 首页筛选数据
     */
    public Observable homeFilterData(int skillId) {
        // Builds the same channel-id-plus-skillId body as the callback variant and returns the
        // stream unsubscribed.
        HomeGodFilterReqBean homeGodFilterReqBean = new HomeGodFilterReqBean();
        homeGodFilterReqBean.setChannelId(ChannelUtils2.getChannel());
        homeGodFilterReqBean.setSkillId(skillId);
        return HttpClient.getInstance().create(HomeService.class).homeFilterData(encode(homeGodFilterReqBean));
    }
}
