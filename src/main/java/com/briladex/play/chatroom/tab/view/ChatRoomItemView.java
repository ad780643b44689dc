/*
 * A view-pager page that inflates a layout holding a ChatRoomPageList; onPageInit starts that list
 * loading rooms of the room type given to the constructor, and getPageRecyclerView hands the
 * list's RecyclerView to the pager, or null before the list is found.
 */
package com.briladex.play.chatroom.tab.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.ui.viewpager.PageRecyclerView;

public class ChatRoomItemView extends LinearLayout implements PageRecyclerView {

	private int roomType;
	private ChatRoomPageList pageList;

	public ChatRoomItemView(Context context, int roomType) {
		super(context);
		this.roomType = roomType;
		initView(context);
	}

	@Override
	public void onPageInit() {
		pageList.startLoad(roomType);
	}

	@Override
	public void onPageShow() {

	}

	@Override
	public void onPageHide() {

	}

	private void initView(Context context) {
		inflate(context, R.layout.lay_room_page, this);

		// The id comes from the chatroom module's R class, while the layout above comes from the
		// app's R class.
		pageList = (ChatRoomPageList) findViewById(com.briladex.play.chatroom.R.id.list);
	}

	@Override
	public RecyclerView getPageRecyclerView() {
		if(pageList != null){
			return pageList.getRecyclerView();
		}
		return null;
	}

}
