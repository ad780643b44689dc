/*
 * A pull-to-refresh list of sign-in records with both refresh and load-more turned off, so data
 * arrives only through the startLoad call made by its host. Both data-miner hooks build the same
 * request from a new GoldSignPresenter's loadSignInLog. Rows are rendered by
 * GoldSignRecordAdapter.
 */
package com.briladex.play.action.goldsign;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.action.goldsign.network.GoldSignPresenter;
import com.briladex.play.action.goldsign.network.GoldSignRecordModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;

import rx.Observable;

public class GoldSignRecordList extends PTRListDataView<GoldSignRecordModel> {

	public GoldSignRecordList(Context context) {
		this(context, null);
	}

	public GoldSignRecordList(Context context, AttributeSet attrs) {
		super(context, attrs);

		asList(0);
		setCanLoadMore(false);
		setCanRefresh(false);
	}

	@Override
	protected Observable createRefreshDataMiner(HttpCallback call) {
		return createObservable();
	}

	@Override
	protected Observable createLoadMoreDataMiner(HttpCallback call) {
		// Load-more issues the same unpaged request as refresh, so it would fetch the whole log
		// again rather than a next page.
		return createObservable();
	}

	private Observable createObservable() {
		// A fresh presenter is created for each request, so no presenter state carries over
		// between loads.
		GoldSignPresenter presenter = new GoldSignPresenter();
		return presenter.loadSignInLog();
	}

	@Override
	protected RecyclerViewBaseAdapter<GoldSignRecordModel, ?> createAdapter() {
		GoldSignRecordAdapter adapter = new GoldSignRecordAdapter();

		adapter.setItemBgSelector(0);
		return adapter;
	}

	@Override
	public HttpCallback createDefaultDataCall() {
		return new ListDataCall3();
	}
}
