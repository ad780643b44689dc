/*
 * Pull-to-refresh list of interest tag groups for the sign-up interest page. Refresh and load-more
 * both fetch the whole group list from InterestTagPresenter. TagDataCallback passes each result
 * first to the hosting LoginInterestActivity through onTagsLoaded, then to the base list through
 * onDataSuccess. Item taps in LoginInterestTypeAdapter go to the listener the activity sets.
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

import rx.Observable;

/**
 * 注册时选择兴趣标签的列表
 */
public class LoginInterestList extends PTRListDataView<InterestTagModel> {

    /**
     * Replaces any earlier listener; until one is set, the adapter's taps are dropped.
     */
    public void setOnItemClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    private OnTagClickListener listener;

    public interface OnTagClickListener{

        public void onTagClick(InterestTagModel tagModel, InterestItemModel itemModel);

    }


    public LoginInterestList(final Context context) {
        this(context, null);
    }

    public LoginInterestList(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        // Load-more is off, so the whole group list comes from refresh.
        setCanLoadMore(false);
    }

    @Override
    protected Observable createRefreshDataMiner(final HttpCallback dataCallback) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(final HttpCallback dataCallback) {
       return createObservable();
    }

    private Observable createObservable(){
        InterestTagPresenter miner = new InterestTagPresenter();
        return  miner.fetchInterestTags();
    }

    @Override
    protected RecyclerViewBaseAdapter<InterestTagModel, ?> createAdapter() {
        // Casts the context to LoginInterestActivity, so this view must be inflated inside that
        // activity; handleSuccess makes the same cast.
        final LoginInterestTypeAdapter adapter = new LoginInterestTypeAdapter((LoginInterestActivity) getContext());
        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener((item, m) -> {if(listener!=null)listener.onTagClick(item,m);});
        return adapter;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new TagDataCallback();
    }

    public class TagDataCallback extends HttpCallback<BaseDataEntity<ArrayList<InterestTagModel>>> {

        @Override
        public void onNext(final BaseDataEntity<ArrayList<InterestTagModel>> interestTagModels) {
            this.handleResult(interestTagModels);
        }

        @Override
        public void onSuccess(final BaseDataEntity<ArrayList<InterestTagModel>> data) {
            this.handleSuccess(data);
        }

        /**
         * An expired token or failed access posts an app-wide event, but the data is still handed
         * on afterwards.
         */
        public void handleResult(final BaseDataEntity<ArrayList<InterestTagModel>> data) {
            if (data != null) {
                int resultCode = data.getResultCode();
                if (resultCode == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                } else if (resultCode == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }

            this.handleSuccess(data);
        }

        /**
         * The activity is told first, so its selection map is built before the base list shows the
         * rows; a null entity is passed on as null.
         */
        public void handleSuccess(final BaseDataEntity<ArrayList<InterestTagModel>> data) {
            ((LoginInterestActivity)getContext()).onTagsLoaded(data == null ? null : data.getData());
            onDataSuccess(data == null ? null : data.getData());
        }

        @Override
        public void onFailure(final HttpError error) {
            onDataError(error);
        }
    }

}
