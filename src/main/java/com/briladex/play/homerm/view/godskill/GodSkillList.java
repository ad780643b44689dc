/*
 * Runs a pull-to-refresh, paged list of skill listings for one skill id, built on the base list
 * view. Refresh and load-more both build their request from the shared skillId and pageNum fields.
 * Refresh resets to page 1, load-more first advances the page, and a failure rolls the advance
 * back. Results go through PageCallback into onDataSuccess or onDataError. Tapping a row asks for
 * login, then opens the skill detail screen. Threshold changes in scrolling are broadcast on
 * EventBus.
 */
package com.briladex.play.homerm.view.godskill;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.activity.skill.SkillDetailActivity;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.homerm.service.HomePage;
import com.briladex.play.homerm.service.HomeRmListModel;
import com.briladex.play.homerm.service.HomeRmPresenter;
import com.briladex.play.homerm.service.HomeRmService;
import com.briladex.play.homerm.view.BooleanHolder;
import com.briladex.play.play.playlist.PlayPageListLoadingView;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.RecyclerViewUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Observable;

public class GodSkillList extends PTRListDataView <HomeRmListModel> {

    /**
     * Read by every request; it must be set through startLoad(String) before loading, or requests
     * carry null.
     */
    private String skillId ;
    /**
     * The page last requested, starting at 1; both the data miners and the failure handler change
     * it.
     */
    private int pageNum;

    public GodSkillList(Context context) {
        this(context, null);
    }

    public GodSkillList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    public void startLoad(String skillId) {
        // The id is stored before startLoad() so the first refresh request already uses it.
        this.skillId = skillId;
        startLoad();
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback refreshDataCall) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback loadMoreDataCall) {
        // Advanced before the request is built, so the request asks for the next page;
        // PageCallback undoes this on failure.
        pageNum++;
        return createObservable();
    }

    private Observable createObservable() {
        // Page size 20 matches the threshold in hasMoreData.
        return new HomeRmPresenter().fetchRecommendPage(skillId, pageNum, 20);
    }


    @Override
    protected RecyclerViewBaseAdapter<HomeRmListModel, ?> createAdapter() {
        GodSkillAdapter adapter = new GodSkillAdapter(getContext());
        adapter.setItemBgSelector(0);
        // The detail screen opens only after LoginGuard lets the action run, carrying the tapped
        // item's uid and skillId.
        adapter.setOnItemClickListener((view, item, position) ->
                LoginGuard.requireLogin(view.getContext(), () -> {
                    Intent intent = new Intent(getContext(), SkillDetailActivity.class);
                    intent.putExtra("uid", item.uid);
                    intent.putExtra("skillId", item.skillId);
                    getContext().startActivity(intent);
                }));
        return adapter;
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new PlayPageListLoadingView(context);
    }

    @Override
    protected boolean hasMoreData(ArrayList<HomeRmListModel> list) {
        // A full page means there may be more. For example, 20 items allow another load-more,
        // while 13 end paging.
        return ListUtils.size(list) >= 20;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new PageCallback();
    }

    @Override
    public View createAdapterView(RecyclerViewBaseAdapter<HomeRmListModel, ?> adapter) {
        View view = super.createAdapterView(adapter);
        RecyclerViewUtils.addScrollCallback(getRecyclerView(view), new RecyclerViewUtils.ScrollCallbackAdapter() {
            @Override
            public void onThresholdChanged(boolean reached) {
                // Each change of the scroll threshold state is posted as a BooleanHolder for any
                // EventBus subscriber.
                EventBus.getDefault().post(new BooleanHolder(reached));
            }
        });
        return view;
    }

    private class PageCallback extends HttpCallback {

        @Override
        public void onSuccess(Object data) {
            handlePage((HomeRmService.HomeRecommendPage) data);
        }

        public void handlePage(HomeRmService.HomeRecommendPage result) {
            // A null response or null page body reaches onDataSuccess as a null list rather than
            // throwing.
            HomePage data = result == null ? null : result.getData();
            ArrayList<HomeRmListModel> list = data == null ? null : data.list;
            onDataSuccess(list);
        }

        @Override
        public void onFailure(HttpError e) {
            // Undoes the load-more advance so the same page is retried. For example, a failed page
            // 3 leaves pageNum at 2, and the next load-more asks for 3 again. A failed refresh
            // stays at 1.
            if (pageNum > 1) {
                pageNum--;
            }
            onDataError(e);
        }
    }
}
