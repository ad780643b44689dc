/*
 * Pull-to-refresh list that fetches every interest tag type in one request and shows them through
 * ModifyInterestTypeAdapter, with paging switched off. Taps on items in the nested grids are
 * forwarded to the listener set on this view. InterestTagCallback checks the result code and posts
 * a login or access-failure event on the EventBus. It then hands the tag list first to the hosting
 * ModifyInterestActivity and then to the base list. The view has to sit inside a
 * ModifyInterestActivity, since both the adapter and the callback cast its context to that type.
 */
package com.briladex.play.activity.interest;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.interest.network.InterestTagModel;
import com.briladex.play.activity.interest.network.InterestTagPresenter;
import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

public class ModifyInterestList extends PTRListDataView<InterestTagModel> {
    private OnItemClickListener listener;
    /**
     * Keyed by InterestTagModel, whose equality uses only tagType; the getter returns this map
     * itself, so changes made by callers show up here.
     */
    private HashMap<InterestTagModel, ArrayList<InterestItemModel>> selectMap = new HashMap<>();

    public HashMap<InterestTagModel, ArrayList<InterestItemModel>> getSelectMap() {
        return selectMap;
    }

    public interface OnItemClickListener {
        void onItemClick(InterestTagModel model, InterestItemModel item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ModifyInterestList(Context context) {
        this(context, null);
    }

    public ModifyInterestList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        // A single request returns every type, so there are no further pages to load.
        setCanLoadMore(false);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        return createObservable();
    }

    /**
     * Load-more issues the same full fetch as refresh.
     */
    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        return createObservable();
    }

    private Observable createObservable() {
        // A new presenter builds the request on each call.
        return new InterestTagPresenter().fetchInterestTags();
    }

    @Override
    protected RecyclerViewBaseAdapter<InterestTagModel, ?> createAdapter() {
        // The cast needs the hosting context to be a ModifyInterestActivity.
        ModifyInterestTypeAdapter adapter = new ModifyInterestTypeAdapter((ModifyInterestActivity) getContext());
        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener((model, item) -> {
            if (listener != null) {
                listener.onItemClick(model, item);
            }
        });
        return adapter;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new InterestTagCallback();
    }

    public class InterestTagCallback extends HttpCallback {
        @Override
        public void onNext(Object o) {
            checkResult((BaseDataEntity<ArrayList<InterestTagModel>>) o);
        }

        @Override
        public void onSuccess(Object result) {
            deliverData((BaseDataEntity<ArrayList<InterestTagModel>>) result);
        }

        public void checkResult(BaseDataEntity<ArrayList<InterestTagModel>> data) {
            if (data != null) {
                int resultCode = data.getResultCode();
                // Token and access failures are broadcast as events, and delivery still goes ahead
                // after either one.
                if (resultCode == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                } else if (resultCode == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }

            // Runs even when data is null; deliverData then passes on no tags.
            deliverData(data);
        }

        public void deliverData(BaseDataEntity<ArrayList<InterestTagModel>> result) {
            ((ModifyInterestActivity) ModifyInterestList.this.getContext()).onTagsLoaded(result == null ? null : result.getData());
            onDataSuccess(result == null ? null : result.getData());
        }

        @Override
        public void onFailure(HttpError httpError) {
            onDataError(httpError);
        }
    }

}
