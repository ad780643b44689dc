/*
 * Shows chat-room banners one at a time from a list of AcrossModel entries. enqueue starts
 * playback only when the list was empty; otherwise the running chain reaches the new entry later.
 * showNext binds the head as a lottery or gift banner. The enter animation reveals it and then
 * starts the exit animation, delayed by the entry's timeout. The exit's end removes the head and
 * shows the next entry or hides the view. The shown entry stays at index 0 until then, so a
 * non-empty list means playback is running.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.view.giftmenu.model.AcrossModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;

import java.util.ArrayList;

public class ChatRoomAcrossView extends RelativeLayout {

	private ImageView bgImage;
	private ImageView giftIcon;
	TextView titleView;

	/**
	 * Pending banners; index 0 is the one on screen, so enqueue treats a non-empty list as busy
	 * and does not call showNext itself.
	 */
	ArrayList<AcrossModel> queue;
	AcrossModel current;

	public ChatRoomAcrossView(Context context) {
		this(context, null);
	}

	public ChatRoomAcrossView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.lay_chatroom_gift, this);
		initViews();
	}

	private void initViews() {
		bgImage = (ImageView) findViewById(R.id.img_room_bg);
		giftIcon = (ImageView) findViewById(R.id.icon_gift);
		titleView = (TextView) findViewById(R.id.tv_title);

		queue = new ArrayList<>();
		setVisibility(GONE);
	}

	public void enqueue(AcrossModel acrossModel) {
		if (acrossModel == null) {
			return;
		}
		if (ListUtils.isNotEmpty(queue)) {
			queue.add(acrossModel);
		} else {
			queue.add(acrossModel);
			showNext();
		}

	}

	/**
	 * Reads the head without removing it. Null heads and entries whose message type is not 3 are
	 * removed and skipped by recursion, and the view is hidden when none remain. A valid entry
	 * stays at the head until its exit animation ends.
	 */
	final void showNext() {
		if (ListUtils.isNotEmpty(queue)) {
			current = queue.get(0);
			if (current == null) {
				queue.remove(current);
				if (ListUtils.isNotEmpty(queue)) {
					showNext();
				} else {
					setVisibility(GONE);
				}
				return;
			}
			if (current.getMsgType() != 3) {
				queue.remove(current);
				if (ListUtils.isNotEmpty(queue)) {
					showNext();
				} else {
					setVisibility(GONE);
				}
				return;
			}
			// Only this type gets the lottery wording; all other types get the gift wording.
			if (current.getType() == 10022918) {
				bindLotteryContent(current);
			} else {
				bindGiftContent(current);
			}
			startEnterAnimation(current.timeout);
		}
	}

	/**
	 * Builds the lottery title and colours spans by walking an offset past each piece in the order
	 * it was concatenated. Example: fromName "Ann" spans 13..16, the fixed phrase is 8 characters
	 * so num "5" spans 24..25, then the 3-character count word puts giftName at 28.
	 */
	private void bindLotteryContent(AcrossModel acrossModel) {
		String title;

		// A large value of 1 picks the small background with no icon; any other value loads the
		// icon from its URL and uses the big background.
		if (acrossModel.getLarge() == 1) {
			giftIcon.setVisibility(GONE);
			bgImage.setBackgroundResource(R.drawable.our_small_gift_bg);
		} else {
			giftIcon.setVisibility(VISIBLE);
			GlideUtils.loadImgFromUrl(getContext(), acrossModel.getIcon(), giftIcon);
			bgImage.setBackgroundResource(R.drawable.our_big_gift_bg);
		}

		// The 13 leading spaces are skipped by startIndex below using a separate literal, so both
		// must change together.
		title = "             " + acrossModel.getFromName() + " 在毛线盒抽中 "
				+ acrossModel.getNum() + " 个 " + acrossModel.getGiftName() + " 轰动聊天室";
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		SpannableString spannableString = new SpannableString(title);
		int startIndex = "             ".length();
		if (!StringUtils.isEmpty(acrossModel.getFromName())) {
			int count = acrossModel.getFromName().length();
			spannableString.setSpan(new ForegroundColorSpan(0xfff8db01), startIndex, startIndex + count,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			startIndex += count;

		}

		// Must match the phrase in the title exactly, since only its length is used to step the
		// offset.
		String giftStr = " 在毛线盒抽中 ";
		startIndex += giftStr.length();

		if (!StringUtils.isEmpty(String.valueOf(acrossModel.getNum()))) {
			int count = String.valueOf(acrossModel.getNum()).length();
			spannableString.setSpan(new ForegroundColorSpan(-1), startIndex, startIndex + count,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			startIndex += count;

		}

		String count = " 个 ";
		startIndex += count.length();

		if (!StringUtils.isEmpty(acrossModel.getGiftName())) {
			int length = String.valueOf(acrossModel.getGiftName()).length();
			spannableString.setSpan(new ForegroundColorSpan(0xfff8db01), startIndex, startIndex + length,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		spannableStringBuilder.append(spannableString);
		titleView.setText(spannableStringBuilder);
		// END_SMALL applies while the banner slides in; when the enter animation ends the title
		// switches to MARQUEE.
		titleView.setEllipsize(TextUtils.TruncateAt.END_SMALL);
	}

	/**
	 * Same background choice and span walk as bindLotteryContent, but with giver, receiver, gift
	 * name and count. Example: fromName "Ann" spans 13..16, the 4-character phrase moves to 20,
	 * toName "Bo" spans 20..22, one space puts giftName "Rose" at 23..27, and another puts num "5"
	 * at 28..29.
	 */
	private void bindGiftContent(AcrossModel acrossModel) {
		String title;

		if (acrossModel.getLarge() == 1) {
			giftIcon.setVisibility(GONE);
			bgImage.setBackgroundResource(R.drawable.our_small_gift_bg);
		} else {
			giftIcon.setVisibility(VISIBLE);
			GlideUtils.loadImgFromUrl(getContext(), acrossModel.getIcon(), giftIcon);
			bgImage.setBackgroundResource(R.drawable.our_big_gift_bg);
		}

		title = "             " + acrossModel.getFromName() + " 打赏 " + acrossModel.getToName() + " "
				+ acrossModel.getGiftName() + " " + acrossModel.getNum() + "  个" + " 轰动聊天室";
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		SpannableString spannableString = new SpannableString(title);
		int startIndex = "             ".length();
		if (!StringUtils.isEmpty(acrossModel.getFromName())) {
			int count = acrossModel.getFromName().length();
			spannableString.setSpan(new ForegroundColorSpan(0xfff8db01), startIndex, startIndex + count,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			startIndex += count;

		}

		String giftStr = " 打赏 ";
		startIndex += giftStr.length();

		if (!StringUtils.isEmpty(acrossModel.getToName())) {
			int count = acrossModel.getToName().length();
			spannableString.setSpan(new ForegroundColorSpan(0xfff8db01), startIndex, startIndex + count,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			startIndex += count;

		}

		String count = " ";
		startIndex += count.length();

		if (!StringUtils.isEmpty(acrossModel.getGiftName())) {
			int length = acrossModel.getGiftName().length();
			spannableString.setSpan(new ForegroundColorSpan(-1), startIndex, startIndex + length,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			startIndex += length;
		}
		count = " ";
		startIndex += count.length();
		if (!StringUtils.isEmpty(String.valueOf(acrossModel.getNum()))) {
			int length = String.valueOf(acrossModel.getNum()).length();
			spannableString.setSpan(new ForegroundColorSpan(-1), startIndex, startIndex + length,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		spannableStringBuilder.append(spannableString);
		titleView.setText(spannableStringBuilder);
		titleView.setEllipsize(TextUtils.TruncateAt.END_SMALL);
	}

	/**
	 * Makes the view visible as the animation starts. When it ends, the title scrolls as a marquee
	 * and the exit animation is chained with the same timeout in seconds.
	 */
	public void startEnterAnimation(int timeOut) {
		Animation animation = AnimationUtils.loadAnimation(getContext(), com.briladex.play.chatroom.R.anim.set_chatroom_gift_in);
		animation.setAnimationListener(new EmptyAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				super.onAnimationStart(animation);
				setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				super.onAnimationEnd(animation);
				titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				startExitAnimation(timeOut);
			}
		});
		startAnimation(animation);
	}

	/**
	 * The exit waits mDelay seconds before playing; a timeout of 5 gives a 5000 ms start offset.
	 * Its end callback is what advances the queue.
	 */
	public void startExitAnimation(int mDelay) {
		Animation animation = AnimationUtils.loadAnimation(getContext(), com.briladex.play.chatroom.R.anim.set_chatroom_gift_out);
		animation.setStartOffset(mDelay * 1000);
		animation.setAnimationListener(new EmptyAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				super.onAnimationEnd(animation);

				if (current != null) {
					queue.remove(current);
					current = null;
				}
				if (ListUtils.isNotEmpty(queue)) {
					showNext();
				} else {
					setVisibility(GONE);
				}
			}
		});
		startAnimation(animation);
	}

	/**
	 * No-op AnimationListener, so the anonymous listeners above override only the callbacks they
	 * need.
	 */
	class EmptyAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}
}
