/*
 * Builds the network call for one filtered list page. fetchFilteredPage encodes the fastjson
 * filter object with the inherited encode method and passes the result as the request body to
 * PlayFilterListService. It returns that service's Observable.
 */
package com.briladex.play.play.filterlist;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpClient;
import com.briladex.play.corenet.network.network.presenter.BasePresenter;

import rx.Observable;

public class PlayFilterListPresenter extends BasePresenter {

    public PlayFilterListPresenter() {
        // Uses the application context, so the presenter holds no reference to an activity.
        super(MXApplication.get().getApplicationContext());
    }


    /**
     * 获取筛选后的列表数据
     * @param jsonObject 筛选参数
     * @return 返回的observable 对象
     */
    public Observable fetchFilteredPage(JSONObject jsonObject) {
        HttpClient client = HttpClient.getInstance();
        PlayFilterListService service = client.create(PlayFilterListService.class);
        return service.filterPlayItems(encode(jsonObject));
    }

}
