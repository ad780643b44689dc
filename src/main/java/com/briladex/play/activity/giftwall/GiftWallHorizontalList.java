/*
 * A horizontal strip that fetches the first 10 gift wall entries for a uid, with refresh and
 * load-more turned off. It shows only received gifts, meaning status 1 with a positive count.
 * startLoad(uid) stores the uid that createObservable reads when it builds the request.
 * GiftWallHorizontalCallback posts login or access-fail events for those result codes, filters the
 * list and passes it to onDataSuccess, and sends failures to onDataError. When the result is
 * empty, a centred grey text view stands in for the list.
 */
package com.briladex.play.activity.giftwall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.event.AccessFailEvent;
import com.briladex.play.corenet.event.LoginEvent;
import com.briladex.play.corenet.network.ResultCode;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataListEntity;
import com.briladex.play.ui.data.DefaultLoadingView;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import rx.Observable;

public class GiftWallHorizontalList extends PTRListDataView<GiftWallModel> {

    /**
     * Target user, read each time a request is built; it is 0 until startLoad(uid) assigns it.
     */
    private long uid;

    public GiftWallHorizontalList(Context context) {
        this(context, null);
    }

    public GiftWallHorizontalList(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With refresh and load-more disabled, the strip shows only what the first load returns.
        asHorizontalList(0);
        setCanRefresh(false);
        setCanLoadMore(false);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCall) {
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCall) {
        // Same request as refresh, always page 1, so a load-more would repeat the first page
        // rather than advance.
        return createObservable();
    }

    private Observable createObservable() {
        // A new presenter is built for each request, asking for page 1 with 10 entries.
        return new GiftWallPresenter(MXApplication.get().getApplicationContext()).requestGiftWall(uid, 1, 10);
    }

    @Override
    protected RecyclerViewBaseAdapter<GiftWallModel, ?> createAdapter() {
        return new GiftWallHorizontalAdapter();
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new DefaultLoadingView(context) {
            @Override
            protected View createEmptyView() {
                // The empty view is built in code, with text saying no gifts have been received
                // yet, instead of reusing the default empty layout.
                TextView emptyView = new TextView(getContext());
                emptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                emptyView.setGravity(Gravity.CENTER);
                emptyView.setTextColor(0xffA9A9A9);
                emptyView.setTextSize(14);
                emptyView.setText("暂时还未收到礼物～");
                return emptyView;
            }
        };
    }

    public void startLoad(long uid) {
        this.uid = uid;
        // uid must be assigned before the load starts, because createObservable reads the field
        // when the request is built.
        startLoad();
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new GiftWallHorizontalCallback();
    }

    @Override
    public ArrayList<GiftWallModel> processDataSuccess(BaseDataListEntity<GiftWallModel> baseData) {
        ArrayList<GiftWallModel> dataList = super.processDataSuccess(baseData);
        // Walks backwards so removing index i does not shift entries still to be checked; with
        // statuses [1,0,0], index 2 and then index 1 are removed, leaving only the first.
        for (int i = ListUtils.getSize(dataList) - 1; i >= 0; i--) {
            GiftWallModel giftWallModel = dataList.get(i);
            // Same rule deliverResult applies: keep status 1 with a count above 0.
            if (giftWallModel.status != 1 || giftWallModel.giftNum <= 0) {
                dataList.remove(i);
            }
        }
        return dataList;
    }

    private class GiftWallHorizontalCallback extends HttpCallback {

        @Override
        public void onNext(Object o) {
            handleResult((GiftWallService.GiftWallEntity) o);
        }

        @Override
        public void onSuccess(Object baseEntityResponse) {
            // onSuccess skips the result-code events and goes straight to delivery.
            deliverResult((GiftWallService.GiftWallEntity) baseEntityResponse);
        }

        public void handleResult(GiftWallService.GiftWallEntity baseData) {
            if (baseData != null && baseData.getResultCode() == ResultCode.TOKEN_FAIL) {
                EventBus.getDefault().post(new LoginEvent());
            } else if (baseData != null && baseData.getResultCode() == ResultCode.ACCESS_FAIL) {
                EventBus.getDefault().post(new AccessFailEvent());
            }
            // Delivery follows either event, so the list always receives a result; for any
            // non-zero code that result is an empty list.
            deliverResult(baseData);
        }

        public void deliverResult(GiftWallService.GiftWallEntity baseData) {
            ArrayList<GiftWallModel> giftWall = new ArrayList<>();
            // A non-zero result code is delivered as a success with no items, not as an error.
            if (baseData.getResultCode() == 0) {
                int size = baseData.getData().getList().size();
                for (int i = 0; i < size; i++) {
                    GiftWallModel giftWallModel = baseData.getData().getList().get(i);
                    // Example: entries with (status, count) of (1,3), (1,0) and (2,5) keep only
                    // the first.
                    if (giftWallModel.status == 1 && giftWallModel.giftNum > 0) {
                        giftWall.add(giftWallModel);
                    }
                }
            }
            onDataSuccess(giftWall);
        }

        @Override
        public void onFailure(HttpError httpError) {
            onDataError(httpError);
        }
    }
}
