/*
 * Pull-to-refresh list of a user's coupons, paged 20 at a time through CouponPresenter.getCoupons.
 * startLoad(uid) records whose coupons to fetch and starts loading. Refresh resets pageNum to 1,
 * while load-more advances it. Each request reads the shared pageNum and uid fields at the moment
 * it is built. hasMoreData decides whether another page is requested, and item clicks open
 * ActivityTicketGodList for the tapped coupon.
 */
package com.briladex.play.activity.wallet.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.activity.godlist.ActivityTicketGodList;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class CouponList extends PTRListDataView<CouponModel> {
    /**
     * Pages are 1-based; this is the page the next request will ask for.
     */
    private int pageNum = 1;
    private long uid;

    public CouponList(Context context) {
        this(context, null);
    }

    public CouponList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback) {
        // Resetting before building the request makes a refresh always fetch the first page,
        // whatever load-more reached.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        // The counter moves before the request runs, and a failed load-more moves it back.
        pageNum++;
        return createObservable().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                pageNum--;
            }
        });
    }

    private Observable createObservable() {
        // The page size 20 here must match the threshold in hasMoreData.
        return new CouponPresenter().getCoupons(uid, pageNum, 20);
    }

    @Override
    protected RecyclerViewBaseAdapter<CouponModel, ?> createAdapter() {
        CouponAdapter adapter = new CouponAdapter();
        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                // The item is cast to CouponModel, matching the type the list is declared with.
                showTicketDetail(v, (CouponModel) item, position);
            }

            public void showTicketDetail(View view, CouponModel bean, int pos) {
                ActivityTicketGodList.start(getContext(), bean);
            }
        });
        return adapter;
    }

    @Override
    protected ArrayList<CouponModel> getDataFromMiner(ArrayList<CouponModel> miner) {
        return super.getDataFromMiner(miner);
    }

    @Override
    protected boolean hasMoreData(ArrayList<CouponModel> data) {
        // A full page means more may follow. For example, 20 items returns true and 19 returns
        // false. When the last page holds exactly 20, one further request comes back empty and
        // ends paging.
        int count = ListUtils.getSize(data);
        return count >= 20;
    }

    //实现接口+实现方法，来完成调用返回结果后要做的事
    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall2();
    }

    public void startLoad(long uid) {
        // Must be set before startLoad, because createObservable reads this field when the request
        // is built.
        this.uid = uid;
        startLoad();
    }
}
