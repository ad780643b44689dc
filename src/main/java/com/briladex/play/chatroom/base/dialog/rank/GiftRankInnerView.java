/*
 * Page view with a RecyclerView and a StateView that loads one room's gift ranking into a
 * GiftRankAdapter. Callers set roomId and type, then call loadData; types 1 and 2 choose different
 * presenter requests, and any other type sends none. showResult updates the app clock from the
 * server time and passes the end time, self entry and rules to the adapter. It then puts the first
 * three entries in the podium slots and the rest in the row list, and attaches the adapter last.
 * Failures and non-zero result codes show the StateView's retry, whose callback reloads.
 */
package com.briladex.play.chatroom.base.dialog.rank;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.badge.network.BuyBadgeEvent;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.GiftRankAllRespBean;
import com.briladex.play.ui.StateView;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftRankInnerView extends RelativeLayout implements View.OnClickListener
{

	private int type;
	private long roomId;
	private RecyclerView recyclerView;
	private StateView stateView;
	private ArrayList<GiftRankListModel> rankList;
	private GiftRankAdapter adapter;
	private BaseActivity activity;
	
	public GiftRankInnerView(BaseActivity activity)
	{
		this(activity,null);
	}
	
	public GiftRankInnerView(BaseActivity activity, AttributeSet attrs)
	{
		super(activity, attrs);
		this.activity=activity;
		inflate(getContext(), R.layout.fragment_giftrank_inner, this);
		setGravity(Gravity.CENTER_VERTICAL);
		initViews();
	}
	
	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public long getRoomId()
	{
		return roomId;
	}

	public void setRoomId(long roomId)
	{
		this.roomId = roomId;
	}

	/**
	 * 初始化各子View
	 */
	private void initViews()
	{
		recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		stateView = (StateView) findViewById(R.id.stateView);
		rankList=new ArrayList<>();
		adapter = new GiftRankAdapter(activity);
		// type still holds its default here; showResult sets it again before attaching the
		// adapter, because holders read it when they are created.
		adapter.setType(type);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
	    stateView.setStateListener(new StateView.StateListener() {
			@Override
			public void retryLoad() {
				loadData(true);
			}
	    });
	}
	
	/**
	 * 初始化数据
	 */
	public void loadData(boolean showLoading)
	{
		// Passing false reloads quietly, as the badge event handler does.
		if(showLoading)
			stateView.showLoading();
		// A new presenter is made for each load, built on the application context.
		ChatRoomPresenter presenter=new ChatRoomPresenter(MXApplication.get());
		switch (type)
		{
		case 1:
			presenter.loadRoomGiftRankTotal(roomId,new HttpCallback<GiftRankAllRespBean>() {

				@Override
				public void onFailure(HttpError error) {
					stateView.showRetry();
				}

				@Override
				public void onSuccess(GiftRankAllRespBean respBean) {
					showResult(respBean);
				}
			});
			break;
		case 2:
			presenter.loadRoomGiftRank(roomId,new HttpCallback<GiftRankAllRespBean>() {

				@Override
				public void onFailure(HttpError error) {
					stateView.showRetry();
				}

				@Override
				public void onSuccess(GiftRankAllRespBean respBean) {
					showResult(respBean);
				}
			});
			break;
		default:
			break;
		}
	}
	
	private void showResult(GiftRankAllRespBean respBean) {
		// A positive server time replaces the app clock, so the header countdown runs against it.
		if (respBean.getResultCode()==0&&respBean.hasData()) {
			ArrayList<GiftRankListModel> list = respBean.getData().getContent();
			if(respBean.getData().getCurrTime()>0)
				MXApplication.get().setTimeMillis(respBean.getData().getCurrTime());
			adapter.setEndTime(respBean.getData().getEndTime());
			adapter.setSelfRank(respBean.getData().getChampion());
			adapter.setRules(respBean.getData().getRules());
			int size = ListUtils.getSize(list);
			// Example: 5 entries fill the three podium slots, and rankList gets entries 4 and 5,
			// giving the adapter 3 rows.
			if (size > 0) {
				stateView.hide();
				adapter.setFirstRank(list.get(0));
				if (size > 1) {
					adapter.setSecondRank(list.get(1));
				}
				if (size > 2) {
					adapter.setThirdRank(list.get(2));
				}
				// entries after the top three go into the list
				if (size > 3) {
					// The list object is reused across loads, so clearing it keeps rows from being
					// repeated.
					rankList.clear();
					for (int i = 3; i < size; i++) {
						rankList.add(list.get(i));
					}
					adapter.setRankList(rankList);
				} else {
					// With three or fewer entries, only a redraw is needed and rankList is left as
					// it was.
					adapter.notifyDataSetChanged();
				}
			} else {
				// An empty result shows the no-data state; the adapter is still attached below.
				stateView.showNoData();
			}
			adapter.setType(type);
			recyclerView.setAdapter(adapter);
		} else {
			stateView.showRetry();
		}
	}
	
	@Override
	public void onClick(View v)
	{
	}

	@Subscribe(threadMode=ThreadMode.MAIN)
	public void handleBuyBadgeEvent(BuyBadgeEvent event){
		// Only type 5 reloads, and it does so without the loading state.
		if(this.type == 5){
			loadData(false);
		}
	}

}
