/*
 * Pager page showing the participation record list under a title bar. The title stays hidden until
 * a load returns a non-empty list, and it is hidden again on an empty result or a failure. Loading
 * is started once during construction and again whenever the pager calls onPageInit.
 */
package com.briladex.play.action.szcyc.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.action.szcyc.network.PartakeRecordModel;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.data.DataView;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class PartakeRecordView extends RelativeLayout implements Page {
	private PartakeRecordList recordList;
	private View titleView;

	@Override
	public void onPageInit() {
		recordList.startLoad();
	}

	public PartakeRecordView(Context context) {
		super(context);
		initView();
	}

	@Override
	public void onPageShow() {

	}

	@Override
	public void onPageHide() {

	}

	private void initView(){
		inflate(getContext(),R.layout.lay_szcy_partake_record,this);
		titleView = findViewById(R.id.lay_title);

		recordList = (PartakeRecordList) findViewById(R.id.list);
		// Hidden up front so that no title shows before any records have arrived.
		titleView.setVisibility(GONE);
		// Loading begins as soon as the page is built, without waiting for onPageInit.
		recordList.startLoad();
		recordList.setOnDataListener(new DataView.OnDataListener() {
			@Override
			public void onDataLoaded(Object data) {
				// Casts without a check, relying on the list delivering an ArrayList of records.
				updateTitleVisibility((ArrayList<PartakeRecordModel>) data);
			}

			@Override
			public void onDataFailed(HttpError httpError) {
				titleView.setVisibility(GONE);

			}
		});
	}

	public void updateTitleVisibility(ArrayList<PartakeRecordModel> models){
		if(ListUtils.isEmpty(models)){
			titleView.setVisibility(GONE);
		}else{
			titleView.setVisibility(VISIBLE);
		}
	}

}
