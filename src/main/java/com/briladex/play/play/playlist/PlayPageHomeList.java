/*
 * Shows a two-column staggered, pull-to-refresh list of play items for one skill id, fetched 20
 * per page. Refresh and load-more both build their request through PlayListPresenter from the
 * shared fields skillId and pageNum. Refresh first resets pageNum to 1, and getDataFromMiner
 * advances it after a page arrives. Responses reach ListCallback, which reports token or access
 * failures over EventBus, hands the list to the base view and then calls the optional refresh
 * callback. setSkillId has to come before the first load, because the id is read each time a
 * request is built.
 */
package com.briladex.play.play.playlist;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.model.PlayItemModel;
import com.briladex.play.play.adapter.PlayItemAdapter;
import com.briladex.play.play.callback.SimpleCallback;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Observable;

public class PlayPageHomeList extends PTRListDataView<PlayItemModel> implements Page {

    /**
     * Next page to request, counting from 1. After a refresh loads page 1 it becomes 2, so the
     * following load-more asks for page 2.
     */
    private int pageNum = 1;
    private int skillId;
    private SimpleCallback simpleCallback;

    public void setRefreshCallback(SimpleCallback simplecb) {
        this.simpleCallback = simplecb;
    }

    public PlayPageHomeList(Context context) {
        this(context, null);
    }

    public PlayPageHomeList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asStaggered(2);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        return createObservable();
    }


    @Override
    protected RecyclerViewBaseAdapter<PlayItemModel, ?> createAdapter() {
        return new PlayItemAdapter();
    }

    @Override
    protected ArrayList<PlayItemModel> getDataFromMiner(ArrayList<PlayItemModel> datas) {
        pageNum++;
        return super.getDataFromMiner(datas);
    }

    @Override
    protected boolean hasMoreData(ArrayList<PlayItemModel> datas) {
        // A full page means more may follow: 20 items, the size requested in createObservable,
        // keep load-more on, while 13 items end it. The two numbers must change together.
        return ListUtils.size(datas) >= 20;
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new PlayPageListLoadingView(context);
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListCallback();
    }

    private Observable createObservable() {
        return new PlayListPresenter().requestPage(skillId, pageNum, 20);
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    @Override
    public void onPageInit() {
        startLoad();
    }

    @Override
    public void onPageHide() {

    }

    @Override
    public void onPageShow() {

    }

    /**
     * Only onNext checks the result code; onSuccess passes the data straight on. A token failure
     * posts a LoginEvent and an access failure posts an AccessFailEvent, and in both cases the
     * data is still handed on.
     */
    private class ListCallback extends HttpCallback {

        @Override
        public void onNext(Object o) {
            handleResult((BaseDataListEntity<PlayItemModel>) o);
        }

        @Override
        public void onSuccess(Object o) {
            onDataLoaded((BaseDataListEntity<PlayItemModel>) o);
        }

        public void handleResult(BaseDataListEntity<PlayItemModel> data) {
            if (data != null) {
                int code = data.getResultCode();
                if (code == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                } else if (code == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            onDataLoaded(data);
        }

        public void onDataLoaded(BaseDataListEntity<PlayItemModel> data) {
            // The refresh callback is called here after success and again below after failure, so
            // it hears the end of every load.
            if (simpleCallback != null) {
                simpleCallback.initHandler();
            }
            onDataSuccess(processDataSuccess(data));
        }

        @Override
        public void onFailure(HttpError error) {
            onDataError(error);
            if (simpleCallback != null) {
                simpleCallback.initHandler();
            }
        }
    }
}
