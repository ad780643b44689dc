/*
 * Pull-to-refresh single-column list of the user's participation records, filled from
 * SzcycPresenter.getPartRecord. Load-more is off, and refresh and load-more both issue the same
 * whole-list request, ignoring the callback argument. Items come from PartakeRecordAdapter, and
 * the empty state uses PartakeNoIconLoadingView, so an empty result shows the take-part prompt.
 */
package com.briladex.play.action.szcyc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.action.szcyc.network.PartakeRecordModel;
import com.briladex.play.action.szcyc.network.SzcycPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import rx.Observable;

public class PartakeRecordList extends PTRListDataView<PartakeRecordModel> {
	public PartakeRecordList(Context context){
		this(context,null);
	}

	public PartakeRecordList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Plain vertical list; the 0 is passed through to the base list setup.
		asList(0);
		setCanLoadMore(false);
	}

	@Override
	protected Observable createRefreshDataMiner(HttpCallback callback) {
		return createObservable();
	}

	@Override
	protected Observable createLoadMoreDataMiner(HttpCallback callback) {
		return createObservable();
	}

	/**
	 * A new presenter per request, so no state is kept between loads.
	 */
	private Observable createObservable(){
		Observable observable = new SzcycPresenter().getPartRecord();
		return observable;
	}

	@Override
	protected RecyclerViewBaseAdapter<PartakeRecordModel, ?> createAdapter() {
		PartakeRecordAdapter adapter=new PartakeRecordAdapter(getContext());
		adapter.setItemBgSelector(0);
		return adapter;
	}

	@Override
	protected LoadingView createLoadingView(Context context) {
		// The custom view supplies the participation-specific empty message.
		return new PartakeNoIconLoadingView(context);
	}

	@Override
	public HttpCallback createDefaultDataCall() {
		return new ListDataCall3();
	}
}
