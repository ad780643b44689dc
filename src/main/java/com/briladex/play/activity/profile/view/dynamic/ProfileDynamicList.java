/*
 * Pages through one user's dynamics, 20 per request: a refresh starts at page 1 and each load-more
 * asks for the next page. startLoad(uid) must set the uid before loading, because every request
 * reads that field. Each response is filtered to drop type-1 items, while the unfiltered count
 * decides whether another page may exist.
 */
package com.briladex.play.activity.profile.view.dynamic;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.fend.dynamic.network.DynamicModel;
import com.briladex.play.fend.dynamic.network.DynamicPresenter;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class ProfileDynamicList extends PTRListDataView<DynamicModel> {
    private int pageNum;
    private long uid;
    /**
     * Item count of the last server page before filtering. It is reset to 0 for each response.
     */
    private int lastPageSize;

    public void startLoad(long uid) {
        this.uid = uid;
        startLoad();
    }

    public ProfileDynamicList(Context context) {
        this(context, null);
    }

    public ProfileDynamicList(Context context, AttributeSet attrs) {
        super(context, attrs);

        asList(0);
        setCanRefresh(false);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        // The page advances before the request and steps back on error, so a retried load-more
        // asks for the same page. For example, if page 3 fails, pageNum returns to 2 and the next
        // attempt requests 3 again.
        ++pageNum;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pageNum--;
            }
        });
    }

    private Observable createObservable() {
        return new DynamicPresenter().fetchUserDynamics(uid, pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<DynamicModel, ?> createAdapter() {
        return new ProfileDynamicAdapter(getContext());
    }

    /**
     * A page counts as full at 20 items. The size is the server page's count before type-1 items
     * are filtered out.
     */
    @Override
    protected boolean hasMoreData(ArrayList<DynamicModel> datas) {
        // For example, 20 returned items that are all type 1 pass an empty list yet still report
        // more data, while 12 returned items report none.
        return lastPageSize >= 20;
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new DynamicDefaultLoadingView(context);
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new DynamicDataCallback();
    }

    public class DynamicDataCallback extends HttpCallback {
        @Override
        public void onSuccess(Object obj) {
            handleList((BaseDataListEntity<DynamicModel>) obj);
        }

        @Override
        public void onFailure(HttpError error) {
            onDataError(error);
        }

        public void handleList(BaseDataListEntity<DynamicModel> entity) {
            ArrayList<DynamicModel> dynamicModels = new ArrayList<>();
            // Resetting here means a null or empty response leaves 0, which ends paging.
            lastPageSize = 0;
            if (entity != null && entity.getData() != null && ListUtils.isNotEmpty(entity.getData().getList())) {
                for (DynamicModel dynamicModel : entity.getData().getList()) {
                    lastPageSize++;
                    // items of type 1 are skipped on the profile list
                    if (dynamicModel.getType() != 1) {
                        dynamicModels.add(dynamicModel);
                    }
                }
            }
            onDataSuccess(dynamicModels);
        }
    }
}
