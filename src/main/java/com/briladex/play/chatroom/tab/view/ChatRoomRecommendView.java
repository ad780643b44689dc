/*
 * Recommend tab page. On page init it loads the recommend entries, and when a non-empty list
 * arrives it inflates a ChatRoomRecommendList and starts it with those entries and the current
 * promotional entries. Pulling down on that list reloads only the recommend entries and swaps them
 * in through setRecommendModels, which leaves the loaded rooms in place. Promotional entries that
 * arrive later through setModels are passed on to the list once it exists.
 */
package com.briladex.play.chatroom.tab.view;

import android.content.Context;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.tab.view.network.ChatRoomHomePresenter;
import com.briladex.play.chatroom.tab.view.network.ChatRoomHomeService;
import com.briladex.play.chatroom.tab.view.network.RecommendModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.model.TableListModel;
import com.briladex.play.ui.data.OnRefreshListener;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import rx.Observable;

public class ChatRoomRecommendView extends SimpleDataView<ArrayList<RecommendModel>> implements Page{

	private BaseActivity mActivity;
	private ChatRoomRecommendList list;

	/**
	 * Promotional entries, held here so that a list created after they arrive still receives them.
	 */
	private ArrayList<TableListModel> models;

	public ChatRoomRecommendView(BaseActivity activity, ArrayList<TableListModel> models) {
		super(activity);
		mActivity = activity;
		this.models = models;
	}

	@Override
	public void onPageInit() {
		startLoad();
	}

	@Override
	public void onPageShow() {

	}

	@Override
	public void onPageHide() {

	}

	public void setModels(ArrayList<TableListModel> models) {
		this.models = models;
		// Before bindView has built the list, the entries are only stored, and initView passes
		// them on later.
		if (list != null){
			list.setTableList(models);
		}
	}

	@Override
	protected Observable createDataMiner(HttpCallback call) {
		return new ChatRoomHomePresenter().requestRecommendList();
	}

	@Override
	public HttpCallback createDefaultDataCall() {
		return new RecommendDataCallback();
	}

	@Override
	protected View createView(Context context) {
		return inflate(mActivity, R.layout.view_chat_room_recommend, null);
	}

	@Override
	protected void bindView(View view, ArrayList<RecommendModel> recommendModels) {
		// On an empty result list stays null, so setModels only stores its entries.
		if (ListUtils.isEmpty(recommendModels)) {
			return;
		}
		initView(view, recommendModels);
	}

	private void initView(View view, ArrayList<RecommendModel> recommendModels) {
		list = (ChatRoomRecommendList) view.findViewById(com.briladex.play.chatroom.R.id.list);
		list.startLoad(recommendModels,models);
		// Pull-down fetches fresh recommend entries; a failed, erroneous or empty reply leaves the
		// grid as it is.
		list.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onPullDownToRefresh(SimpleDataView refreshView) {
				new ChatRoomHomePresenter().loadRecommendList(new HttpCallback() {
					@Override
					public void onSuccess(Object o) {
						handleRefreshEntity((ChatRoomHomeService.RecommendEntity)o);
					}

					public void handleRefreshEntity(ChatRoomHomeService.RecommendEntity recommendEntity) {

						if (recommendEntity != null && recommendEntity.getResultCode() == 0 && ListUtils.isNotEmpty(recommendEntity.getData())) {
							list.setRecommendModels(recommendEntity.getData());
						}
					}

					@Override
					public void onFailure(HttpError httpError) {

					}
				});
			}

			@Override
			public void onPullUpToRefresh(SimpleDataView view) {

			}
		});

	}

	private class RecommendDataCallback extends HttpCallback {
		@Override
		public void onSuccess(Object o) {
			handleRecommendEntity((ChatRoomHomeService.RecommendEntity)o);
		}

		public void handleRecommendEntity(ChatRoomHomeService.RecommendEntity recommendEntity) {
			// A null body, a non-zero result code and an empty list are all reported as errors, so
			// onDataSuccess only gets a non-empty list.
			if (recommendEntity == null
							|| recommendEntity.getResultCode() != 0
							|| ListUtils.isEmpty(recommendEntity.getData())) {
				onDataError(new HttpError());
				return;
			}
			onDataSuccess(recommendEntity.getData());
		}

		@Override
		public void onFailure(HttpError httpError) {
			onDataError(httpError);
		}
	}

}
