/*
 * Shows users' room-entry notices one at a time from a pending list. setJoinModel appends and
 * calls showNextJoin, which returns while currentJoin is set, so currentJoin acts as the busy flag
 * and the notice on screen stays at index 0. showNextJoin positions the entry layout, may post a
 * GiftPlayEvent, and then shows an SVGA entry, a static-image entry, or a plain static badge. The
 * plain badge is used when there is no URL or the SVGA fails. scheduleHide clears the notice,
 * removes the head and calls showNextJoin to chain the next one.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.chatroom.model.JoinCmdDataModel;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.sdk.event.GiftPlayEvent;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.TaskUtils;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChatRoomEnterView extends RelativeLayout {

	private SVGAImageView svgaView;
	private TextView guardBadgeView;
	private VipLeveView vipLevelView;
	private View enterLayout;
	private TextView nameView;
	private TextView enterText;

	/**
	 * Converted from 5 dp and 10 dp in initViews; at a density of 2 they are 10 px and 20 px.
	 */
	private int basePadding;
	private int rightPadding;

	private int bigMargin;
	private int bigWidth;
	private int smallMargin;

	/**
	 * Joins waiting to be shown; index 0 is the current one until scheduleHide removes it.
	 */
	private ArrayList<JoinCmdDataModel> pendingJoins;

	/**
	 * Non-null while a notice is on screen; showNextJoin does nothing until scheduleHide resets
	 * it.
	 */
	private JoinCmdDataModel currentJoin;

	public ChatRoomEnterView(Context context) {
		this(context, null);
	}

	public ChatRoomEnterView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.lay_chatroom_enter, this);
		initViews();
	}

	private void initViews() {
		basePadding = ScreenUtils.dpToPx(getContext(), 5);
		rightPadding = ScreenUtils.dpToPx(getContext(), 10);
		smallMargin = ScreenUtils.dpToPx(getContext(), 10);
		bigMargin = ScreenUtils.dpToPx(getContext(), 20);
		bigWidth = ScreenUtils.dpToPx(getContext(), 20);

		svgaView = (SVGAImageView) findViewById(R.id.svga_bg);
		guardBadgeView = (TextView) findViewById(R.id.svga_guard_bg);
		vipLevelView = (VipLeveView) findViewById(R.id.vip_level);
		enterLayout = findViewById(R.id.lay_enter_chatroom);
		nameView = (TextView) findViewById(R.id.enter_user_name);
		enterText = (TextView) findViewById(R.id.tv_enter);

		pendingJoins = new ArrayList<>();
		setVisibility(GONE);
	}

	/**
	 * 设置新的进入提示
	 */
	public void setJoinModel(JoinCmdDataModel join) {
		if (join == null) {
			return;
		}
		pendingJoins.add(join);
		showNextJoin();
	}

	public void showNextJoin() {
		// An empty list, or a notice already showing whose hide will call back here, ends the
		// call.
		if (ListUtils.isEmpty(pendingJoins)) {
			return;
		}
		if (currentJoin != null) {
			return;
		}
		currentJoin = pendingJoins.get(0);
		// Null entries are dropped and the next one is tried; currentJoin is null again here, so
		// the recursive call is not blocked.
		if (currentJoin == null) {
			pendingJoins.remove(0);
			showNextJoin();
			return;
		}

		int staticEnterBgResId;

		RelativeLayout.LayoutParams layoutParams = (LayoutParams) enterLayout.getLayoutParams();

		// Location 1 centres horizontally, 2 aligns left and centres vertically, and anything else
		// aligns right. Rules from the previous notice are removed first because the same
		// LayoutParams object is reused.
		if (currentJoin.getEnterLoc() == 1) {
			staticEnterBgResId = R.drawable.enter_chatroom_center_bg;
			if (layoutParams != null) {
				layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				enterLayout.setLayoutParams(layoutParams);
			}

		} else if (currentJoin.getEnterLoc() == 2) {
			staticEnterBgResId = R.drawable.enter_chatroom_left_bg;
			if (layoutParams != null) {
				layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				enterLayout.setLayoutParams(layoutParams);
			}

		} else {
			staticEnterBgResId = R.drawable.enter_chatroom_right_bg;
			if (layoutParams != null) {
				layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				enterLayout.setLayoutParams(layoutParams);
			}
		}

		nameView.setText(currentJoin.getNickname());
		vipLevelView.setLevel(currentJoin.getVipLevel());

		setVisibility(VISIBLE);

		// Joins with a positive source id also post a GiftPlayEvent on the default EventBus whose
		// GiftModel carries that id, the source type as suffix and the source level as price.
		if (currentJoin.getSourceId() > 0) {
			GiftPlayEvent giftPlayEvent = new GiftPlayEvent();
			GiftModel model = new GiftModel();
			model.giftId = currentJoin.getSourceId();
			model.suffix = currentJoin.getSourceType();
			model.giftPrice = currentJoin.getSourceLevel();
			giftPlayEvent.giftModel = model;
			EventBus.getDefault().post(giftPlayEvent);
		}

		String url = currentJoin.getEnter();

		// No URL means no image, so the notice goes straight to the static badge, which hides
		// itself after 3000 ms.
		if (StringUtils.isEmpty(url)) {
			showStaticEnter(staticEnterBgResId);
			return;
		}
		String extension = GlideUtils.getExtensionName(url);
		if (!TextUtils.isEmpty(extension) && extension.toLowerCase().equals("svga")) {
			// svga 动画入场
			svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A successful SVGA load shows the layout after a 100 ms delay, the end of the
			// animation hides at once, and a failed load falls back to the static badge with the
			// background chosen above.
			ImageLoader2.loadSvga(getContext(), url, svgaView, -1, new ImageLoader2.ImageLoadCallbackAdapter() {
				@Override
				public void onLoadSuccess(String url) {
					showEnterDelayed();
				}

				@Override
				public void onAnimationEnd2(String url) {
					scheduleHide(0);
				}

				@Override
				public void onLoadFailed2(String uri) {
					showStaticEnter(staticEnterBgResId);
				}
			});
		} else {
			// 静态入场
			svgaView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			RequestOptions options = new RequestOptions()
					.override(ImageConfig.ImageLoadConfig.mediumSize.width, ImageConfig.ImageLoadConfig.mediumSize.height)
					.centerInside().placeholder(R.color.transparent).error(R.color.transparent);
			// Static images appear through a transition; the hide is scheduled only from the
			// loader's animation-end callback, 3200 ms later.
			ImageLoader2.loadStaticImage(getContext(), url, svgaView, options, new ImageLoader2.ImageLoadCallbackAdapter() {
				@Override
				public void onLoadSuccess(String url) {
					showEnterWithTransition();
				}

				@Override
				public void onAnimationEnd2(String uri) {
					scheduleHide(3200);
				}
			});
		}
	}

	private void showEnterWithTransition() {
		TransitionManager.beginDelayedTransition(this);
		svgaView.setVisibility(VISIBLE);
		setEndEnter(0);
	}

	private void showEnterDelayed() {
		svgaView.setVisibility(VISIBLE);
		setEndEnter(100);
	}

	/**
	 * Shared by both image paths: the image replaces the layout background, text becomes 14 sp,
	 * and the entry layout appears after mDelay ms on the main thread.
	 */
	private void setEndEnter(long mDelay) {
		bindGuardBadge();
		enterLayout.setBackground(null);
		enterLayout.setPadding(basePadding, basePadding, rightPadding, basePadding);
		TaskUtils.runOnMainDelayed(() -> enterLayout.setVisibility(VISIBLE), mDelay);
		nameView.setTextSize(14);
		enterText.setTextSize(14);
		nameView.setTextColor(-4739);
		enterText.setTextColor(-1);
	}

	/**
	 * Badge levels 2 and 3 show a welcome text with their own background; any other level hides
	 * the badge.
	 */
	private void bindGuardBadge() {
		if (currentJoin.getBadgeLevel() == 2) {
			guardBadgeView.setVisibility(VISIBLE);
			guardBadgeView.setBackgroundResource(R.mipmap.ic_guard_2);
			guardBadgeView.setText("  欢迎 黄金守护 " + currentJoin.getNickname());
		} else if (currentJoin.getBadgeLevel() == 3) {
			guardBadgeView.setVisibility(VISIBLE);
			guardBadgeView.setText("  欢迎 钻石守护 " + currentJoin.getNickname());
			guardBadgeView.setBackgroundResource(R.mipmap.ic_guard_3);
		} else {
			guardBadgeView.setVisibility(GONE);
		}
	}

	/**
	 * Fallback with no image: the location background is drawn behind 12 sp text with no left
	 * padding, and the notice hides after 3000 ms.
	 */
	private void showStaticEnter(int staticEnterBgResId) {
		TransitionManager.beginDelayedTransition(this);
		bindGuardBadge();
		svgaView.setVisibility(INVISIBLE);
		enterLayout.setVisibility(VISIBLE);
		nameView.setTextSize(12);
		enterText.setTextSize(12);
		enterLayout.setPadding(0, basePadding, rightPadding, basePadding);
		enterLayout.setBackgroundResource(staticEnterBgResId);
		nameView.setTextColor(-1);
		enterText.setTextColor(0x99ffffff);
		scheduleHide(3000);
	}

	/**
	 * 隐藏当前 入场提示 判断下一个
	 */
	private void scheduleHide(long mDelay) {
		// The runnable removes the head and clears currentJoin before calling showNextJoin; in the
		// other order showNextJoin would return at its busy check and the queue would stall. The
		// SVGA is stopped and its drawable cleared so the old image is not left in the view for
		// the next notice.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				pendingJoins.remove(0);
				currentJoin = null;
				ViewGroup parent = (ViewGroup) getParent();
				if (parent != null) {
					TransitionManager.beginDelayedTransition(parent);
				}
				enterLayout.setVisibility(INVISIBLE);
				svgaView.setVisibility(INVISIBLE);
				guardBadgeView.setVisibility(GONE);
				svgaView.stopAnimation(true);
				svgaView.setImageDrawable(null);
				guardBadgeView.setBackground(null);
				setVisibility(GONE);
				showNextJoin();
			}
		}, mDelay);
	}
}
