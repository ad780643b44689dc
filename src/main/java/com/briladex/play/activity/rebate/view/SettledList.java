/*
 * Paged list of settled rebate records (type 2) built on PTRListDataView. Refresh resets pageNum
 * to 1 and load-more increments it, and both ask RebatePresenter for a 20-record page.
 * SettledCallback reads each BaseDataEntity<SettledModel>, pushes the total to the attached
 * SettledView, passes the records to onDataSuccess and tells the WithdrawalRecordCallback to
 * finish refreshing. On failure it steps pageNum back when it is above 1.
 */
package com.briladex.play.activity.rebate.view;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.rebate.network.RebatePresenter;
import com.briladex.play.activity.rebate.network.RecordModel;
import com.briladex.play.activity.rebate.network.SettledModel;
import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Observable;

public class SettledList extends PTRListDataView<RecordModel> {
    /**
     * Page number for the next request, shared by the data miners and onFailure.
     */
    private int pageNum;
    private WithdrawalRecordCallback callback;
    private SettledView settledView;

    public void setCallback(WithdrawalRecordCallback callback) {
        this.callback = callback;
    }

    public void setSettledView(SettledView settledView) {
        this.settledView = settledView;
    }

    public SettledList(Context context) {
        this(context, null);
    }

    public SettledList(Context context, AttributeSet attrs) {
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
        pageNum++;
        return createObservable();
    }

    // type 2: settled records
    private Observable createObservable(){
        // The page size of 20 must match the threshold in hasMoreData.
        return new RebatePresenter().loadRecords(2, pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<RecordModel, ?> createAdapter() {
        SettledRecordAdapter adapter = new SettledRecordAdapter();
        adapter.setItemBgSelector(0);
        return adapter;
    }

    @Override
    protected boolean hasMoreData(ArrayList<RecordModel> data) {
        // A full page means more may follow: 20 records returns true, 13 returns false.
        return ListUtils.getSize(data) >= 20;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new SettledCallback();
    }

    public class SettledCallback extends HttpCallback {

        @Override
        public void onNext(Object o) {
            handleEntity((BaseDataEntity<SettledModel>) o);
        }

        @Override
        public void onSuccess(Object data) {
            deliverData((BaseDataEntity<SettledModel>) data);
        }

        /**
         * Posts LoginEvent for TOKEN_FAIL or AccessFailEvent for ACCESS_FAIL, then still passes
         * the entity on to deliverData.
         */
        public void handleEntity(BaseDataEntity<SettledModel> entity){
            if (entity != null) {
                int code = entity.getResultCode();
                if (code == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                } else if (code == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            deliverData(entity);
        }

        public void deliverData(BaseDataEntity<SettledModel> entity) {
            // The outer refresh indicator is stopped before any result handling, for good and
            // empty results alike.
            if (null != callback)
                callback.finishRefresh();
            ArrayList<RecordModel> remoteDatas = null;
            // Only result code 0 with data updates the total and supplies records; any other code,
            // a null entity or null data passes null to onDataSuccess.
            if (entity != null && entity.getResultCode() == 0 && entity.getData() != null) {
                SettledModel model = entity.getData();
                if (null != settledView){
                    settledView.setTextMoney(model.getMoney());
                }
                remoteDatas = model.getList();
            }
            onDataSuccess(remoteDatas);
        }

        @Override
        public void onFailure(HttpError error) {
            // Undoes the increment from createLoadMoreDataMiner: a failed request for page 3 sets
            // pageNum back to 2, so the next load-more asks for page 3 again. At 1 it is left
            // unchanged.
            if (pageNum > 1)
                pageNum--;
            if (null != callback)
                callback.finishRefresh();
            onDataError(error);
        }
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        // Supplies the rebate-specific loading, error and empty screens.
        return new RebateLoadingView(context);
    }

}
