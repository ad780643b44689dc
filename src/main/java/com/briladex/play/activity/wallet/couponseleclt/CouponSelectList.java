/*
 * Pull-to-refresh list of coupons usable for one order, paged 20 at a time from CouponPresenter
 * using the order data given to startLoad. It builds a CouponAdapter in select mode and filters
 * the adapter's clicks before passing them to the listener the activity sets. The chosen coupon is
 * kept in couponModel, so each arriving page and the data already shown mark that coupon as
 * selected.
 */
package com.briladex.play.activity.wallet.couponseleclt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.activity.wallet.coupon.CouponAdapter;
import com.briladex.play.activity.wallet.coupon.CouponModel;
import com.briladex.play.activity.wallet.coupon.CouponPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class CouponSelectList extends PTRListDataView<CouponModel> {
    private String activityId;
    /**
     * The coupon to mark as selected. A null value means none, and setCouponModel then clears
     * every mark.
     */
    private CouponModel couponModel;
    private RecyclerViewBaseAdapter.OnItemClickListener<CouponModel> onItemClickListener;
    private String orderNum;
    private long orderSkillId;
    private String orderTime;
    private long orderUid;
    private int pageNum = 1;
    private String totalPrice;

    public CouponSelectList(Context context) {
        this(context, null);
    }

    public void setOnItemClickListener(RecyclerViewBaseAdapter.OnItemClickListener<CouponModel> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CouponSelectList(Context context, AttributeSet attrs) {
        super(context, attrs);
        asList(0);
    }

    /**
     * Resetting pageNum before createObservable reads it makes every refresh start at page 1.
     */
    protected Observable createRefreshDataMiner(HttpCallback callback) {
        this.pageNum = 1;
        return createObservable();
    }

    protected Observable createLoadMoreDataMiner(HttpCallback callback) {
        return createObservable();
    }

    private Observable createObservable() {
        return new CouponPresenter().getUsableCoupons(this.orderUid, this.orderSkillId, this.orderTime,this.activityId,  this.orderNum, this.totalPrice, this.pageNum, 20);
    }

    protected RecyclerViewBaseAdapter<CouponModel, ?> createAdapter() {
        CouponAdapter adapter = new CouponAdapter();
        adapter.setSelectMode(true);
        adapter.setItemBgSelector(0);
        adapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener<CouponModel>() {

            public void onItemClick(View view, CouponModel item, int position) {
                dispatchClick(view, item, position);
            }

            // Only valid, available coupons are forwarded to the outer listener
            public void dispatchClick(View view, CouponModel item, int position) {
                // Clicks that arrive before setOnItemClickListener has been called are dropped as
                // well.
                if (CouponSelectList.this.onItemClickListener != null && item.isValid() && !item.isNotAvailable) {
                    CouponSelectList.this.onItemClickListener.onItemClick(view, item, position);
                }
            }
        });
        return adapter;
    }

    /**
     * Marks only the first element in the incoming page that equals couponModel. The break stops
     * the loop there, so a duplicate further down stays unmarked.
     */
    protected ArrayList<CouponModel> getDataFromMiner(ArrayList<CouponModel> list) {
        if (this.couponModel != null) {
            int count = ListUtils.size(list);
            for (int i = 0; i < count; i++) {
                if (list.get(i).equals(this.couponModel)) {
                    list.get(i).isSelect = true;
                    break;
                }
            }
        }
        return (ArrayList) super.getDataFromMiner(list);
    }

    /**
     * pageNum advances each time a page's size is checked, so the next load-more asks for the
     * following page. A page of 20 items means more may follow, and fewer ends paging.
     */
    protected boolean hasMoreData(ArrayList<CouponModel> list) {
        this.pageNum++;
        return ListUtils.size(list) >= 20;
    }

    public HttpCallback createDefaultDataCall() {
        return new ListDataCall2();
    }

    public void startLoad(long orderUid, long orderSkillId, String orderTime,String activityId, String orderNum, String totalPrice) {
        this.orderUid = orderUid;
        this.orderSkillId = orderSkillId;
        this.orderTime = orderTime;
        this.activityId=activityId;
        this.orderNum = orderNum;
        this.totalPrice = totalPrice;
        startLoad();
    }

    /**
     * Updates the selection on the data already shown, as well as on pages still to come. When
     * there is no adapter yet, only the field is stored.
     */
    public void setCouponModel(CouponModel couponModel) {
        this.couponModel = couponModel;
        if (this.adapter != null) {
            ArrayList<CouponModel> data = this.adapter.dataGetAll();
            int count = ListUtils.size(data);
            for (int i = 0; i < count; i++) {
                CouponModel temp = data.get(i);
                // Every item's flag is reassigned, so the previous selection is cleared in the
                // same pass, and a null couponModel unmarks all items.
                this.adapter.dataGet(i).isSelect = temp.equals(couponModel);
            }
            // A full redraw is used because any number of rows may have changed.
            this.adapter.notifyDataSetChanged();
        }
    }
}
