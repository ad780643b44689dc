/*
 * Shows cross-room gift broadcasts one at a time as a top-anchored dialog over whichever activity
 * is resumed. EventBus delivers AcrossEvents to handleAcrossEvent, which keeps two event types,
 * stamps each item with its type and passes the list to enqueue. The head of pendingGifts is the
 * gift being shown; it leaves the queue only when its dialog dismisses or a retry gives up, and
 * dismiss then shows the next head. When no live activity exists, showNext retries every 500 ms on
 * the main looper. Each dialog's auto-dismiss runs on a shared Timer and is posted back to the
 * main thread.
 */
package com.briladex.play.notification;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.util.ActivityUtils;
import com.briladex.play.chatroom.base.view.giftmenu.model.AcrossModel;
import com.briladex.play.common.util.ActivityTracker;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.sdk.event.AcrossEvent;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftNotifyManager {

	/**
	 * Created once by getInstance; building it also registers it with EventBus.
	 */
	private static GiftNotifyManager instance;
	/**
	 * Bound to the main looper, so delayed retries and timer-driven dismissals both run on the UI
	 * thread.
	 */
	private Handler handler;

	/**
	 * Queue of gifts still to show; index 0 is the gift currently on screen or still waiting for
	 * an activity.
	 */
	private ArrayList<AcrossModel> pendingGifts;
	/**
	 * One timer thread is shared by every dialog's auto-dismiss task.
	 */
	private Timer timer;

	/**
	 * Registering here means calling getInstance is enough to start receiving gift events.
	 */
	private GiftNotifyManager() {
		handler = new Handler(Looper.getMainLooper());
		pendingGifts = new ArrayList<>();
		timer = new Timer();
		EventBus.getDefault().register(this);
	}

	/**
	 * Double-checked locking: the lock is taken only while no instance has been created yet.
	 */
	public static GiftNotifyManager getInstance() {
		if (instance == null) {
			synchronized (GiftNotifyManager.class) {
				if (instance == null) {
					instance = new GiftNotifyManager();
				}
			}
		}
		return instance;
	}

	/**
	 * A non-empty queue means a dialog or a retry chain is already running and will reach the new
	 * items. Only an empty queue starts showNext. For example, with [A] on screen, enqueue([B, C])
	 * gives [A, B, C], and B shows when A dismisses.
	 */
	public void enqueue(ArrayList<AcrossModel> gifts) {
		if (ListUtils.isEmpty(gifts)) return;
		if (ListUtils.isNotEmpty(pendingGifts)) {
			pendingGifts.addAll(gifts);
		} else {
			pendingGifts.addAll(gifts);
			showNext(true);
		}
	}

	/**
	 * The most recently created dialog, used only by dismissCurrent.
	 */
	private GiftNotifyDialog currentDialog;

	/**
	 * isAudit true keeps the head when no activity is available; each retry passes false, so a
	 * retry that still finds no activity drops the head and tries the next item 500 ms later,
	 * until the queue is empty.
	 */
	private void showNext(boolean isAudit) {
		if (ListUtils.isNotEmpty(pendingGifts)) {
			currentGift = pendingGifts.get(0);
			// Null entries are removed and skipped without showing anything.
			if (currentGift == null) {
				pendingGifts.remove(0);
				showNext(true);
				return;
			}
			// The dialog needs a live foreground activity to attach its window to.
			Activity activity = ActivityTracker.getInstance().getResumedActivity();
			if (activity != null && !activity.isFinishing()) {
				currentDialog = new GiftNotifyDialog(activity, currentGift);
				currentDialog.showWithTimeout(currentGift.getTimeout());
			} else {
				if (isAudit) {
					postShowNext(500);
				} else {
					pendingGifts.remove(0);
					postShowNext(500);
				}
			}
		}
	}

	private void postShowNext(long timeout) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showNext(false);
			}
		}, timeout);
	}

	/**
	 * Runs on the main thread, the same thread as the handler callbacks that also touch the queue.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleAcrossEvent(AcrossEvent acrossEvent) {
		if (acrossEvent != null && acrossEvent.getData() != null)
			// only the two gift broadcast types are shown; 10022917 is the box-draw variant
			if (acrossEvent.getType() == 10022915 || acrossEvent.getType() == 10022917) {
				// The type is written onto every item because bindModel picks the lottery or
				// reward wording from it.
				ArrayList<AcrossModel> gifts = acrossEvent.getData().getArray();
				if (ListUtils.isNotEmpty(gifts)) {
					for (AcrossModel g : gifts) {
						g.setType(acrossEvent.getType());
					}
					enqueue(gifts);
				}
			}
	}


	/**
	 * Set by showNext before the dialog is built; both text builders read this field, not the gift
	 * passed to the constructor.
	 */
	private AcrossModel currentGift;
	/**
	 * Non-static inner class: it uses the manager's handler, timer, queue and current gift.
	 */
	class GiftNotifyDialog extends DialogView {
		private ImageView iconView;
		private TextView titleView;

		private TimerTask dismissTask;

		/**
		 * The dismiss task must exist before showWithTimeout schedules it or dismiss cancels it.
		 */
		public GiftNotifyDialog(Context context, AcrossModel gift) {
			super(context, R.style.DialogThemeDefalutTran, R.layout.lay_gift_notifi_full);
			setAnimation(R.style.LiftRightAnim);
			setGravity(Gravity.TOP);
			this.context = context;
			bindModel(gift);
			initDismissTask();
		}

		private void bindModel(AcrossModel gift) {
			// Not focusable, so focus and key input stay with the activity underneath.
			setWindowFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			View root = getView();
			iconView = root.findViewById(R.id.icon_gift);
			titleView = root.findViewById(R.id.tv_title);
			// When large is 1 the icon is hidden and no image is loaded.
			if (gift.getLarge() == 1) {
				iconView.setVisibility(View.GONE);
			} else {
				iconView.setVisibility(View.VISIBLE);
				GlideUtils.loadImgFromUrl(context, gift.getIcon(), iconView);
			}

			if (gift.getType() == 10022917) {
				bindLotteryText();
			} else {
				bindRewardText();
			}
		}

		/**
		 * Span offsets walk nextIndex across the same pieces that were concatenated. With a name
		 * of "Ann", num 3 and gift "Rose": the name spans 13–16, and " 在毛线盒抽中 " (8 chars) moves
		 * the index to 24. The number spans 24–25, " 个 " moves it to 28, and 「Rose」 spans 28–34.
		 */
		private void bindLotteryText() {
			String giftS = "「" + currentGift.getGiftName() + "」";

			SpannableStringBuilder tView = new SpannableStringBuilder();
			SpannableString spannableString = new SpannableString("             " + currentGift.getFromName() + " 在毛线盒抽中 " + currentGift.getNum() + " 个 " + giftS);
			int nextIndex = "             ".length();
			if (!StringUtils.isEmpty(currentGift.getFromName())) {
				spannableString.setSpan(new ForegroundColorSpan(0xfff8db01), nextIndex, nextIndex + currentGift.getFromName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				nextIndex = nextIndex + currentGift.getFromName().length();
			}

			nextIndex = nextIndex + " 在毛线盒抽中 ".length();
			// String.valueOf never returns an empty string, so the count is always coloured white.
			if (!StringUtils.isEmpty(String.valueOf(currentGift.getNum()))) {
				spannableString.setSpan(new ForegroundColorSpan(0xffffffff), nextIndex, nextIndex + String.valueOf(currentGift.getNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				nextIndex = nextIndex + String.valueOf(currentGift.getNum()).length();
			}
			nextIndex = nextIndex + " 个 ".length();
			if (!StringUtils.isEmpty(currentGift.getGiftName())) {
				spannableString.setSpan(new ForegroundColorSpan(0xfff8db01), nextIndex, nextIndex + giftS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tView.append(spannableString);
			titleView.setText(tView);
		}

		/**
		 * Same offset walk as the lottery text, with a room name added; note that " 个" has no
		 * trailing space here. With "Ann", room "R1" and num 2: the name spans 13–16 and the room
		 * spans 19–21. The number spans 25–26, and the bracketed gift name starts at 28.
		 */
		private void bindRewardText() {
			String giftS = "「" + currentGift.getGiftName() + "」";
			SpannableStringBuilder tView = new SpannableStringBuilder();
			SpannableString spannableString = new SpannableString("             " + currentGift.getFromName() + " 在 " + currentGift.getRoomName() + " 打赏 " + currentGift.getNum() + " 个" + giftS);
			int nextIndex = "             ".length();
			if (!StringUtils.isEmpty(currentGift.getFromName())) {
				spannableString.setSpan(new ForegroundColorSpan(0xfff8db01), nextIndex, nextIndex + currentGift.getFromName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				nextIndex = nextIndex + currentGift.getFromName().length();
			}
			nextIndex = nextIndex + " 在 ".length();
			if (!StringUtils.isEmpty(currentGift.getRoomName())) {
				spannableString.setSpan(new ForegroundColorSpan(0xfff8db01), nextIndex, nextIndex + currentGift.getRoomName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				nextIndex = nextIndex + currentGift.getRoomName().length();
			}
			nextIndex = nextIndex + " 打赏 ".length();
			if (!StringUtils.isEmpty(String.valueOf(currentGift.getNum()))) {
				spannableString.setSpan(new ForegroundColorSpan(0xffffffff), nextIndex, nextIndex + String.valueOf(currentGift.getNum()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				nextIndex = nextIndex + String.valueOf(currentGift.getNum()).length();
			}
			nextIndex = nextIndex + " 个".length();
			if (!StringUtils.isEmpty(currentGift.getGiftName())) {
				spannableString.setSpan(new ForegroundColorSpan(0xfff8db01), nextIndex, nextIndex + giftS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tView.append(spannableString);
			titleView.setText(tView);
		}

		/**
		 * The task fires on the Timer's thread, so it only posts dismiss to the main-looper
		 * handler.
		 */
		private void initDismissTask() {
			dismissTask = new TimerTask() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							dismiss();
						}
					});
				}
			};
		}

		/**
		 * timeout is in seconds plus a 500 ms margin: 5 gives 5500 ms. A negative result makes
		 * Timer.schedule throw IllegalArgumentException.
		 */
		public DialogView showWithTimeout(int timeout) {
			timer.schedule(dismissTask, timeout * 1000 + 500);
			return super.show();
		}

		@Override
		public void dismiss() {
			// Cancelling stops a manual dismiss from being followed by a timed one, which would
			// remove a second queue item.
			dismissTask.cancel();
			iconView.setImageDrawable(null);

			Activity activity = ActivityUtils.getActivity(context);
			// The window is closed only while its activity is alive, but the queue advances either
			// way.
			if (activity != null && !activity.isFinishing()) super.dismiss();

			if (ListUtils.isNotEmpty(pendingGifts)) {
				pendingGifts.remove(0);
				showNext(true);
			}
		}
	}

	/**
	 * This uses the dialog's own dismiss, so the queue moves on to the next gift.
	 */
	public void dismissCurrent() {
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
		}
	}
}
