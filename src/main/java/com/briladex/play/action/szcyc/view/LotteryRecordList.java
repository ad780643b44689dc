/*
 * Pull-to-refresh grid of lottery records with five columns and 5 dp spacing, filled from
 * SzcycPresenter.getLotteryRecord. Load-more is turned off, and both the refresh and load-more
 * builders return the same full request. The callback argument they receive is not used. Items are
 * rendered by LotteryRecordAdapter, and loading or empty states are shown by NoIconLoadingView.
 */
package com.briladex.play.action.szcyc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.action.szcyc.network.LotteryRecordModel;
import com.briladex.play.action.szcyc.network.SzcycPresenter;
import com.briladex.play.common.view.NoIconLoadingView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.DensityUtils;

import rx.Observable;

public class LotteryRecordList extends PTRListDataView<LotteryRecordModel> {

	public LotteryRecordList(Context context){
		this(context,null);
	}

	public LotteryRecordList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Five spans, with the 5 dp gap converted to pixels for the divider.
		asGrid(5,new GridDivider(5, DensityUtils.dpToPx(getContext(),5.0f),true));
		setCanLoadMore(false);
	}

	@Override
	protected Observable createRefreshDataMiner(HttpCallback callback) {
		return createObservable();
	}

	@Override
	protected Observable createLoadMoreDataMiner(HttpCallback callback) {
		// Uses the same whole-list request as refresh rather than a paged one.
		return createObservable();
	}

	/**
	 * Builds a new presenter for each request, so no state is kept between loads.
	 */
	private Observable createObservable(){
		Observable observable = new SzcycPresenter().getLotteryRecord();
		return observable;
	}

	@Override
	protected RecyclerViewBaseAdapter<LotteryRecordModel, ?> createAdapter() {
		LotteryRecordAdapter adapter=new LotteryRecordAdapter(getContext());
		adapter.setItemBgSelector(0);
		return adapter;
	}

	@Override
	protected LoadingView createLoadingView(Context context) {
		return new NoIconLoadingView(context);
	}

	@Override
	public HttpCallback createDefaultDataCall() {
		return new ListDataCall3();
	}
}
