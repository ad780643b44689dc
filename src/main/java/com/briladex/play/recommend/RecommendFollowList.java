/*
 * Three-column grid of recommended users for the one-key follow dialog, with pull-to-refresh and
 * load-more turned off. Refresh and load-more both fetch the same interest recommendation from
 * RecommendPresenter. FollowListCallback fills the grid and replaces the selection with every
 * loaded uid, so all users start selected. RecommendUserAdapter toggles entries in that same list,
 * and the dialog reads it when following.
 */
package com.briladex.play.recommend;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.recommend.network.RecommendPresenter;
import com.briladex.play.recommend.network.RecommendUserModel;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class RecommendFollowList extends PTRListDataView<RecommendUserModel> {

    /**
     * Shared selection state: the adapter adds and removes uids, and the dialog sends the list.
     * The field is never reassigned, so the getter always returns the same list.
     */
    private ArrayList<Long> followUidList = new ArrayList<>();

    public ArrayList<Long> getFollowUidList() {
        return followUidList;
    }

    public RecommendFollowList(Context context) {
        this(context, null);
    }

    public RecommendFollowList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three columns separated by a 10dp divider, converted to pixels for the device.
        asGrid(3, new GridDivider(3, DensityUtils.dp2px(context, 10.0F), true));
        setCanLoadMore(false);
        setCanRefresh(false);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        // Load-more is disabled in the constructor, but if triggered it maps to the same request
        // as refresh.
        return createObservable();
    }

    private Observable createObservable() {
        return new RecommendPresenter().loadInterestRecommend();
    }

    @Override
    protected RecyclerViewBaseAdapter<RecommendUserModel, ?> createAdapter() {
        RecommendUserAdapter adapter = new RecommendUserAdapter(this);
        adapter.setItemBgSelector(0);
        return adapter;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new FollowListCallback();
    }

    public class FollowListCallback extends HttpCallback {

        @Override
        public void onSuccess(Object respBean) {
            handleData((BaseDataEntity<ArrayList<RecommendUserModel>>) respBean);
        }

        public void handleData(BaseDataEntity<ArrayList<RecommendUserModel>> entityData) {
            // Clearing first drops any selection from an earlier load, so stale uids are not
            // followed.
            followUidList.clear();
            ArrayList<RecommendUserModel> list = new ArrayList<>();
            if (entityData != null && ListUtils.isNotEmpty(entityData.getData())) {
                // Null entries are skipped when selecting but remain in the list handed to the
                // grid.
                for (RecommendUserModel model : entityData.getData()) {
                    if (model != null) {
                        followUidList.add(Long.valueOf(model.getUid()));
                    }
                }
                list = entityData.getData();
            }
            // A missing or empty response still goes through onDataSuccess with an empty list, so
            // it is reported as success with no rows rather than as an error.
            onDataSuccess(list);
        }

        @Override
        public void onFailure(HttpError error) {
            onDataError(error);
        }
    }
}
