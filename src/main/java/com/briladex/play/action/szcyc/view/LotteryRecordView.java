/*
 * Pager page holding the lottery record list and a tips label. Loading starts only when the pager
 * calls onPageInit. The tips label is shown only after a load returns a non-empty list, and it is
 * hidden when the list is empty or the load fails.
 */
package com.briladex.play.action.szcyc.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.szcyc.network.LotteryRecordModel;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.data.DataView;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class LotteryRecordView extends RelativeLayout implements Page {
	private TextView tipsView;
	private LotteryRecordList recordList;

	public LotteryRecordView(Context context) {
		super(context);
		initView();
	}

	@Override
	public void onPageInit() {
		recordList.startLoad();
	}

	@Override
	public void onPageShow() {

	}

	@Override
	public void onPageHide() {

	}

	private void initView(){
		inflate(getContext(),R.layout.lay_szcy_lottery_record,this);
		tipsView = (TextView) findViewById(R.id.tv_tips);

		recordList = (LotteryRecordList) findViewById(R.id.list);
		// The listener drives the tips label from each load result.
		recordList.setOnDataListener(new DataView.OnDataListener() {
			@Override
			public void onDataLoaded(Object data) {
				// Casts without checking, so it relies on the list view delivering an ArrayList of
				// records.
				updateTipsVisibility((ArrayList<LotteryRecordModel>) data);
			}

			@Override
			public void onDataFailed(HttpError httpError) {
				tipsView.setVisibility(GONE);
			}
		});
	}

	public void updateTipsVisibility(ArrayList<LotteryRecordModel> models){
		if(ListUtils.isEmpty(models)){
			tipsView.setVisibility(GONE);
		}else{
			tipsView.setVisibility(VISIBLE);
		}
	}

}
