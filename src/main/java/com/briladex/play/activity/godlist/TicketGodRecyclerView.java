/*
 * Pull-to-refresh list of the gods that accept a given coupon, fetched page by page through
 * HomePresenter.ticketGodest using the coupon's ticketId. The owner sets the coupon and then
 * starts loading. pageNum is reset to 1 on refresh, reused on load-more and advanced only when
 * data arrives. Tapping a row opens ConfirmOrderActivity with that god's uid and skill plus the
 * coupon.
 */
package com.briladex.play.activity.godlist;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.activity.wallet.coupon.CouponModel;
import com.briladex.play.application.MXApplication;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.network.presenter.HomePresenter;
import com.briladex.play.model.PlayItemModel;
import com.briladex.play.play.adapter.PlayPageAdapter;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class TicketGodRecyclerView extends PTRListDataView<PlayItemModel> {


    /**
     * Next page to request; e.g. after pages 1 and 2 have arrived it is 3, and a failed request
     * leaves it unchanged so the same page is asked for again.
     */
    private int pageNum = 1;

    private CouponModel couponModel;

    public void setCouponModel(CouponModel couponModel) {
        this.couponModel = couponModel;
    }

    public TicketGodRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        asList(0);

    }


    public TicketGodRecyclerView(Context context) {
        this(context, null);
    }

    @Override
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        // Rewinds to the first page on every refresh.
        pageNum = 1;
        return createObservable();
    }

    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        return createObservable();
    }

    private Observable createObservable() {
        // Without a coupon, the query is sent with ticket id 0 instead of failing on null.
        long ticketId = couponModel == null ? 0 : couponModel.ticketId;
        return new HomePresenter(MXApplication.get().getApplicationContext()).ticketGodest(ticketId, pageNum);
    }

    @Override
    protected RecyclerViewBaseAdapter<PlayItemModel, ?> createAdapter() {

        PlayPageAdapter adapter = new PlayPageAdapter(getContext());

        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener<PlayItemModel>() {

            @Override
            public void onItemClick(View view, PlayItemModel playItemModel, int position) {
                openConfirmOrder(view, playItemModel, position);
            }

            public void openConfirmOrder(View v, PlayItemModel item, int position) {
                Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);
                intent.putExtra("uid", item.getUid());
                intent.putExtra("skillId", item.getSkillId());
                // couponModel is read when the row is tapped, so the coupon set at that moment is
                // the one passed along.
                intent.putExtra("coupon", couponModel);
                getContext().startActivity(intent);
            }

        });

        return adapter;
    }

    // The service answers a GodListEntity (data.list), which the list's default call does not read.
    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall2();
    }

    @Override
    protected ArrayList<PlayItemModel> getDataFromMiner(ArrayList<PlayItemModel> level) {
        ///取到数据后请求页码+1
        pageNum += 1;
        // The increment runs before the base class handles the list, once for each successful
        // page.
        return super.getDataFromMiner(level);
    }

    @Override
    protected boolean hasMoreData(ArrayList<PlayItemModel> newDatas) {
        // Fewer than 20 items marks the last page, while exactly 20 allows one more request.
        return ListUtils.size(newDatas) >= 20;
    }
}
