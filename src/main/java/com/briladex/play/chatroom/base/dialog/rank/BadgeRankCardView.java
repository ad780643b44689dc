/*
 * Shows a room's guard-card ranking: the first three entries fill fixed podium slots, the rest go
 * into a list, and a countdown runs to the board's end time. The constructor inflates the layout,
 * and initViews wires the views and starts the first load. loadData requests the board, and
 * bindData fills the slots, stores endTime and sends the first tick to timerHandler. Each tick
 * schedules the next one a second later. When time runs out, the countdown is hidden and the board
 * reloads quietly after three seconds, which brings a new endTime and restarts the ticks. The
 * attach and detach hooks clear pending ticks so none run while the view is off screen.
 */
package com.briladex.play.chatroom.base.dialog.rank;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.briladex.play.chatroom.base.guard.network.DismissEvent;
import com.briladex.play.chatroom.base.guard.view.GuardRankAdapter;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.common.event.BadgeShowEvent;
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

public class BadgeRankCardView extends RelativeLayout
{
    /**
     * Pads each unit to two digits, so 7 is shown as "07"; days are printed without it.
     */
    DecimalFormat timeFormat;
    private BaseActivity activity;
    /**
     * Supplied from outside through setDataBean; when null, the buy button prompts the user to
     * open a badge first instead of opening the card purchase dialog.
     */
    private BadgeMyRespBean.DataBean badgeData;
    private long roomId;

    private View timeLayout;
    private View dayLayout;
    private TextView dayText;
    private View hourLayout;
    private TextView hourText;
    private View minuteLayout;
    private TextView minuteText;
    private View secondLayout;
    private TextView secondText;
    /**
     * End of the ranking period in milliseconds, compared with MXApplication's clock. It stays 0
     * until the first successful load, and onAttachedToWindow uses that to skip starting the
     * countdown.
     */
    private long endTime;

    private Handler timerHandler;

    private StateView stateView;
    private RecyclerView recyclerView;
    private GuardRankAdapter rankAdapter;
    /**
     * Reused buffer holding entries from the fourth one on; it is cleared on every successful bind
     * before being handed to the adapter.
     */
    private ArrayList<GiftRankListModel> restList;

    private View dataLayout;
    private View top1Layout;
    private View top2Layout;
    private View top3Layout;

    private RoundedImageView avatarTop1;
    private RoundedImageView avatarTop2;
    private RoundedImageView avatarTop3;

    private TextView countTop1;
    private TextView countTop2;
    private TextView countTop3;

    private TextView nameTop1;
    private TextView nameTop2;
    private TextView nameTop3;

    public BadgeRankCardView(BaseActivity activity, long roomId) {
        super(activity);
        this.timeFormat = new DecimalFormat("00");
        this.activity = activity;
        this.roomId = roomId;
        // The layout must be inflated into this view before initViews, because initViews looks up
        // every child by id.
        inflate(getContext(), R.layout.lay_guard_rank_card, this);
        initViews();
    }

    public void setDataBean(@Nullable BadgeMyRespBean.DataBean dataBean)
    {
        this.badgeData = dataBean;
    }

    private void initViews()
    {
        findViewById(R.id.img_top_bg).setVisibility(View.GONE);
        stateView = (StateView) findViewById(R.id.stateView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        timeLayout = findViewById(R.id.lay_time);
        dayLayout = findViewById(R.id.lay_day);
        dayText = (TextView) findViewById(R.id.tv_day);
        hourLayout = findViewById(R.id.lay_hour);
        hourText = (TextView) findViewById(R.id.tv_hour);
        minuteLayout = findViewById(R.id.lay_minute);
        minuteText = (TextView) findViewById(R.id.tv_minute);
        secondLayout = findViewById(R.id.lay_second);
        secondText = (TextView) findViewById(R.id.tv_second);

        dataLayout = findViewById(R.id.lay_data);
        top1Layout = findViewById(R.id.lay_top1);
        top2Layout = findViewById(R.id.lay_top2);
        top3Layout = findViewById(R.id.lay_top3);

        avatarTop1 = (RoundedImageView) findViewById(R.id.avatar_top1);
        avatarTop2 = (RoundedImageView) findViewById(R.id.avatar_top2);
        avatarTop3 = (RoundedImageView) findViewById(R.id.avatar_top3);

        countTop1 = (TextView) findViewById(R.id.count_top1);
        countTop2 = (TextView) findViewById(R.id.count_top2);
        countTop3 = (TextView) findViewById(R.id.count_top3);

        nameTop1 = (TextView) findViewById(R.id.name_top1);
        nameTop2 = (TextView) findViewById(R.id.name_top2);
        nameTop3 = (TextView) findViewById(R.id.name_top3);

        // INVISIBLE rather than GONE keeps the podium's space reserved until data arrives, so the
        // layout does not jump.
        top1Layout.setVisibility(View.INVISIBLE);
        top2Layout.setVisibility(View.INVISIBLE);
        top3Layout.setVisibility(View.INVISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        rankAdapter = new GuardRankAdapter(activity, roomId);
        recyclerView.setAdapter(rankAdapter);

        restList = new ArrayList<>();

        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                loadData(true);
            }
        });

        // The dialog shown depends on badgeData at click time, so a later setDataBean call changes
        // the behaviour without rewiring the listener.
        findViewById(R.id.lay_buy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(badgeData == null)
                {
                    showBuyDialog();
                }
                else
                {
                    new BuyGuardCardDialog(activity, roomId).show();
                }
            }
        });

        // The handler must exist before the first load, because bindData sends a message to
        // timerHandler as soon as a response arrives.
        initHandler();
        loadData(true);
    }

    private void showBuyDialog()
    {
        // The alert cannot be dismissed by back or by an outside touch. Only the right button gets
        // a listener here; it posts two events on the default EventBus, a DismissEvent and then a
        // BadgeShowEvent.
        AlertDialog.create(activity)
                .setContent("需要开通房间守护，才能购买守护卡")
                .setRightButtonTitle("开通")
                .setRightButtonColor(0xFFF4AE00)
                .setLeftButtonTitle("取消")
                .setLeftButtonColor(0xFF707375)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .setRightButtonClicklistener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        EventBus.getDefault().post(new DismissEvent());
                        EventBus.getDefault().post(new BadgeShowEvent());
                    }
                })
                .show();
    }

    private void initHandler()
    {
        // Ticks the countdown to endTime once per second
        timerHandler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                // Remaining time in milliseconds, measured against the application's clock rather
                // than the device clock.
                long offset = endTime - MXApplication.get().getTimeMillis();
                if (offset > 0)
                {
                    timeLayout.setVisibility(View.VISIBLE);
                    // For example, an offset of 90061500 ms becomes 90061 s, which updateCountdown
                    // shows as 1 day, 01, 01, 01.
                    long seconds = offset / 1000;
                    updateCountdown(seconds);
                    // Each tick schedules the next one with what = 1, so the chain keeps going
                    // until time runs out or the callbacks are cleared.
                    timerHandler.sendEmptyMessageDelayed(1, 1000);
                }
                else
                {
                    timeLayout.setVisibility(View.INVISIBLE);
                    // Clearing the queue before posting the reload leaves exactly one pending
                    // action, the delayed reload.
                    timerHandler.removeCallbacksAndMessages(null);
                    timerHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // A silent reload keeps the current list on screen. On success,
                            // bindData stores the new endTime and sends a tick, which restarts the
                            // countdown. If the new end time has also passed, the hide-and-reload
                            // cycle repeats every three seconds.
                            loadData(false);
                        }
                    }, 3000);
                }
                // Returning false lets the Handler also run its own handleMessage after this
                // callback.
                return false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Clears any leftover ticks so that re-attaching does not run two tick chains side by
        // side.
        timerHandler.removeCallbacksAndMessages(null);
        // endTime of 0 means no board has loaded yet, so there is nothing to count down.
        if (endTime > 0)
        {
            timerHandler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Stops the ticks and any pending reload while the view is off screen; onAttachedToWindow
        // restarts them.
        timerHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Days, hours and minutes are hidden when zero, and seconds are always shown. For example,
     * 3661 s hides days and shows 01, 01, 01; 86405 s shows day 1, hides hours and minutes, and
     * shows seconds 05; 59 s shows only 59.
     */
    private void updateCountdown(long totalSeconds)
    {
        long day = totalSeconds / (24*3600);
        long hour = totalSeconds % (24*3600) / 3600;
        long minute = totalSeconds % 3600 / 60;
        long second = totalSeconds % 60;

        if(day > 0)
        {
            dayLayout.setVisibility(View.VISIBLE);
            dayText.setText(String.valueOf(day));
        }
        else
        {
            dayLayout.setVisibility(View.GONE);
        }

        if(hour > 0)
        {
            hourLayout.setVisibility(View.VISIBLE);
            hourText.setText(timeFormat.format(hour));
        }
        else
        {
            hourLayout.setVisibility(View.GONE);
        }

        if(minute > 0)
        {
            minuteLayout.setVisibility(View.VISIBLE);
            minuteText.setText(timeFormat.format(minute));
        }
        else
        {
            minuteLayout.setVisibility(View.GONE);
        }

        secondLayout.setVisibility(View.VISIBLE);
        secondText.setText(timeFormat.format(second));
    }


    /**
     * Public so that owners can refresh the board. Passing false skips the loading state and keeps
     * the current content visible until the response arrives.
     */
    public void loadData(boolean showStateView)
    {
        // Returns without sending a request if the views have not been bound yet.
        if(stateView == null)
        {
            return;
        }

        if(showStateView)
        {
            stateView.showLoading();
            dataLayout.setVisibility(View.GONE);
        }
        // Builds a new presenter with the application context on each call; both callbacks touch
        // the views directly.
        new ChatRoomPresenter(MXApplication.get()).loadGiftRankBoard(roomId, new HttpCallback<GiftRankAllRespBean>()
        {
            @Override
            public void onSuccess(GiftRankAllRespBean response) {
                bindData(response);
            }

            @Override
            public void onFailure(HttpError error) {
                // A failure hides the data even during a silent reload and replaces it with the
                // retry state.
                stateView.showRetry();
                dataLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A result code of 0 with non-null data is treated as success; anything else shows the retry
     * state.
     */
    private void bindData(GiftRankAllRespBean response)
    {
        if(response.getResultCode() == 0 && response.getData() != null)
        {
            ArrayList<GiftRankListModel> rankListModels = response.getData().getContent();
            endTime = response.getData().getEndTime();

            // Sends a tick right away so the countdown shows without waiting a second;
            // handleMessage decides between ticking and reloading.
            timerHandler.sendEmptyMessage(1);

            // The first three entries fill the top slots in order. A slot whose entry is missing
            // is hidden.
            int size = ListUtils.getSize(rankListModels);
            if(size > 0)
            {
                stateView.hide();
                dataLayout.setVisibility(View.VISIBLE);

                top1Layout.setVisibility(View.VISIBLE);
                bindTop1(rankListModels.get(0));

                // For example, with two entries the third slot stays INVISIBLE and the list below
                // is emptied.
                top2Layout.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
                if(size > 1)
                {
                    bindTop2(rankListModels.get(1));
                }

                top3Layout.setVisibility(size > 2 ? View.VISIBLE : View.INVISIBLE);
                if(size > 2)
                {
                    bindTop3(rankListModels.get(2));
                }

                // For example, with five entries, indexes 3 and 4 go into the list below the
                // podium.
                if(size > 3)
                {
                    restList.clear();
                    for(int i = 3; i < size; i++)
                    {
                        restList.add(rankListModels.get(i));
                    }
                    rankAdapter.setItems(restList);
                }
                else
                {
                    // The list is emptied so that entries from an earlier, longer board do not
                    // stay on screen.
                    restList.clear();
                    rankAdapter.setItems(restList);
                }
            }
            else
            {
                dataLayout.setVisibility(View.GONE);
                stateView.showNoData();
            }
        }
        else
        {
            dataLayout.setVisibility(View.GONE);
            stateView.showRetry();
        }
    }

    /**
     * A null model returns early and leaves the slot showing its previous content. Only the count
     * text opens the card dialog for that entry; the avatar and name have no click handler here.
     */
    public void bindTop1(final GiftRankListModel model)
    {
        if(model == null)
        {
            return;
        }

        GlideUtils.loadImgFromUrl(activity, model.getAvatarUrl(), avatarTop1);
        // The card count is formatted through CountFormatter.formatWanFixed before the label text
        // is prefixed.
        countTop1.setText("守护卡 ×" + CountFormatter.formatWanFixed(model.getCardCount()));
        nameTop1.setText(model.getNickName());
        countTop1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserGuardCardDialog(activity, roomId, model).show();
            }
        });
    }

    /**
     * Same binding as bindTop1, using the second slot's views.
     */
    public void bindTop2(final GiftRankListModel model)
    {
        if(model == null)
        {
            return;
        }

        GlideUtils.loadImgFromUrl(activity, model.getAvatarUrl(), avatarTop2);
        countTop2.setText("守护卡 ×" + CountFormatter.formatWanFixed(model.getCardCount()));
        nameTop2.setText(model.getNickName());
        countTop2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserGuardCardDialog(activity, roomId, model).show();
            }
        });
    }

    /**
     * Same binding as bindTop1, using the third slot's views.
     */
    public void bindTop3(final GiftRankListModel model)
    {
        if(model == null)
        {
            return;
        }

        GlideUtils.loadImgFromUrl(activity, model.getAvatarUrl(), avatarTop3);
        countTop3.setText("守护卡 ×" + CountFormatter.formatWanFixed(model.getCardCount()));
        nameTop3.setText(model.getNickName());
        countTop3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new UserGuardCardDialog(activity, roomId, model).show();
            }
        });
    }


}
