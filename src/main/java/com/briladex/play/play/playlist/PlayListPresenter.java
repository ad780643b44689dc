/*
 * Builds the request for one page of play items and returns the network call as an RxJava
 * Observable that has not been subscribed yet, so the caller decides when it runs and where its
 * results go.
 */
package com.briladex.play.play.playlist;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;
import com.briladex.play.corenet.network.reqbean.HomePageReqBean;
import com.briladex.play.utils.ChannelUtils2;

import rx.Observable;

class PlayListPresenter extends BasePresenter {

    PlayListPresenter() {
        super(MXApplication.get().getApplicationContext());
    }

    Observable requestPage(int skillId, int curPage, int pageSize) {
        HomePageReqBean pageReqBean = new HomePageReqBean();
        pageReqBean.setSkillId(skillId);
        pageReqBean.setCurrent(curPage);
        pageReqBean.setPageSize(pageSize);
        pageReqBean.setSex(-1);
        pageReqBean.setChannelId(ChannelUtils2.getChannel());

        // The bean goes through the inherited encode before it becomes the POST body of
        // fetchHomePage.
        Observable pageObservable = HttpClient.getInstance()
                .create(PlayPageListService.class)
                .fetchHomePage(encode(pageReqBean));

        return pageObservable;
    }

}
