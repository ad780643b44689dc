/*
 * Builds and maintains the signed-in user's account page. onCreateView inflates the layout and
 * calls initViews, which binds the views, routes the tappable rows to onClick and shows or hides
 * menu rows from AppSettings switches; initHandler then starts the wink animation and a user-info
 * fetch. Many displayed values are read from the UserSettings singleton rather than from
 * responses: network callbacks and EventBus subscribers write to UserSettings or post events, and
 * the UI re-reads it. The header (name, ID, counts, avatar, god-related rows) is refreshed through
 * handler message 1, which is posted on resume and after user-info events. Order-push counts flow
 * from loadOrderCounts through an OrderPushChangedCmdDataModel event into
 * handleOrderPushCountEvent.
 */
package com.briladex.play.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.VistedActivity;
import com.briladex.play.activity.applygod.ApplyGodListActivity;
import com.briladex.play.activity.followfans.FollowFansActivity;
import com.briladex.play.activity.medal.MedalActivity;
import com.briladex.play.activity.order.OrderCenterActivity;
import com.briladex.play.activity.order.OrderCenterTakeActivity;
import com.briladex.play.activity.ordergrab.network.GrabNumRespBean;
import com.briladex.play.activity.ordergrab.network.OrderGrabPresenter;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.activity.profile.edit.AvatarChangeRespBean;
import com.briladex.play.activity.profile.edit.EditProfileActivity;
import com.briladex.play.activity.rebate.RebateActivity;
import com.briladex.play.activity.setting.SettingActivity;
import com.briladex.play.activity.skllsetting.SkillListActivity;
import com.briladex.play.activity.vister.VisterActivity;
import com.briladex.play.activity.wallet.WalletActivity;
import com.briladex.play.activity.wallet.xiantuan.XiantuanActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.apngdrawable.ApngCallbackWrapper;
import com.briladex.play.apngdrawable.ApngDrawable;
import com.briladex.play.apngdrawable.ApngLoader;
import com.briladex.play.apngdrawable.AnimationListener;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.skill.network.CreateEvent;
import com.briladex.play.chat.activity.skill.network.ModifyEvent;
import com.briladex.play.chat.activity.skill.view.GamePagerView;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.cmd.model.OrderPushChangedCmdDataModel;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.event.RefreshAccountInfoEvent;
import com.briladex.play.common.model.GetUserInfoRespBean;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.userinfo.UserInfoRequest;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.GetUserInfoDetailRespBean;
import com.briladex.play.corenet.network.respbean.OrderdisNumRespBean;
import com.briladex.play.corenet.network.respbean.ServiceSkillsRespBean;
import com.briladex.play.dialog.UserInfoDialog;
import com.briladex.play.event.common.Request200402;
import com.briladex.play.event.common.Request200403;
import com.briladex.play.event.common.Request200404;
import com.briladex.play.event.common.Request200405;
import com.briladex.play.event.common.Request200406;
import com.briladex.play.event.common.Request200407;
import com.briladex.play.event.common.Request200408;
import com.briladex.play.event.common.Request200409;
import com.briladex.play.event.common.Request200410;
import com.briladex.play.event.common.Request200411;
import com.briladex.play.event.common.Request200412;
import com.briladex.play.event.common.Request200413;
import com.briladex.play.event.common.Request200414;
import com.briladex.play.event.common.Request200415;
import com.briladex.play.event.common.Request200417;
import com.briladex.play.event.common.Request200418;
import com.briladex.play.event.common.Request200422;
import com.briladex.play.chat.ChatHistoryRequest;
import com.briladex.play.event.skill.Event210201;
import com.briladex.play.event2.EventNoticeRequest;
import com.briladex.play.notification.NotificationPermissionUtil;
import com.briladex.play.push.event.RedDotEvent;
import com.briladex.play.sdk.event.OrderNumEvent;
import com.briladex.play.sdk.event.OrderPushStateEvent;
import com.briladex.play.sdk.event.SkillGuideEvent;
import com.briladex.play.share.SettingShareDialog;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.NumericUtils;
import com.briladex.play.utils.RequestCodes;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.UserInfoUtils;
import com.briladex.play.utils.check.ContentChecker;
import com.briladex.play.view.badge.BadgeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

	private View taskLayout, medalLayout;
	private GamePagerView gameCardView;
	private TextView visitorNumberText;
	private TextView fansNewNumberText;
	private TextView xiantuanText;
	private TextView skillStatusText;
	private View shareLayout;
	private TextView orderPushCountText;
	private View orderPushLayout;
	private ImageView apngImage;
	private BaseActivity activity;

	private TextView followNumText, fansNumText;
	private LinearLayout gameLayout;

	private View greatGodLayout, orderLayout, taskDot, rebateLayout, marketLayout, backpackLayout, vipLayout;
	private View toBeGreatGodLayout, feedbackLayout, walletLayout, settingLayout, gameCenterLayout;
	private TextView nameText, idText;
	private SettingShareDialog shareDialog;

	private UserHeadView avatarView;
	private TextView orderCountText, orderNumberText;
	private ProgressBar progressBar;
	private TextView degreeText;
	private ImageView editIcon;
	private TextView skillCountText;
	/**
	 * Skill list from the latest successful orderSettingList response; it includes skills whose
	 * order switch is off, which are skipped when the icon strip is built.
	 */
	private ArrayList<SkillModel> skillModels;

	/**
	 * Set only when the avatar-change check succeeds with result code 0; a failed or non-zero
	 * response leaves the previous value in place.
	 */
	private AvatarChangeRespBean.DataBean avatarChangeData;
	private BadgeView badgeView;
	/**
	 * Main-thread handler whose switch acts only on message 1, the header refresh; it is created
	 * in initHandler, so it is null until onCreateView has run.
	 */
	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast requires the host to be a BaseActivity; handleToBeGreatGod relies on its
		// startActivityForResult overload that takes a result listener.
		activity = (BaseActivity) getActivity();
		View view = LayoutInflater.from(activity).inflate(R.layout.fragment_account, container, false);
		// initViews must run before initHandler, because message 1 and the wink animation both
		// touch views that are bound there.
		initViews(view);
		initHandler();
		return view;
	}

	private void initViews(View v) {
		gameCardView = (GamePagerView) v.findViewById(R.id.lay_game_card);
		progressBar = v.findViewById(R.id.progress_bar);
		degreeText = v.findViewById(R.id.tv_degree);
		avatarView = v.findViewById(R.id.avatar);
		orderNumberText = v.findViewById(R.id.order_number);
		orderCountText = v.findViewById(R.id.order_count);
		nameText = v.findViewById(R.id.name_tv);
		badgeView = (BadgeView) v.findViewById(R.id.lay_badge);
		followNumText = (TextView) v.findViewById(R.id.follow_num);
		fansNumText = (TextView) v.findViewById(R.id.fans_num);
		xiantuanText = (TextView) v.findViewById(R.id.xiantuan_tv);
		visitorNumberText = (TextView) v.findViewById(R.id.vistor_number);
		fansNewNumberText = (TextView) v.findViewById(R.id.fans_new_number);
		gameLayout = (LinearLayout) v.findViewById(R.id.lay_game);
		greatGodLayout = v.findViewById(R.id.lay_great_god);
		skillCountText = v.findViewById(R.id.skill_count);
		skillStatusText = v.findViewById(R.id.skill_status);
		// Visible by default; loadSidebarData later hides it once it finds that notifications are
		// enabled.
		skillStatusText.setVisibility(View.VISIBLE);
		skillStatusText.setOnClickListener(this);
		orderPushLayout = v.findViewById(R.id.lay_order_push_root);
		orderPushCountText = v.findViewById(R.id.order_push_count);
		editIcon = (ImageView) v.findViewById(R.id.icon_edit);
		idText = (TextView) v.findViewById(R.id.id_tv);
		toBeGreatGodLayout = v.findViewById(R.id.lay_tobe_great_god);
		orderLayout = v.findViewById(R.id.lay_order);
		apngImage = v.findViewById(R.id.img_apng);
		backpackLayout = v.findViewById(R.id.lay_backpack);
		vipLayout = v.findViewById(R.id.lay_vip);
		feedbackLayout = v.findViewById(R.id.lay_feedback);
		marketLayout = v.findViewById(R.id.lay_market);
		medalLayout = v.findViewById(R.id.lay_medal);
		taskLayout = v.findViewById(R.id.lay_task);
		taskDot = v.findViewById(R.id.dot_task);
		rebateLayout = v.findViewById(R.id.lay_rebate);
		shareLayout = v.findViewById(R.id.lay_share);
		gameCenterLayout = v.findViewById(R.id.lay_game_center);

		// All of these rows share onClick, which dispatches on the clicked view's id.
		v.findViewById(R.id.lay_userinfo).setOnClickListener(this);
		v.findViewById(R.id.lay_follow).setOnClickListener(this);
		v.findViewById(R.id.lay_fans).setOnClickListener(this);
		v.findViewById(R.id.lay_vistor).setOnClickListener(this);
		v.findViewById(R.id.lay_history).setOnClickListener(this);
		v.findViewById(R.id.great_god_title).setOnClickListener(this);
		v.findViewById(R.id.lay_order_root).setOnClickListener(this);
		v.findViewById(R.id.lay_xiantuan).setOnClickListener(this);
		v.findViewById(R.id.lay_order_push_root).setOnClickListener(this);
		editIcon.setOnClickListener(this);
		toBeGreatGodLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		backpackLayout.setOnClickListener(this);
		walletLayout = v.findViewById(R.id.lay_my_wallet);
		walletLayout.setOnClickListener(this);
		vipLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		marketLayout.setOnClickListener(this);
		medalLayout.setOnClickListener(this);
		taskLayout.setOnClickListener(this);
		rebateLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		gameCenterLayout.setOnClickListener(this);
		settingLayout = v.findViewById(R.id.lay_setting);
		settingLayout.setOnClickListener(this);
		// Seeded from cached UserSettings so the ID and xiantuan count show before any fetch;
		// message 1 and handleRefreshGodEvent overwrite them later.
		idText.setText("ID：" + UserSettings.getInstance().getShowId());
		xiantuanText.setText(String.valueOf(UserSettings.getInstance().getXiantuanNum()));

		// Each AppSettings switch shows its row only when it equals exactly 1; any other value,
		// including 0, hides it. These are evaluated once per view creation, unlike the order and
		// game-center rows, which onResume rechecks.
		if(AppSettings.getInstance().getOpenMall() == 1) {
			marketLayout.setVisibility(View.VISIBLE);
		} else {
			marketLayout.setVisibility(View.GONE);
		}
		if(AppSettings.getInstance().getMedalOpen() == 1) {
			medalLayout.setVisibility(View.VISIBLE);
		} else {
			medalLayout.setVisibility(View.GONE);
		}
		if (AppSettings.getInstance().getOpenTask() == 1) {
			taskLayout.setVisibility(View.VISIBLE);
		} else {
			taskLayout.setVisibility(View.GONE);
		}
		if (AppSettings.getInstance().getOpenBackpack() == 1) {
			backpackLayout.setVisibility(View.VISIBLE);
		} else {
			backpackLayout.setVisibility(View.GONE);
		}
		if (AppSettings.getInstance().getVipCenterSwitch() == 1) {
			vipLayout.setVisibility(View.VISIBLE);
		} else {
			vipLayout.setVisibility(View.GONE);
		}
		if (AppSettings.getInstance().getRecommendFriendSwitch() == 1) {
			shareLayout.setVisibility(View.VISIBLE);
		} else {
			shareLayout.setVisibility(View.GONE);
		}
		if(AppSettings.getInstance().getContactCustomerSwitch() == 1) {
			feedbackLayout.setVisibility(View.VISIBLE);
		} else {
			feedbackLayout.setVisibility(View.GONE);
		}
		// Rebate needs both the user's rebate status and the app-wide invitation switch at 1;
		// loadUserInfo reapplies the same rule after each fetch.
		if(UserSettings.getInstance().getRebateStatus() == 1 && AppSettings.getInstance().getOpenInvitation() == 1) {
			rebateLayout.setVisibility(View.VISIBLE);
		} else {
			rebateLayout.setVisibility(View.GONE);
		}
		if(AppSettings.getInstance().getOpenSetting() == 1) {
			settingLayout.setVisibility(View.VISIBLE);
		} else {
			settingLayout.setVisibility(View.GONE);
		}

		if(AppSettings.getInstance().getMyWalletSwitch() == 1) {
			walletLayout.setVisibility(View.VISIBLE);
		} else {
			walletLayout.setVisibility(View.GONE);
		}

		if (AppSettings.getInstance().getOpenSkillCard() == 1) {
			gameCardView.setVisibility(View.VISIBLE);
		} else {
			gameCardView.setVisibility(View.GONE);
		}
		// Created once per view and reused by the share row whenever the invite type is not 1.
		shareDialog = new SettingShareDialog(activity);
		IdCardManager.getInstance().checkMyExchangeFail();
		// Starts the skill-card load; ModifyEvent and CreateEvent trigger it again.
		gameCardView.startLoad();
	}

	/**
	 * Unlike the other switches, only 0 hides the game center here, so any non-zero value shows
	 * it. Called from onResume, so a changed setting applies when the user returns to the page.
	 */
	private void updateGameCenterVisibility() {
		if(AppSettings.getInstance().getOpenGameCenter() == 0) {
			gameCenterLayout.setVisibility(View.GONE);
		} else {
			gameCenterLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rechecked on every resume; the sent-orders row shows only when the switch is 1.
	 */
	private void updateOrderVisibility() {
		if(AppSettings.getInstance().getMyOrderSwitch() == 1) {
			orderLayout.setVisibility(View.VISIBLE);
		} else {
			orderLayout.setVisibility(View.GONE);
		}
	}

	private void initHandler() {
		// Handler(Callback) binds to the calling thread's Looper; onCreateView runs on the main
		// thread, so messages are handled there and may touch views. Returning false from the
		// callback also lets Handler.handleMessage run, which does nothing in the base class.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						// Message 1 rebuilds the whole header from UserSettings. It is posted with
						// a delay from onResume and from both user-info subscribers, so several
						// posts in a row simply repeat the same refresh.
						refreshOrderPushVisibility();
						
						// With the audit switch at 1, god status 10 shows the apply entry and
						// hides the skill block, and any other status does the reverse. With the
						// switch off, both are hidden.
						if (AppSettings.getInstance().getAuditGodSwitch() == 1) {
							if (UserSettings.getInstance().getGodStatus() == 10) {
								toBeGreatGodLayout.setVisibility(View.VISIBLE);
								greatGodLayout.setVisibility(View.GONE);
							} else {
								toBeGreatGodLayout.setVisibility(View.GONE);
								greatGodLayout.setVisibility(View.VISIBLE);
								// The flag is set right after posting, so the skill guide event
								// fires only on the first refresh that reaches this branch while
								// the flag is still false.
								if (!AppSettings.getInstance().isHasShowAccountSkillGuide()) {
									EventBus.getDefault().post(new SkillGuideEvent());
									AppSettings.getInstance().setHasShowAccountSkillGuide(true);
								}
							}
						} else {
							toBeGreatGodLayout.setVisibility(View.GONE);
							greatGodLayout.setVisibility(View.GONE);
						}

						nameText.setText(UserSettings.getInstance().getNickname());
						idText.setText("ID：" + UserSettings.getInstance().getShowId());
						// Both counts are read from UserSettings, not from whatever response
						// triggered the refresh, and are formatted by
						// CountFormatter.formatWanPlain.
						followNumText.setText(CountFormatter.formatWanPlain(UserSettings.getInstance().getFollowNum()));
						fansNumText.setText(CountFormatter.formatWanPlain(UserSettings.getInstance().getFansNum()));
						avatarView.setUserAvatarSvga(UserSettings.getInstance().getUid(), UserSettings.getInstance().getAvatar(),
								UserSettings.getInstance().getAvatarFrame());
						break;
				}
				return false;
			}
		});
		// Both run once per created view. playWinkAnimation needs handler to exist already,
		// because its failure path posts to it.
		playWinkAnimation();
		loadUserInfo();
	}

	private void playWinkAnimation() {
		try {
			apngImage.setVisibility(View.VISIBLE);
			// Loads the wink APNG from assets into apngImage. When the animation ends, the end
			// callback schedules this method again after 3000 ms, so the wink loops with a
			// three-second pause for as long as callbacks keep arriving.
			ApngLoader.load("assets://wink.png", apngImage, 1, new ApngCallbackWrapper(new AnimationListener() {
				@Override
				public void onAnimationStart(ApngDrawable who) {

				}

				@Override
				public void onAnimationEnd(ApngDrawable who) {
					TaskUtils.runOnMainDelayed(() -> playWinkAnimation(), 3000);
				}

				@Override
				public void onAnimationRepeat(ApngDrawable who) {

				}
			}));
		} catch (Exception e) {
			handler.sendEmptyMessageDelayed(2, 3000);
		}
	}

	/**
	 * Issues two independent requests through one UserPresenter built on the application context:
	 * the skill list fills the icon strip and the count, and the avatar-change check ends in a
	 * completeness update. Called from every onResume.
	 */
	private void loadSidebarData() {
		UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
		userPresenter.orderSettingList(new HttpCallback() {
			@Override
			public void onSuccess(Object data) {
				handleSkillList((ServiceSkillsRespBean) data);
			}

			private void handleSkillList(ServiceSkillsRespBean resp) {
				// A null response or null data leaves the strip, the count and the status text
				// unchanged.
				if (null != resp && null != resp.getData()) {
					// Passing null works because handleOrderPushCountEvent never reads its
					// argument and takes the counts from UserSettings.
					handleOrderPushCountEvent(null);
					// Cleared first so that repeated resumes rebuild the strip instead of
					// appending duplicate icons.
					gameLayout.removeAllViews();

					// margin is 10 dp and padding is 23 dp, both converted to pixels; padding
					// becomes each icon's width and height, and margin becomes the negative
					// overlap between icons.
					int margin = ScreenUtils.dpToPx(activity.getApplicationContext(), 10);
					int padding = ScreenUtils.dpToPx(activity, 23);
					skillModels = resp.getData();

					int size = ListUtils.size(skillModels);
					int count = 0;
					// count includes every non-null skill whose order switch is on, but only the
					// first four such skills get an icon. Example: six enabled skills and two
					// disabled ones give four icons and the text "6个技能接单中".
					for (int i = 0; i < size; ++i) {
						SkillModel item = skillModels.get(i);
						if (item != null) {
							if (item.isOrderSwitch()) {
								++count;
								if (count <= 4) {
									ImageView imageView = new ImageView(activity);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
									params.width = padding;
									params.height = padding;
									// The first icon sits flush and each later icon shifts left by
									// margin, so neighbours overlap by 10 dp.
									params.leftMargin = count == 1 ? 0 : -margin;
									imageView.setLayoutParams(params);
									GlideUtils.loadImgFromUrl(MXApplication.get(), item.getSkillImg(), imageView,
											R.drawable.icon_avatar);
									gameLayout.addView(imageView);
								}
							}
						}
					}

					skillCountText.setText(count + "个技能接单中");
					// Shows the repair hint while system notifications are disabled; the same
					// check runs again when the permission dialog opened from the hint is
					// dismissed.
					if (!NotificationPermissionUtil.isNotificationEnabled(getActivity())) {
						skillStatusText.setVisibility(View.VISIBLE);
						skillStatusText.setText("(状态异常，点击修复)");
					} else {
						skillStatusText.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(HttpError error) {

			}
		});

		// Success and failure both end in updateCompletionProgress, so the bar is redrawn even
		// when the check fails; only a response with result code 0 updates avatarChangeData.
		userPresenter.checkAvatarChange(new HttpCallback() {
			@Override
			public void onSuccess(Object data) {
				handleAvatarChange((AvatarChangeRespBean) data);
			}

			private void handleAvatarChange(AvatarChangeRespBean resp) {
				if (null != resp && resp.getResultCode() == 0) {
					avatarChangeData = resp.getData();
				}

				updateCompletionProgress();
			}

			@Override
			public void onFailure(HttpError error) {
				updateCompletionProgress();
			}
		});

	}

	/**
	 * Sums fixed weights that total 100: avatar 20, custom nickname 20, non-empty vivid URL list
	 * 20, then 10 each for signature, birthday, interests and city. Example: an uploaded avatar, a
	 * non-guest nickname and a city give 50, shown as "完善度50%" with the bar at 50 of 100.
	 */
	public void updateCompletionProgress() {
		int value = 0;
		// The avatar counts once the user has replaced the default one.
		if (UserSettings.getInstance().hasAvatar()) {
			value += 20;
		}

		if (hasCustomNickname()) {
			value += 20;
		}

		// The vivid URL list and the interests come from the application object, not from
		// UserSettings.
		if (ListUtils.isNotEmpty(MXApplication.get().getVividUrlsModels())) {
			value += 20;
		}

		if (!StringUtils.isEmpty(UserSettings.getInstance().getSignature())) {
			value += 10;
		}

		if (!StringUtils.isEmpty(UserSettings.getInstance().getBirthday())) {
			value += 10;
		}

		if (ListUtils.isNotEmpty(MXApplication.get().getInterestModels())) {
			value += 10;
		}

		if (!StringUtils.isEmpty(UserSettings.getInstance().getCity())) {
			value += 10;
		}

		degreeText.setText("完善度" + value + "%");
		// Setting the max to 100 each time keeps the progress value a direct percentage.
		progressBar.setMax(100);
		progressBar.setProgress(value);
	}

	/**
	 * Treats the nickname as custom unless it is empty, or starts with "游客" and the rest passes
	 * NumericUtils.isNumeric. replace removes every occurrence, so "游客123" becomes "123" and
	 * returns false, while "游客abc" returns true, and so does any name not starting with "游客".
	 */
	private boolean hasCustomNickname() {
		if (StringUtils.isEmpty(UserSettings.getInstance().getNickname())) {
			return false;
		}

		if (!UserSettings.getInstance().getNickname().startsWith("游客")) {
			return true;
		}

		if (!NumericUtils.isNumeric(UserSettings.getInstance().getNickname().replace("游客", ""))) {
			return true;
		}

		return false;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

    @Override
	public void onClick(View view) {
		// Every branch except medal, edit and skill status first reports a stat click under page
		// mx5. The report is wrapped in try, so a stat failure never blocks the navigation that
		// follows.
		if (view.getId() == R.id.lay_userinfo) {//open person page
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_1", "mx5_1_5", "", 0, null);
			} catch (Exception ignored) {
			}
			Intent intent = new Intent(this.activity, ProfileInfoActivity.class);
			intent.putExtra("uid", UserSettings.getInstance().getUid());
			this.startActivity(intent);
		} else if (view.getId() == R.id.lay_fans) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_1", "mx5_1_2", "", 0, null);
			} catch (Exception ignored) {
			}
			//open fans page
			new Request200403().onEvent(activity);
			Intent intent = new Intent(this.activity, FollowFansActivity.class);
			// pageType 1 separates this fans entry from the follow entry below, which starts the
			// same activity without the extra.
			intent.putExtra("pageType", 1);
			this.startActivity(intent);
		} else if (view.getId() == R.id.lay_follow) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_1", "mx5_1_1", "", 0, null);
			} catch (Exception ignored) {
			}
			//open follow page
			new Request200402().onEvent(activity);
			Intent intent = new Intent(this.activity, FollowFansActivity.class);
			this.startActivity(intent);
		} else if (view.getId() == R.id.lay_vistor) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_1", "mx5_1_3", "", 0, null);
			} catch (Exception ignored) {
			}
			//open visitor list page
			new Request200404().onEvent(activity);
			Intent intent = new Intent(this.activity, VisterActivity.class);
			this.startActivity(intent);
		} else if (view.getId() == R.id.lay_history) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_1", "mx5_1_4", "", 0, null);
			} catch (Exception ignored) {
			}
			//open visited list page
			new Request200405().onEvent(activity);
			Intent intent = new Intent(this.activity, VistedActivity.class);
			this.startActivity(intent);
		} else if (view.getId() == R.id.great_god_title) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_2", "mx5_2_1", "", 0, null);
			} catch (Exception ignored) {
			}
			new Request200407().onEvent(activity);
			Intent intent = new Intent(this.activity, SkillListActivity.class);
			this.startActivity(intent);
		} else if (view.getId() == R.id.lay_order_root) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_2", "mx5_2_2", "", 0, null);
			} catch (Exception ignored) {
			}
			//得到订单页面
			new Request200408().onEvent((Context) this.activity);
			Intent intent = OrderCenterTakeActivity.newIntent(activity);
			this.startActivity(intent);
		} else if (view.getId() == R.id.lay_xiantuan) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_2", "mx5_2_3", "", 0, null);
			} catch (Exception ignored) {
			}
			//仙团页面
			new Request200409().onEvent(activity);
			Intent intent = XiantuanActivity.newIntent(activity);
			this.startActivity(intent);
		} else if (view.getId() == R.id.lay_order_push_root) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_2", "mx5_2_4", "", 0, null);
			} catch (Exception ignored) {
			}
			//跳转到订单推送
			new Request200410().onEvent(activity);
			// After the order-push page opens, the grab and scan counts are fetched again, so the
			// count text updates when the results arrive.
			RouterHelper.openOrderPush();
			loadOrderCounts();
		} else if (view.getId() == R.id.lay_tobe_great_god) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_2", "mx5_2_5", "", 0, null);
			} catch (Exception ignored) {
			}
			// The apply flow may stop at a profile dialog or at the real-name page;
			// handleToBeGreatGod decides which.
			handleToBeGreatGod();
		} else if (view.getId() == R.id.lay_my_wallet) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_3", "mx5_3_1", "", 0, null);
			} catch (Exception ignored) {
			}
			//我的钱包页面
			new Request200411().onEvent(activity);
			Intent intent = new Intent(this.activity, WalletActivity.class);
			this.startActivity(intent);
		} else if (view.getId() == R.id.lay_backpack) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_3", "mx5_3_10", "", 0, null);
			} catch (Exception ignored) {
			}
			//背包
			new ChatHistoryRequest().onEvent(activity);
			RouterHelper.openBackpack();
		} else if (view.getId() == R.id.lay_order) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_3", "mx5_3_3", "", 0, null);
			} catch (Exception ignored) {
			}
			//我的订单,发出订单页面
			new Request200412().onEvent((Context) this.activity);
			Intent intent = OrderCenterActivity.newIntent(activity);
			this.startActivity(intent);
		}else if (view.getId() == R.id.lay_vip) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_3", "mx5_3_4", "", 0, null);
			} catch (Exception ignored) {
			}
			//跳转到vip页面
			new Request200413().onEvent(activity);
			RouterHelper.openVipCenter();
		} else if (view.getId() == R.id.lay_market) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_3", "mx5_3_8", "", 0, null);
			} catch (Exception ignored) {
			}
			//商城页面
			new Request200417().onEvent(activity);
			RouterHelper.openMall();
		} else if (view.getId() == R.id.lay_task) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_3", "mx5_3_7", "", 0, null);
			} catch (Exception ignored) {
			}
			//任务页面
			new Request200418().onEvent(activity);
			// Clears today's task dot before leaving; onResume looks up the same date-keyed value,
			// so the dot is gone when the user returns.
			UserSettings.getInstance().setTaskDot(DateUtils.formatDayFromMillis(MXApplication.get().getTimeMillis()), 0);
			Intent intent = new Intent(this.activity, WebViewActivity.class);
			String url = UrlConfig.taskUrl;
			intent.putExtra("briladex.intent.extra.WEBVIEW_URL", url);
			intent.putExtra("briladex.intent.extra.RestartReload", true);
			// REORDER_TO_FRONT brings an existing WebViewActivity to the front instead of stacking
			// a new one; the RestartReload extra is sent along with the URL.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			this.startActivity(intent);
		} else if (view.getId() == R.id.lay_medal) {
			Intent intent = new Intent(this.activity, MedalActivity.class);
			intent.putExtra("uid", UserSettings.getInstance().getUid());
			this.startActivity(intent);
		} else if (view.getId() == R.id.lay_setting) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_3", "mx5_3_6", "", 0, null);
			} catch (Exception ignored) {
			}
			//设置
			new Request200415().onEvent(activity);
			Intent intent = new Intent(this.activity, SettingActivity.class);
			this.startActivity(intent);
		} else if (view.getId() == R.id.lay_feedback) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_3", "mx5_3_5", "", 0, null);
			} catch (Exception ignored) {
			}
			//意见反馈
			new Request200414().onEvent(activity);
			Intent intent = new Intent(this.activity, WebViewActivity.class);
			String url = UrlConfig.customerServiceUrl;
			intent.putExtra("briladex.intent.extra.WEBVIEW_URL", url);
			this.startActivity(intent);
		} else if (view.getId() == R.id.lay_share) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_3", "mx5_3_11", "", 0, null);
			} catch (Exception ignored) {
			}
			new EventNoticeRequest().onEvent(activity);
			//邀请好友
			if(AppSettings.getInstance().getInviteType() == 1) {
				Intent intent = new Intent(this.activity, WebViewActivity.class);
				String url = UrlConfig.inviteUrl;
				intent.putExtra("briladex.intent.extra.WEBVIEW_URL", url);
				this.startActivity(intent);
			} else {
				shareDialog.show();
			}
		} else if (view.getId() == R.id.lay_rebate) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_3", "mx5_3_12", "", 0, null);
			} catch (Exception ignored) {
			}
			startActivity(new Intent(activity, RebateActivity.class));
		} else if (view.getId() == R.id.lay_game_center) {
			try {
				StatReporter.getInstance().onClick("", getPageName(), "mx5_3", "mx5_3_9", "", 0, null);
			} catch (Exception ignored) {
			}
			//游戏中心
			new Request200422().onEvent(getContext());
			RouterHelper.openGameCenter();
		} else if (view.getId() == R.id.icon_edit) {
			// Logs the edit event with the user's uid before opening the profile editor.
			Event210201 event201 = new Event210201();
			event201.setUid(UserSettings.getInstance().getUid());
			event201.onEvent(getActivity());
			startActivity(new Intent(getActivity(), EditProfileActivity.class));
		} else if (view.getId() == R.id.skill_status) {
			//通知权限异常时引导修复
			NotificationPermissionUtil.showPermissionDialog(getActivity(), new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (!NotificationPermissionUtil.isNotificationEnabled(getActivity())) {
						skillStatusText.setVisibility(View.VISIBLE);
						skillStatusText.setText("(状态异常，点击修复)");
					} else {
						skillStatusText.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		// Runs on every return to the page. It rechecks the two resume-time switches, schedules
		// the header refresh 100 ms later, reloads skills and completeness, then recomputes the
		// unread badges and the order-push row.
		super.onResume();
		updateOrderVisibility();
		updateGameCenterVisibility();
		handler.sendEmptyMessageDelayed(1, 100);

		loadSidebarData();

		if (visitorNumberText != null) {
			// Counts above 99 show as "99+": 150 shows "99+" and 99 shows "99". Zero hides the
			// badge with INVISIBLE, so it keeps its layout space.
			if (UserSettings.getInstance().getNewVisitorNum() > 0) {
				visitorNumberText.setVisibility(View.VISIBLE);
				if (UserSettings.getInstance().getNewVisitorNum() > 99) {
					visitorNumberText.setText("99+");
				} else {
					visitorNumberText.setText(String.valueOf(UserSettings.getInstance().getNewVisitorNum()));
				}
			} else {
				visitorNumberText.setVisibility(View.INVISIBLE);
			}
		}

		if (fansNewNumberText != null) {
			if (UserSettings.getInstance().getNewFansNum() > 0) {
				fansNewNumberText.setVisibility(View.VISIBLE);
				if (UserSettings.getInstance().getNewFansNum() > 99) {
					fansNewNumberText.setText("99+");
				} else {
					fansNewNumberText.setText(String.valueOf(UserSettings.getInstance().getNewFansNum()));
				}
			} else {
				fansNewNumberText.setVisibility(View.INVISIBLE);
			}
		}

		if (taskDot != null) {
			// The task dot value is looked up by today's formatted date, the same key that the
			// task row clears on click.
			if (UserSettings.getInstance().getTaskDot(DateUtils.formatDayFromMillis(MXApplication.get().getTimeMillis())) > 0) {
				taskDot.setVisibility(View.VISIBLE);
			} else {
				taskDot.setVisibility(View.GONE);
			}
		}

		// Message 1 runs this again, so the order-push row is set both now and after the delayed
		// refresh.
		refreshOrderPushVisibility();
	}

	/**
	 * Only god status 20 shows the order-push row and refreshes its count; any other status hides
	 * it. The null checks cover calls made before the views are bound.
	 */
	private void refreshOrderPushVisibility() {
		if (UserSettings.getInstance().getGodStatus() == 20) {
			if (null != orderPushLayout) {
				orderPushLayout.setVisibility(View.VISIBLE);
			}
			handleOrderPushCountEvent(null);
		} else {
			if (null != orderPushLayout) {
				orderPushLayout.setVisibility(View.GONE);
			}
		}
	}

	//获取抢单，扫单数量
	private void loadOrderCounts() {
		//抢单状态
		if (UserSettings.getInstance().isGrabOrderOpen()) {
			// Each enabled mode fetches its count, stores it in UserSettings and posts
			// OrderPushChangedCmdDataModel, which handleOrderPushCountEvent sums. With both modes
			// off nothing is requested, and a failure keeps the previously stored count.
			new OrderGrabPresenter().getRunNum(new HttpCallback() {
				@Override
				public void onSuccess(Object o) {
					handleGrabNum((GrabNumRespBean) o);
				}

				private void handleGrabNum(GrabNumRespBean resp) {
					UserSettings.getInstance().setGrabOrderNum(resp.getData());
					EventBus.getDefault().post(new OrderPushChangedCmdDataModel());
				}

				@Override
				public void onFailure(HttpError error) {

				}
			});
		}

		//扫单状态
		if (UserSettings.getInstance().isScanOrderOpen()) {
			new ChatRoomPresenter(MXApplication.get()).loadOrderDisNum(new HttpCallback() {
				@Override
				public void onSuccess(Object o) {
					handleOrderDisNum((OrderdisNumRespBean) o);
				}

				private void handleOrderDisNum(OrderdisNumRespBean resp) {
					UserSettings.getInstance().setScanOrderNum(resp.getData());
					EventBus.getDefault().post(new OrderPushChangedCmdDataModel());
				}

				@Override
				public void onFailure(HttpError error) {

				}
			});
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleUserInfoEvent(GetUserInfoRespBean respBean) {
		if (respBean != null && respBean.hasData()) {
			if (null != followNumText) {
				followNumText.setText(CountFormatter.formatWanPlain(UserSettings.getInstance().getFollowNum()));
			}

			if (null != fansNumText) {
				fansNumText.setText(CountFormatter.formatWanPlain(UserSettings.getInstance().getFansNum()));
			}

			if (handler != null) {
				handler.sendEmptyMessageDelayed(1, 500);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleUserInfoEvent(GetUserInfoDetailRespBean respBean) {
		// Any exception here is swallowed, so a failed refresh leaves the header as it was.
		try {
			if (respBean != null && respBean.hasData()) {
				followNumText.setText(CountFormatter.formatWanPlain(UserSettings.getInstance().getFollowNum()));

				fansNumText.setText(CountFormatter.formatWanPlain(UserSettings.getInstance().getFansNum()));

				handler.sendEmptyMessageDelayed(1, 500);
			}
		} catch (Exception e) {
			// nothing to do
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleOrderPushStateEvent(OrderPushStateEvent event) {
		// A push-state change only recomputes the shown total; no counts are fetched again.
		handleOrderPushCountEvent(null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleRefreshGodEvent(RefreshAccountInfoEvent event) {
		if (null != xiantuanText) {
			xiantuanText.setText(String.valueOf(UserSettings.getInstance().getXiantuanNum()));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleOrderPushCountEvent(OrderPushChangedCmdDataModel changedCmdDataModel){
		try {
			if (orderPushCountText != null) {
				int pushCount = 0;
				if (UserSettings.getInstance().isScanOrderOpen()) {
					pushCount += UserSettings.getInstance().getScanOrderNum();
				}
				if (UserSettings.getInstance().isGrabOrderOpen()) {
					pushCount += UserSettings.getInstance().getGrabOrderNum();
				}
				orderPushCountText.setText(String.valueOf(pushCount));
				orderPushCountText.setTextSize(20);
				if (pushCount > 0) {
					orderPushCountText.setTextColor(getResources().getColor(R.color.red));
				} else {
					orderPushCountText.setTextColor(getResources().getColor(R.color.common_black));
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}


	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleGetUserInfoRespBean(GetUserInfoRespBean respBean) {
		if (respBean != null && respBean.hasData() && respBean.getResultCode() == 0) {
			if (orderCountText != null) {
				int n = respBean.getData().getOrderNum();
				if (n > 0) {
					orderCountText.setTextColor(getResources().getColor(R.color.red));
				} else {
					orderCountText.setTextColor(getResources().getColor(R.color.common_black));
				}
				orderCountText.setText(String.valueOf(n));
			}

			if (orderNumberText != null) {
				if (UserSettings.getInstance().getNewOrderNum() > 0) {
					orderNumberText.setVisibility(View.VISIBLE);
					orderNumberText.setText(String.valueOf(UserSettings.getInstance().getNewOrderNum()));
				} else {
					orderNumberText.setVisibility(View.INVISIBLE);
				}
			}

			if (null != respBean.getData()) {
				badgeView.setItems(respBean.getData().getShowTags());
			}

			//派单状态
			UserSettings.getInstance().setDispatchOrderStatus(respBean.getData().isDispatchOrderStatus());
			//是否是仙团会员 true:是 false:不是
			UserSettings.getInstance().setClubMember(respBean.getData().isClubMembers());
			//保存vip等级
			MXApplication.get().setVipLevel(respBean.getData().getVipLevel());
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleOrderNumEvent(OrderNumEvent event) {
		if (orderCountText != null) {
			int n = event.getOrderNum();
			if (n > 0) {
				orderCountText.setTextColor(getResources().getColor(R.color.red));
			} else {
				orderCountText.setTextColor(getResources().getColor(R.color.common_black));
			}
			orderCountText.setText(String.valueOf(n));
		}

		if (orderNumberText != null) {
			if (UserSettings.getInstance().getNewOrderNum() > 0) {
				orderNumberText.setVisibility(View.VISIBLE);
				orderNumberText.setText(String.valueOf(UserSettings.getInstance().getNewOrderNum()));
			} else {
				orderNumberText.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleRedDotEvent(RedDotEvent event) {
		// Visitor and fans types redraw their badges from UserSettings with the same 99+ cap as
		// onResume. Types 20012102, 2 and 20012103 reload user info only when getUpdateData has no
		// elements. Any other type is ignored.
		int type = event.getType();
		if (type == 90012101) {//查看更新足迹
			if (UserSettings.getInstance().getNewVisitorNum() > 0) {
				if (visitorNumberText == null) return;
				visitorNumberText.setVisibility(View.VISIBLE);
				if (UserSettings.getInstance().getNewVisitorNum() > 99) {
					visitorNumberText.setText("99+");
				} else {
					visitorNumberText.setText(String.valueOf(UserSettings.getInstance().getNewVisitorNum()));
				}
			} else {
				visitorNumberText.setVisibility(View.INVISIBLE);
				// The text is cleared as well as hidden, so an old number is not left in the view.
				visitorNumberText.setText("");
			}
        } else if (type == 90012100) {//查看更新粉丝
			if (fansNewNumberText == null) return;
			if (UserSettings.getInstance().getNewFansNum() > 0) {
				fansNewNumberText.setVisibility(View.VISIBLE);
				if (UserSettings.getInstance().getNewFansNum() > 99) {
					fansNewNumberText.setText("99+");
				} else {
					fansNewNumberText.setText(String.valueOf(UserSettings.getInstance().getNewFansNum()));
				}
			} else {
				fansNewNumberText.setVisibility(View.INVISIBLE);
			}

        } else if (type == 20012102 ||
                type == 2 ||
                type == 20012103) {
			if (ContentChecker.hasElements(UserSettings.getInstance().getUpdateData())) {
			} else {//更新技能，粉丝，关注
				loadUserInfo();
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void loadUserInfo() {
		// Applies the fetched info directly through handleGetUserInfoRespBean, besides any event
		// delivery. The open count is stored first, then the badges and the rebate row are
		// updated.
		UserInfoUtils.fetchUserInfo(new UserInfoRequest.Callback() {
			@Override
			public void onResult(GetUserInfoRespBean t) {
				UserSettings.getInstance().setOpenNum(t.getData().getOpenNum());
				handleGetUserInfoRespBean(t);
				if (t != null && t.getData() != null) {
					badgeView.setItems(t.getData().getShowTags());
				}
				// Same rebate rule as initViews, now evaluated against the freshly fetched
				// settings.
				if (UserSettings.getInstance().getRebateStatus() == 1 && AppSettings.getInstance().getOpenInvitation() == 1) {
					rebateLayout.setVisibility(View.VISIBLE);
				} else {
					rebateLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Logs the tap, then requires an avatar and profile info. If either is missing, it shows
	 * UserInfoDialog and returns; choosing the dialog opens the profile editor for a result, and
	 * on return the avatar, profile and identity checks run again before ApplyGodListActivity
	 * opens. With everything present, it goes straight to the identity check.
	 */
	private void handleToBeGreatGod() {
		new Request200406().onEvent(activity);
		if (!UserSettings.getInstance().hasAvatar() || !UserSettings.getInstance().hasProfileInfo()) {
			new UserInfoDialog(activity, new UserInfoDialog.UserInfoListener() {
				@Override
				public void onClick() {
					Intent intent = new Intent(activity, EditProfileActivity.class);
					activity.startActivityForResult(intent, RequestCodes.nextRequestCode(), new BaseActivity.ActivityResultListener() {
						@Override
						public void onActivityResult2(BaseActivity activity1, int requestCode, int resultCode, Intent data) {
							// Leaving the editor without completing the profile stops the flow
							// here, with no further prompt.
							if (!UserSettings.getInstance().hasAvatar() || !UserSettings.getInstance().hasProfileInfo()) {
								return;
							}

							if (!checkIdentity()) {
								return;
							}

							Intent intent = new Intent(activity, ApplyGodListActivity.class);
							startActivity(intent);
						}
					});
				}
			}).show();
			return;
		}

		if (!checkIdentity()) {
			return;
		}
		Intent intent = new Intent(activity, ApplyGodListActivity.class);
		startActivity(intent);
	}

	/**
	 * Real-name status 0 or 3 opens the real-name web page, reusing any existing WebViewActivity
	 * through REORDER_TO_FRONT, and returns false; every other value passes.
	 */
	protected boolean checkIdentity() {
		if (UserSettings.getInstance().getRealNameStatus() == 0 || UserSettings.getInstance().getRealNameStatus() == 3) {
			Intent intent2 = new Intent(activity, WebViewActivity.class);
			String url = UrlConfig.realNameUrl;
			intent2.putExtra("briladex.intent.extra.WEBVIEW_URL", url);
			intent2.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent2);
			return false;
		}

		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleModifyEvent(ModifyEvent event) {
		// Creating or modifying a skill both reload the skill card so it shows the change.
		gameCardView.startLoad();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleCreateEvent(CreateEvent event) {
		gameCardView.startLoad();
	}

	@Override
	protected boolean isEventBusEnabled() {
		return true;
	}

	@Override
	protected String getPageName() {
		return "mx5";
	}
}
