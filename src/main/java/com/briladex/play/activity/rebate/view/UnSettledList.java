/*
 * Paged list of unsettled rebate records (type 1) built on PTRListDataView and paired with
 * UnSettledView. Refresh sets pageNum to 1 and load-more increments it before asking
 * RebatePresenter for a 20-record page. UnSettledCallback checks the result code, updates the
 * view's current amount, hands the records to onDataSuccess and finishes the
 * WithdrawalRecordCallback refresh. The page rollback on failure is attached to the load-more
 * Observable rather than placed in the callback.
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

public class UnSettledList extends PTRListDataView<RecordModel> {
    /**
     * Page number for the next request; it starts at 1 and each refresh resets it to 1.
     */
    private int pageNum = 1;
    private WithdrawalRecordCallback callback;
    /**
     * Receives the current amount from each successful page.
     */
    private UnSettledView settledView;

    public UnSettledList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
        setCanRefresh(false);
    }

    public void setCallback(WithdrawalRecordCallback callback) {
        this.callback = callback;
    }

    public void setSettledView(UnSettledView settledView) {
        this.settledView = settledView;
    }

    public UnSettledList(Context context) {
        this(context, null);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        pageNum++;
        // doOnError is attached only to the load-more stream, so only a failed load-more steps
        // back. For example, a failed request for page 3 returns pageNum to 2, and the next
        // load-more asks for page 3 again.
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pageNum--;
            }
        });
    }

    // type 1: unsettled records
    private Observable createObservable(){
        // The page size of 20 matches the threshold in hasMoreData.
        return new RebatePresenter().loadRecords(1, pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<RecordModel, ?> createAdapter() {
        UnsettledRecordAdapter adapter = new UnsettledRecordAdapter();
        adapter.setItemBgSelector(0);
        return adapter;
    }

    @Override
    protected boolean hasMoreData(ArrayList<RecordModel> data) {
        // Twenty records means another page may exist; fewer, such as 13, ends paging.
        return ListUtils.getSize(data) >= 20;
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new UnSettledCallback();
    }

    public class UnSettledCallback extends HttpCallback {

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
            if (null != callback)
                callback.finishRefresh();
            ArrayList<RecordModel> remoteDatas = null;
            // Records and the amount are used only for result code 0 with data; otherwise
            // onDataSuccess receives null.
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
            // pageNum is not changed here; the doOnError on the load-more Observable handles it.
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
