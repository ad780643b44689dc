/*
 * Bottom-anchored dialog with tab titles above a pager of ranking pages: pages 0 and 1 are
 * GiftRankInnerView instances loading types 2 and 1 for roomId, and a third badge page exists only
 * when ConfigHelper's rank-protect flag is 1. Page swipes, tab clicks and setCurrentPage all move
 * the pager, and updateTabColors restyles titles, underlines and background for the selected page.
 * The dialog registers with EventBus while it is built and unregisters on dismiss; a DismissEvent
 * closes it and a BuyCardEvent goes to the badge page if that page exists. A caller's dismiss
 * listener is stored and runs after the unregister step.
 */
package com.briladex.play.chatroom.base.dialog.rank;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.base.guard.network.BuyCardEvent;
import com.briladex.play.chatroom.base.guard.network.DismissEvent;
import com.briladex.play.chatroom.base.template.ChatRoomActivity;
import com.briladex.play.common.util.ConfigHelper;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftRankDialog extends DialogView implements View.OnClickListener{

	/**
	 * Page requested through showCurrentPage; only 0 to 2 move the pager.
	 */
	private int currentPage;
	private View rightLayout;
	private View centerLayout;
	private View leftLayout;
	private TextView leftTitle;
	private TextView centerTitle;
	private TextView rightTitle;
	private MViewPager viewPager;
	private View leftBottom;
	private View centerBottom;
	private View rightBottom;
	/**
	 * 2 or 3, returned as the pager's page count.
	 */
	private int pageCount;
	/**
	 * Read when the pager builds a page, so it reaches only pages built after setRoomId is called.
	 */
	private long roomId;
	private DialogInterface.OnDismissListener dismissListener;
	private ImageView bgImage;
	/**
	 * Set only when the third page is built; BuyCardEvents arriving before then are dropped.
	 */
	private BadgeRankView rankView;
	private ChatRoomActivity activity;

	public GiftRankDialog(ChatRoomActivity activity) {
		super(activity, R.style.DialogThemeDefalut,com.briladex.play.R.layout.dialog_chatroom_rank);
		this.activity=activity;
		this.setAnimation(R.style.BottomToTopAnim);
		this.setGravity(Gravity.BOTTOM);
		initViews();
	}
	
	private void initViews() {
		View view=getView();
		leftLayout=view.findViewById(com.briladex.play.R.id.lay_left);
		centerLayout=view.findViewById(com.briladex.play.R.id.lay_center);
		rightLayout=view.findViewById(com.briladex.play.R.id.lay_right);
		leftTitle=(TextView) view.findViewById(com.briladex.play.R.id.left_title);
		centerTitle=(TextView) view.findViewById(com.briladex.play.R.id.center_title);
		rightTitle=(TextView) view.findViewById(com.briladex.play.R.id.right_title);
		leftBottom=view.findViewById(com.briladex.play.R.id.left_bottom);
		centerBottom=view.findViewById(com.briladex.play.R.id.center_bottom);
		rightBottom=view.findViewById(com.briladex.play.R.id.right_bottom);
		viewPager = (MViewPager) view.findViewById(com.briladex.play.R.id.rank_viewpager);
		bgImage = (ImageView) view.findViewById(com.briladex.play.R.id.bg_gift_rank);
		// When the flag is off, the third tab is hidden and pageCount leaves out its page.
		if(ConfigHelper.getInstance().getRankProtectShow()==1){
			rightLayout.setVisibility(View.VISIBLE);
			pageCount=3;
		}else{
			rightLayout.setVisibility(View.GONE);
			pageCount=2;
		}
		leftTitle.setOnClickListener(this);
		rightTitle.setOnClickListener(this);
		centerTitle.setOnClickListener(this);
		// A limit of 3 covers every page, so once built a page is kept and its load is not
		// repeated when the user swipes back.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTabColors(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		RankPagerAdapter pagerAdapter = new RankPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		// Styles page 0 directly, because the listener above only reacts to selection changes.
		updateTabColors(0);
		showCurrentPage();
		registerEventBus();
		// Set on the superclass so the overridden setOnDismissListener cannot replace it; the
		// unregister step always runs before the caller's listener.
		super.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				unregisterEventBus();
				if(dismissListener!=null)
					dismissListener.onDismiss(dialog);
			}
		});
	}
	
	
	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		// Stores the caller's listener instead of replacing the internal one, which keeps the
		// EventBus cleanup.
		this.dismissListener=listener;
	}
	
	private void registerEventBus() {
		// The isRegistered check avoids the exception EventBus throws when an object is registered
		// twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	public void unregisterEventBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	/**
	 * The selected title is opaque white and the others are partly transparent; pages 0 and 2
	 * share the badge background, and every other position gets the warm one.
	 */
	private void updateTabColors(int position) {
		if (position == 0) {
			leftTitle.setTextColor(0xffffffff);
			rightTitle.setTextColor(0xaaffffff);
			centerTitle.setTextColor(0xaaffffff);
			bgImage.setImageResource(com.briladex.play.R.drawable.gift_rank_badge_inner_bg);
			leftBottom.setVisibility(View.VISIBLE);
			rightBottom.setVisibility(View.INVISIBLE);
			centerBottom.setVisibility(View.INVISIBLE);
		}else if (position == 2) {
			leftTitle.setTextColor(0xaaffffff);
			centerTitle.setTextColor(0xaaffffff);
			rightTitle.setTextColor(0xffffffff);
			bgImage.setImageResource(com.briladex.play.R.drawable.gift_rank_badge_inner_bg);
			leftBottom.setVisibility(View.INVISIBLE);
			centerBottom.setVisibility(View.INVISIBLE);
			rightBottom.setVisibility(View.VISIBLE);
		}else {
			leftTitle.setTextColor(0xaaffffff);
			rightTitle.setTextColor(0xaaffffff);
			centerTitle.setTextColor(0xffffffff);
			bgImage.setImageResource(com.briladex.play.R.drawable.gift_rank_warm_inner_bg);
			rightBottom.setVisibility(View.INVISIBLE);
			leftBottom.setVisibility(View.INVISIBLE);
			centerBottom.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Positions outside 0 to 2 leave the pager where it is.
	 */
	private void showCurrentPage() {
		switch (currentPage) {
		case 0:
			viewPager.showPage(0);
			break;
		case 1:
			viewPager.showPage(1);
			break;
		case 2:
			viewPager.showPage(2);
			break;
		}
	}
	
	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}
	
	/**
	 * Lets a caller jump to a page after construction; currentPage starts at 0.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		showCurrentPage();
	}
	
	private class RankPagerAdapter extends BasePagerAdapter {

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		protected View getView(Context context, int position) {
			// Each page is built new and calls loadData(true), so its request starts at once: type
			// 2 on the left, type 1 in the centre.
			if (position == 0) {
				GiftRankInnerView listView=new GiftRankInnerView(activity);
				listView.setRoomId(roomId);
				listView.setType(2);
				listView.loadData(true);
				return listView;
			}else if(position == 1){
				GiftRankInnerView listView=new GiftRankInnerView(activity);
				listView.setRoomId(roomId);
				listView.setType(1);
				listView.loadData(true);
				return listView;
			}else{
				// Also kept in rankView so BuyCardEvents can reach it.
				rankView = new BadgeRankView(activity,roomId);
				return rankView;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == com.briladex.play.R.id.center_title){
			viewPager.showPage(1);
		}else if(v.getId() == com.briladex.play.R.id.left_title){
			viewPager.showPage(0);
		}else if(v.getId() == com.briladex.play.R.id.right_title){
			viewPager.showPage(2);
		}
	}
	
	/**
	 * Delivered on the main thread because dismiss touches views.
	 */
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void handleDismissEvent(DismissEvent event){
		dismiss();
	}
	
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void handleBuyCardEvent(BuyCardEvent event){
		if(rankView != null)
			rankView.refreshCard(event);
	}
	
}
