/*
 * A pull-to-refresh grid of market items for one tab, described by a MarketModel. startLoad stores
 * the tab, switches from the default three-column grid to two columns when itemType is 302, and
 * loads. Refresh and load-more both query the tab list by itemType, although load-more is turned
 * off. MarketListAdapter reads the tab back through getMarketModel on every bind. Taps on an
 * item's preview area go through updatePreview, which notifies the outside listener and redraws
 * the affected rows with MarketDiffCallback; purchase taps are forwarded as they are.
 */
package com.briladex.play.activity.market;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.util.AttributeSet;

import com.briladex.play.activity.market.network.MarketDetailModel;
import com.briladex.play.activity.market.network.MarketModel;
import com.briladex.play.activity.market.network.MarketPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class MarketList extends PTRListDataView<MarketDetailModel> {
    private MarketModel model;
    private MarketDiffCallback callback;
    public void setOnMarketItemListener(MarketListAdapter.OnMarketSelectListener listener){
        this.onSelectListener=listener;
    }
    /**
     * Set from outside and may be null; every forwarding path checks it first.
     */
    public MarketListAdapter.OnMarketSelectListener onSelectListener;

    public MarketList(Context context) {
        this(context, null);
    }

    public void startLoad(MarketModel model) {
        this.model = model;
        // Replaces the constructor's three-column grid with two columns and a 10dp divider. Other
        // itemType values keep three columns.
        if (model.itemType == 302) {
            asGrid(2, new GridDivider(2, DensityUtils.dpToPx(getContext(),10.0F), true));
        }
        startLoad();
    }
    public MarketModel getMarketModel(){
        return this.model;
    }
    public MarketList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every instance starts as a three-column grid with 10dp dividers and no load-more.
        asGrid(3, new GridDivider(3, DensityUtils.dpToPx(context, 10.0F), true));
        this.setCanLoadMore(false);
    }
    @Override
    protected Observable createRefreshDataMiner(HttpCallback httpCallback){
        return createObservable();
    }
    @Override
    protected Observable createLoadMoreDataMiner(HttpCallback httpCallback) {
        return createObservable();
    }

    private Observable createObservable(){
        // When no tab has been set yet, itemType 0 is queried.
        return new MarketPresenter().queryTabList(model == null ? 0 : model.itemType);
    }

    @Override
    protected RecyclerViewBaseAdapter<MarketDetailModel, ?> createAdapter() {
        MarketListAdapter adapter = new MarketListAdapter(this);
        adapter.setItemBgSelector(0);
        // Preview taps are handled here, while purchase taps go straight to the outside listener.
        adapter.setListener(new MarketListAdapter.OnMarketSelectListener() {
            @Override
            public void onPreview(MarketDetailModel item) {
                updatePreview(item);
            }

            @Override
            public void onPurchase(MarketDetailModel item) {
                if(onSelectListener!=null){
                    onSelectListener.onPurchase(item);
                }
            }
        });
        return adapter;
    }
    /**
            * 刷新预览
     */
    private void updatePreview(MarketDetailModel item) {
        if(item==null){
            return;
        }
        // The diff callback is built once, from the list returned on the first call, and keeps
        // that reference on later calls.
        ArrayList<MarketDetailModel> list = this.adapter.dataGetAll();
        int  size= ListUtils.size(list);
        if(callback==null){
            callback = new MarketDiffCallback(list);
        }
        callback.setSelectedId(model.select_id);
        // The outside listener is called once for every element that equals the tapped item, so an
        // item that is not in the current data triggers no callback.
        for (int i=0;i<size;i++){
            if(list.get(i).equals(item)){
                if(onSelectListener!=null){
                    onSelectListener.onPreview(item);
                }
            }
        }
        // Both ids come from model.select_id, so the diff compares rows against the tab's current
        // selection.
        callback.setPreviewId(model.select_id);
        // detectMoves is true. The resulting change notifications go straight to the adapter
        // instead of a full notifyDataSetChanged.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback, true);
        diffResult.dispatchUpdatesTo(adapter);
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        return new ListDataCall3();
    }
    @Override
    protected LoadingView createLoadingView(Context context) {
        return new MarketDefaultLoadingView(context);
    }

}
