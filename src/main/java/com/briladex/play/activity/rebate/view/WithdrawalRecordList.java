/*
 * Pull-to-refresh list of withdrawal records, loaded 20 at a time from RebatePresenter. A refresh
 * resets pageNum to 1 and a load-more moves it one page on, and both build the request from that
 * shared page number. RecordListCallback receives the reply and first calls finishRefresh on the
 * callback. If the reply code is 0, it passes the total amount to the owning WithdrawalRecordView
 * and the records to onDataSuccess. On failure it calls finishRefresh and then onDataError.
 * setCallback and setWithdrawalRecordView are set by the owning page, and both are checked for
 * null before use.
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
import rx.functions.Action1;

/**
 * 提现记录列表
 */
public class WithdrawalRecordList extends PTRListDataView<RecordModel> {
    private WithdrawalRecordCallback callback;

    public void setCallback(WithdrawalRecordCallback callback) {
        this.callback = callback;
    }

    /**
     * The 1-based page number that the next request asks for. Refresh and load-more change it
     * before the request is built.
     */
    private int pageNum;

    private WithdrawalRecordView withdrawalRecordView;

    public void setWithdrawalRecordView(WithdrawalRecordView withdrawalRecordView) {
        this.withdrawalRecordView = withdrawalRecordView;
    }

    public WithdrawalRecordList(Context context) {
        this(context,null);
    }

    public WithdrawalRecordList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pull-to-refresh is turned off for this list.
        asList(0);
        setCanRefresh(false);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        // A refresh always starts again from page 1, whatever page was loaded before.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        // Incremented before the request is built. If that request fails, the page is rolled
        // back.
        pageNum += 1;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pageNum -= 1;
            }
        });
    }

    private Observable createObservable() {
        RebatePresenter presenter = new RebatePresenter();
        // Asks for page pageNum with a page size of 20. That 20 must stay equal to the threshold
        // in hasMoreData.
        return presenter.loadRecords(3, pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<RecordModel, ?> createAdapter() {
        WithdrawalRecordAdapter adapter = new WithdrawalRecordAdapter();
        adapter.setItemBgSelector(0);
        return adapter;
    }

    /**
     * A full page means there may be more: 20 records returns true and 13 returns false. A last
     * page of exactly 20 still counts as having more.
     */
    @Override
    protected boolean hasMoreData(ArrayList<RecordModel> arrayList) {
        return ListUtils.size(arrayList) >= 20;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new RecordListCallback();
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new RebateLoadingView(context);
    }

    /**
     * Turns the HTTP reply into list data. It handles login and access failures, the total-amount
     * header and the end-of-load callback.
     */
    public class RecordListCallback extends HttpCallback<BaseDataEntity<SettledModel>> {
        @Override
        public void onNext(BaseDataEntity<SettledModel> entity) {
            // Goes through handleResult, which checks the result code before the data is handed
            // on.
            handleResult(entity);
        }

        @Override
        public void onSuccess(BaseDataEntity<SettledModel> result) {
            dispatchData(result);
        }

        /**
         * A token failure posts a LoginEvent and an access failure posts an AccessFailEvent. In
         * both cases, and for every other code, dispatchData still runs afterwards, so the list
         * always leaves its loading state.
         */
        public void handleResult(BaseDataEntity<SettledModel> result) {
            if (result != null) {
                int code = result.getResultCode();
                if (code == ResultCode.TOKEN_FAIL) {
                    EventBus.getDefault().post(new LoginEvent());
                } else if (code == ResultCode.ACCESS_FAIL) {
                    EventBus.getDefault().post(new AccessFailEvent());
                }
            }
            dispatchData(result);
        }

        /**
         * finishRefresh is called before anything else. Records stay null unless the code is 0 and
         * data is present. onDataSuccess is called even with null, so an error code or empty data
         * still completes the load.
         */
        public void dispatchData(BaseDataEntity<SettledModel> result) {
            if (callback != null) {
                callback.finishRefresh();
            }
            ArrayList<RecordModel> records = null;
            if (result != null && result.getResultCode() == 0) {
                if (result.getData() != null) {
                    SettledModel settledModel = result.getData();
                    if (withdrawalRecordView != null) {
                        // Updates the page's cumulative-withdrawn header from the same reply that
                        // carries the rows.
                        withdrawalRecordView.setTextMoney(settledModel.getMoney());
                    }
                    records = settledModel.getList();
                }
            }
            onDataSuccess(records);
        }

        @Override
        public void onFailure(HttpError error) {
            if (callback != null) {
                callback.finishRefresh();
            }
            onDataError(error);
        }
    }
}
