/*
 * Pull-to-refresh list that pages a user's coupon history from CouponPresenter, 20 per page.
 * startLoad(uid) stores the uid before it triggers the load. A refresh resets pageNum to 1, and
 * each page passed to getDataFromMiner advances it, so the next load-more requests the following
 * page.
 */
package com.briladex.play.activity.wallet.couponhistory;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.activity.wallet.coupon.CouponModel;
import com.briladex.play.activity.wallet.coupon.CouponPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class CouponHistoryList extends PTRListDataView<CouponModel> {
    private int pageNum = 1;
    private long uid;

    public CouponHistoryList(Context context) {
        this(context, null);
    }

    public CouponHistoryList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    protected Observable createRefreshDataMiner(HttpCallback callback) {
        pageNum = 1;
        return createObservable();
    }

    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        return createObservable();
    }

    /**
     * Each load builds a new presenter request from the current uid and pageNum.
     */
    private Observable createObservable() {
        return new CouponPresenter().getHistoryCoupons(uid, pageNum, 20);
    }

    protected RecyclerViewBaseAdapter<CouponModel, ?> createAdapter() {
        return new CouponHistoryAdapter();
    }

    protected ArrayList<CouponModel> getDataFromMiner(ArrayList<CouponModel> list) {
        this.pageNum++;
        return (ArrayList) super.getDataFromMiner(list);
    }

    /**
     * A full page means more may follow: 20 items allow another load-more, while 7 end paging.
     */
    protected boolean hasMoreData(ArrayList<CouponModel> list) {
        return ListUtils.size(list) >= 20;
    }

    public HttpCallback createDefaultDataCall() {
        return new ListDataCall2();
    }

    public void startLoad(long uid) {
        this.uid = uid;
        startLoad();
    }
}
