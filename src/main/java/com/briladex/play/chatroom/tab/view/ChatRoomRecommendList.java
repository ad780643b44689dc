/*
 * Paged, two-column grid that mixes recommend entries with single-room entries from the
 * choice-room request, asking for 20 rooms per page. The owning view supplies the recommend
 * entries and the promotional TableListModel list. On page 1 the recommend entries lead the list,
 * and each room in the response is wrapped in its own RecommendModel marked as a room.
 * setRecommendModels swaps the leading entries in place and keeps the rooms already loaded, and
 * hasMoreData follows the size of the last response.
 */
package com.briladex.play.chatroom.tab.view;

import android.content.Context;
import android.util.AttributeSet;

import com.briladex.play.chatroom.tab.view.network.ChatRoomHomePresenter;
import com.briladex.play.chatroom.tab.view.network.ChatRoomHomeService;
import com.briladex.play.chatroom.tab.view.network.ChatRoomModel;
import com.briladex.play.chatroom.tab.view.network.RecommendModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.model.TableListModel;
import com.briladex.play.ui.data.PTRListDataView;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class ChatRoomRecommendList extends PTRListDataView<RecommendModel> {

	private int pageNum;

	private ArrayList<RecommendModel> recommendModels;

	private boolean hasMoreData;

	private ArrayList<TableListModel> models;

	public ChatRoomRecommendList(Context context) {
		this(context, null);
	}

	public ChatRoomRecommendList(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		asGrid(2);
	}

	/**
	 * Replaces the promotional entries and notifies the adapter so that the grid is redrawn with
	 * them.
	 */
	public void setTableList(ArrayList<TableListModel> models){
		this.models = models;
		if(getAdapter()!=null){
			getAdapter().notifyDataSetChanged();
		}
	}

	public ArrayList<TableListModel> getTableList(){
		return models;
	}

	public void startLoad(ArrayList<RecommendModel> recommendModels,ArrayList<TableListModel> models) {
		this.recommendModels = recommendModels;
		this.models = models;
		startLoad();
	}

	/**
	 * Rebuilds the adapter data as the new recommend entries followed by every room entry already
	 * loaded, dropping the old recommend entries; for example, old [R1, R2, room A, room B] with
	 * new [R3] becomes [R3, room A, room B].
	 */
	public void setRecommendModels(ArrayList<RecommendModel> recommendModels) {
		this.recommendModels = recommendModels;
		if(adapter!=null){
			ArrayList<RecommendModel> data = new ArrayList<>();
			data.addAll(recommendModels);

			if(ListUtils.isNotEmpty(adapter.dataGetAll())){
				for(RecommendModel model:adapter.dataGetAll()){
					if (model.isRoom()){
						data.add(model);
					}
				}
			}
			adapter.dataSetAndNotify(data);
		}
	}

	@Override
	protected Observable createRefreshDataMiner(HttpCallback call) {
		pageNum = 1;
		return createObservable();
	}

	@Override
	protected Observable createLoadMoreDataMiner(HttpCallback call) {
		pageNum++;
		return createObservable();
	}

	private Observable createObservable() {
		return new ChatRoomHomePresenter().getChoiceRooms(pageNum, 20);
	}

	@Override
	protected RecyclerViewBaseAdapter<RecommendModel, ?> createAdapter() {
		return new RecommendAdapter(getContext(),this);
	}

	@Override
	protected boolean hasMoreData(ArrayList<RecommendModel> itemDatas) {
		return hasMoreData;
	}

	@Override
	public HttpCallback createDefaultDataCall() {
		return new RecommendListCallback();
	}

	public class RecommendListCallback extends HttpCallback {
		@Override
		public void onSuccess(Object o) {
			handleRoomEntity((ChatRoomHomeService.ChatRoomEntity)o);
		}

		public void handleRoomEntity(ChatRoomHomeService.ChatRoomEntity chatRoomEntity) {
			ArrayList<RecommendModel> recommendList = new ArrayList<>();
			if (chatRoomEntity == null
					|| chatRoomEntity.getData() == null
					|| chatRoomEntity.getData().getPagination() == null) {
				// A malformed response goes through onFailure, so pageNum is stepped back just as
				// for a network error.
				onFailure(new HttpError());
				return;
			}

			// Recommend entries are put in front only when the server reports page 1, so load-more
			// pages hold rooms only.
			if(chatRoomEntity.getData().getPagination().getCurrent() == 1 && ListUtils.isNotEmpty(recommendModels)){
				recommendList.addAll(recommendModels);
			}

			ArrayList<ChatRoomModel> list = chatRoomEntity.getData().getList();
			// Checked on the raw room list: fewer than 20 rooms, matching the page size requested,
			// ends paging.
			hasMoreData = ListUtils.size(list) >= 20;
			if (ListUtils.isNotEmpty(list)) {
				for (ChatRoomModel roomModel : list) {
					RecommendModel model = new RecommendModel();
					ArrayList<ChatRoomModel> models = new ArrayList<>();
					models.add(roomModel);
					model.setRoom(true);
					model.setRoomList(models);
					recommendList.add(model);
				}
			}
			onDataSuccess(recommendList);
		}

		@Override
		public void onFailure(HttpError httpError) {
			// Only a load-more moves pageNum past 1: step it back so a retry asks for the same page.
			if (pageNum > 1) pageNum--;
			onDataError(httpError);
		}
	}


}
