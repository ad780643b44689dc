/*
 * Pull-to-refresh, two-column grid of chat rooms of one room type, loaded page by page. A refresh
 * resets pageNum to 1 and a load-more increments it, and both build the same presenter request
 * from pageNum and roomType. PageListCallback unwraps the item list from the response, and on
 * failure it steps pageNum back. Each crossing of a scroll threshold on the grid is broadcast on
 * the EventBus as a BooleanHolder.
 */
package com.briladex.play.chatroom.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.tab.ChatRoomPageListLoadingView;
import com.briladex.play.common.model.ChatRoomListModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BaseDataEntity;
import com.briladex.play.homerm.view.BooleanHolder;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.data.entity.BaseMetaDataEntity;
import com.briladex.play.ui.data.entity.CurPerPageMeta;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RecyclerViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class ChatRoomPageList extends PTRListDataView<ChatRoomListModel> {

	private int pageNum;

	private int roomType;

	public ChatRoomPageList(Context context) {
		this(context, null);
	}

	public ChatRoomPageList(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		asGrid(2);
	}

	/**
	 * roomType is set first because createObservable reads it whenever a request is built.
	 */
	public void startLoad(int roomType) {
		this.roomType = roomType;
		startLoad();
	}

	@Override
	protected Observable createRefreshDataMiner(HttpCallback call) {
		pageNum = 1;
		return createObservable();
	}


	@Override
	protected Observable createLoadMoreDataMiner(HttpCallback call) {
		// Incremented before the request, so after a refresh at page 1 the first load-more asks
		// for page 2.
		pageNum++;
		return createObservable();
	}

	private Observable createObservable(){
		return new ChatRoomPresenter(MXApplication.get().getApplicationContext()).homeRoomListObservable(pageNum, roomType);
	}


	@Override
	protected LoadingView createLoadingView(Context context) {
		return new ChatRoomPageListLoadingView(context);
	}

	@Override
	protected RecyclerViewBaseAdapter<ChatRoomListModel, ?> createAdapter() {
		return new ChatRoomListAdapter();
	}

	@Override
	protected boolean hasMoreData(ArrayList<ChatRoomListModel> itemDatas) {
		// A full page is 20 items; a page with fewer than 20 ends paging.
		return ListUtils.size(itemDatas) >= 20;
	}

	@Override
	public HttpCallback createDefaultDataCall() {
		return new PageListCallback();
	}

	@Override
	public View createAdapterView(RecyclerViewBaseAdapter<ChatRoomListModel, ?> adapter) {
		View adapterView = super.createAdapterView(adapter);
		// The hook is added to the RecyclerView inside the adapter view returned by the
		// superclass; hasPassed is true once the threshold is passed, and any EventBus subscriber
		// can react.
		RecyclerViewUtils.addScrollCallback(getRecyclerView(adapterView), new RecyclerViewUtils.ScrollCallbackAdapter() {
			@Override
			public void onThresholdChanged(boolean hasPassed) {
				EventBus.getDefault().post(new BooleanHolder(hasPassed));
			}
		});
		return adapterView;
	}

	private class PageListCallback extends HttpCallback {

		@Override
		public void onSuccess(Object o) {
			handlePageEntity((BaseDataEntity)o);
		}

		public void handlePageEntity(BaseDataEntity<BaseMetaDataEntity<ChatRoomListModel,CurPerPageMeta>> data) {

			// A null response or null data gives null items, which are passed to onDataSuccess as
			// they are.
			BaseMetaDataEntity<ChatRoomListModel,CurPerPageMeta> entity = data == null ? null : data.getData();
			ArrayList<ChatRoomListModel> datas = entity != null ? entity.getList() : null;
			onDataSuccess(datas);
		}

		@Override
		public void onFailure(HttpError httpError) {
			// Only a load-more moves pageNum past 1: step it back so a retry asks for the same page.
			if (pageNum > 1) pageNum--;
			onDataError(httpError);
		}

	}

}
