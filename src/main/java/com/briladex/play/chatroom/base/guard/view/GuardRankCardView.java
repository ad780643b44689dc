/*
 * Shows a room's guard-card ranking, with the first three entries in fixed slots, the rest in a
 * list, and a countdown to the ranking's end time. The constructor binds views, sets up the
 * countdown handler and starts the first load. loadRankData asks ChatRoomPresenter for the board,
 * and bindRankData fills the slots, stores endTime and starts the countdown. The handler re-sends
 * itself every second until endTime passes, then reloads quietly three seconds later to get a new
 * endTime. Attaching to a window restarts the ticks and detaching stops them. The buy area opens
 * the card purchase dialog only after setDataBean has supplied a badge.
 */
package com.briladex.play.chatroom.base.guard.view;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.guard.BuyGuardCardDialog;
import com.briladex.play.chatroom.base.guard.UserGuardCardDialog;
import com.briladex.play.chatroom.base.guard.network.PageSelectedEvent;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.BadgeMyRespBean;
import com.briladex.play.corenet.network.respbean.GiftRankAllRespBean;
import com.briladex.play.ui.StateView;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GuardRankCardView extends RelativeLayout {

    /**
     * Set from outside through setDataBean; null makes the buy area ask the user to open room
     * guard first.
     */
    private BadgeMyRespBean.DataBean myBadgeData;
    private BaseActivity activity;
    private RecyclerView recyclerView;
    private GuardRankAdapter adapter;
    /**
     * A reused holder for entries after the third; it is cleared and refilled before being handed
     * to the adapter.
     */
    private ArrayList<GiftRankListModel> rankList;
    private StateView stateView;

    private RoundedImageView avatarTop1, avatarTop2, avatarTop3;
    private TextView countTop1, countTop2, countTop3;
    private TextView nameTop1, nameTop2, nameTop3;

    private View layTime;
    private View layDay, layHour, layMinute, laySecond;
    private TextView tvDay, tvHour, tvMinute, tvSecond;
    private Handler countdownHandler;
    /**
     * The ranking end, in the same milliseconds as getTimeMillis. It stays 0 until a successful
     * load, so attaching before that starts no countdown.
     */
    private long endTime;

    private View layData;
    private View layTop1, layTop2, layTop3;

    private long roomId;

    public void setDataBean(BadgeMyRespBean.DataBean badgeMyData) {
        this.myBadgeData = badgeMyData;
    }

    public GuardRankCardView(BaseActivity activity, long roomId) {
        super(activity);
        this.activity = activity;
        this.roomId = roomId;
        inflate(getContext(), R.layout.lay_guard_rank_card, this);
        initViews();
    }

    private void initViews() {
        stateView = findViewById(R.id.stateView);
        recyclerView = findViewById(R.id.recyclerview);

        layTime = findViewById(R.id.lay_time);
        layDay = findViewById(R.id.lay_day);
        tvDay = findViewById(R.id.tv_day);
        layHour = findViewById(R.id.lay_hour);
        tvHour = findViewById(R.id.tv_hour);
        layMinute = findViewById(R.id.lay_minute);
        tvMinute = findViewById(R.id.tv_minute);
        laySecond = findViewById(R.id.lay_second);
        tvSecond = findViewById(R.id.tv_second);

        layData = findViewById(R.id.lay_data);

        layTop1 = findViewById(R.id.lay_top1);
        layTop2 = findViewById(R.id.lay_top2);
        layTop3 = findViewById(R.id.lay_top3);

        avatarTop1 = findViewById(R.id.avatar_top1);
        avatarTop2 = findViewById(R.id.avatar_top2);
        avatarTop3 = findViewById(R.id.avatar_top3);

        countTop1 = findViewById(R.id.count_top1);
        countTop2 = findViewById(R.id.count_top2);
        countTop3 = findViewById(R.id.count_top3);

        nameTop1 = findViewById(R.id.name_top1);
        nameTop2 = findViewById(R.id.name_top2);
        nameTop3 = findViewById(R.id.name_top3);

        // The top slots stay INVISIBLE, keeping their space, until bindRankData reveals the ones
        // that have data.
        layTop1.setVisibility(INVISIBLE);
        layTop2.setVisibility(INVISIBLE);
        layTop3.setVisibility(INVISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new GuardRankAdapter(activity, roomId);
        recyclerView.setAdapter(adapter);

        rankList = new ArrayList<>();

        // A retry from the state view reloads with the loading indicator shown.
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadRankData(true);
            }
        });

        findViewById(R.id.lay_buy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a badge, the user is sent to the opening prompt instead of the purchase
                // dialog.
                if (myBadgeData == null) {
                    showOpenGuardDialog();
                } else {
                    new BuyGuardCardDialog(activity, roomId).show();
                }
            }
        });

        // The handler must exist before loadRankData, because bindRankData sends it a message as
        // soon as data arrives.
        initCountdown();

        loadRankData(true);
    }

    private void showOpenGuardDialog() {
        AlertDialog.create(activity)
                .setContent("需要开通房间守护，才能购买守护卡")
                .setRightButtonTitle("开通").setRightButtonColor(0xfff4ae00).setLeftButtonTitle("取消").setLeftButtonColor(0xff707375)
                .cancelable(false).canceledOnTouchOutside(false)
                .setRightButtonClicklistener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 0 is posted as a PageSelectedEvent; the left button gets no
                        // listener here.
                        PageSelectedEvent event = new PageSelectedEvent();
                        event.setPosition(0);
                        EventBus.getDefault().post(event);
                    }
                })
                .show();
    }

    private void initCountdown() {
        countdownHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Despite its name, seconds holds milliseconds and is divided by 1000 below, so
                // 90,500 ms left shows as 1 minute 30 seconds.
                long seconds = (endTime - MXApplication.get().getTimeMillis());
                if (seconds > 0) {
                    layTime.setVisibility(VISIBLE);
                    updateCountdown(seconds / 1000);
                    // Each tick schedules the next one a second later, which forms the loop.
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    layTime.setVisibility(INVISIBLE);
                    // Clearing all pending messages ends the loop before the 3000 ms quiet reload.
                    // If that reload succeeds, it sets a new endTime and restarts ticking; if
                    // endTime is still past, this branch runs again.
                    countdownHandler.removeCallbacksAndMessages(null);
                    countdownHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadRankData(false);
                        }
                    }, 3000);
                }
                // Returning false also lets Handler.handleMessage run, which does nothing for a
                // plain Handler.
                return false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Ticks restart only once a load has set endTime. Pending messages are removed first, so
        // this call does not add a second loop.
        if (endTime > 0) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes both the tick messages and any pending reload runnable.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Pads to two digits, so 5 becomes 05.
     */
    DecimalFormat formatter = new DecimalFormat("00");

    /**
     * Splits whole seconds into units: 90,061 s gives 1 day, 1 hour, 1 minute and 1 second (90,061
     * − 86,400 = 3,661, and 3,661 − 3,600 = 61).
     */
    private void updateCountdown(long seconds) {
        long days = (seconds) / (24 * 60 * 60);
        long leavehours = (seconds) % (24 * 60 * 60) / (60 * 60);// 小时
        long leaveminutes = seconds % (60 * 60) / 60;// 分钟
        long leavesecond = seconds % 60;// 秒

        // Days, hours and minutes are hidden when zero, so 1 day 0 h 5 min shows days, minutes and
        // seconds; days are not padded.
        if (days > 0) {
            layDay.setVisibility(VISIBLE);
            tvDay.setText(String.valueOf(days));
        } else {
            layDay.setVisibility(GONE);
        }
        if (leavehours > 0) {
            layHour.setVisibility(VISIBLE);
            tvHour.setText(formatter.format(leavehours));
        } else {
            layHour.setVisibility(GONE);
        }
        if (leaveminutes > 0) {
            layMinute.setVisibility(VISIBLE);
            tvMinute.setText(formatter.format(leaveminutes));
        } else {
            layMinute.setVisibility(GONE);
        }
        // Seconds are always visible, even at zero.
        laySecond.setVisibility(VISIBLE);
        tvSecond.setText(formatter.format(leavesecond));
    }

    public void loadRankData(boolean showLoading) {
        // There is nothing to show results in before initViews has bound the state view.
        if (stateView == null) return;

        // showLoading is true for the first load and for retries. It is false for the reload after
        // the countdown ends, so the current data stays on screen during that reload.
        if (showLoading) {
            stateView.showLoading();
            layData.setVisibility(GONE);
        }
        new ChatRoomPresenter(MXApplication.get()).loadGiftRankBoard(roomId, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleRankResponse((GiftRankAllRespBean) o);
            }

            // Called only from onSuccess; the cast assumes the presenter returns a
            // GiftRankAllRespBean.
            public void handleRankResponse(GiftRankAllRespBean rankAllRespBean) {
                bindRankData(rankAllRespBean);
            }

            @Override
            public void onFailure(HttpError error) {
                // A failure hides the data and offers retry, even when the load was the quiet one.
                stateView.showRetry();
                layData.setVisibility(GONE);
            }
        });
    }

    private void bindRankData(GiftRankAllRespBean rankAllRespBean) {
        // Anything other than result code 0 with data present is treated as a failed load and
        // shows retry.
        if (rankAllRespBean.getResultCode() == 0 && rankAllRespBean.getData() != null) {
            ArrayList<GiftRankListModel> mList = rankAllRespBean.getData().getContent();
            endTime = rankAllRespBean.getData().getEndTime();
            // The countdown starts for any successful response, even one with no entries.
            countdownHandler.sendEmptyMessage(1);// start update countdown
            int size = ListUtils.getSize(mList);
            // Entries fill the slots in order: one entry shows only slot 1, three fill every slot,
            // and the list gets the entries from the fourth onward.
            if (size > 0) {
                stateView.hide();
                layData.setVisibility(VISIBLE);
                layTop1.setVisibility(VISIBLE);
                bindTop1(mList.get(0));
                if (size > 1) {
                    layTop2.setVisibility(VISIBLE);
                    bindTop2(mList.get(1));
                }
                if (size > 2) {
                    layTop3.setVisibility(VISIBLE);
                    bindTop3(mList.get(2));
                }
                // The list adapter is updated only when there are more than three entries.
                if (size > 3) {
                    rankList.clear();
                    for (int i = 3; i < size; i++) {
                        rankList.add(mList.get(i));
                    }
                    adapter.setItems(rankList);
                }
            } else {
                layData.setVisibility(GONE);
                stateView.showNoData();
            }
        } else {
            layData.setVisibility(GONE);
            stateView.showRetry();
        }
    }

    public void bindTop1(final GiftRankListModel item) {
        if (item == null) return;
        // The avatar, card count and name come from the entry; the count goes through
        // CountFormatter.formatWanFixed.
        GlideUtils.loadImgFromUrl(activity, item.getAvatarUrl(), avatarTop1);

        countTop1.setText("守护卡 ×" + CountFormatter.formatWanFixed(item.getCardCount()));

        nameTop1.setText(item.getNickName());

        // Only the count text is clickable; it opens that user's guard card dialog for this room.
        countTop1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserGuardCardDialog(activity, roomId, item).show();
            }
        });
    }

    /**
     * The same binding as bindTop1, for the second slot.
     */
    public void bindTop2(final GiftRankListModel item) {
        if (item == null) return;
        GlideUtils.loadImgFromUrl(activity, item.getAvatarUrl(), avatarTop2);

        countTop2.setText("守护卡 ×" + CountFormatter.formatWanFixed(item.getCardCount()));

        nameTop2.setText(item.getNickName());

        countTop2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserGuardCardDialog(activity, roomId, item).show();
            }
        });
    }

    /**
     * The same binding as bindTop1, for the third slot.
     */
    public void bindTop3(final GiftRankListModel item) {
        if (item == null) return;
        GlideUtils.loadImgFromUrl(activity, item.getAvatarUrl(), avatarTop3);

        countTop3.setText("守护卡 ×" + CountFormatter.formatWanFixed(item.getCardCount()));

        nameTop3.setText(item.getNickName());

        countTop3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserGuardCardDialog(activity, roomId, item).show();
            }
        });
    }

}
