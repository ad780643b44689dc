/*
 * Shows a gift ranking with the first three entries on a podium, the rest in a list, an optional
 * champion avatar and a countdown to the ranking's end. initViews immediately calls
 * showLoadingCancelable, which picks the request from rankType and rankId, so setRankType and
 * setRankId should be called before the view is created. Every request ends in handleResponse or a
 * retry state. A successful response stores endTime and rules, rebinds podium and list, and wakes
 * handler3. handler3 ticks once a second against the application clock and, when the end time has
 * passed, reloads three seconds later without the loading animation. onDestroy drops every pending
 * tick and reload.
 */
package com.briladex.play.chatroom.giftrank.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.dialog.rank.RankRulesDialog;
import com.briladex.play.chatroom.base.service.ChatRoomPresenter;
import com.briladex.play.chatroom.giftrank.GiftRankAdapter;
import com.briladex.play.chatroom.giftrank.GiftRankListModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.CountFormatter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.GiftRankAllRespBean;
import com.briladex.play.fragment.BaseFragment;
import com.briladex.play.ui.StateView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GiftRankFragment extends BaseFragment implements View.OnClickListener {

    private Context context;
    private ListView listView;
    private ArrayList<GiftRankListModel> models;
    private GiftRankAdapter adapter;
    /**
     * Created in initHandler on the thread that runs onCreateView, so ticks and reloads run there;
     * it carries both the what=1 countdown messages and the delayed reload Runnable.
     */
    private Handler handler3;
    /**
     * Sent only by the requests for rank types 1 and 2; types 3 and 4 ignore it.
     */
    private long rankId;
    private StateView stateView;
    /**
     * Chooses request and background in showLoadingCancelable: 1 and 3 use the warm background, 2
     * and 4 the all background, and any other value sends no request, so a shown loading state
     * stays up.
     */
    private int rankType;

    /**
     * Milliseconds on the application clock, since the handler divides its difference by 1000 to
     * get seconds; replaced on every successful response.
     */
    private long endTime;
    /**
     * Null until the first successful response; the rules button hands whatever is current to
     * RankRulesDialog.
     */
    private String[] rules;

    private ImageView bgGiftRank, bgGiftRank1;
    private View layTime, layDay;
    private TextView dayText;
    private View layHour;
    private TextView hourText;
    private View layMinute;
    private TextView minuteText;
    private View laySecond;
    private TextView secondText;
    private View layTop3, layTop2, layTop1, layLast;

    /**
     * Sends no reload; the adapter only sees this value if it is set before onCreateView runs
     * initViews.
     */
    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    private RoundedImageView avatarTop1, avatarTop2, avatarTop3, avatarLast;
    private TextView countTop1, countTop2, countTop3;
    private TextView nameTop1, nameTop2, nameTop3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_giftrank, container, false);

        initViews(view);
        return view;
    }

    /**
     * Read at request time, so a change is used on the next reload.
     */
    public void setRankId(long rankId) {
        this.rankId = rankId;
    }

    private void initViews(View view) {

        listView = (ListView) view.findViewById(R.id.list_view);
        stateView = (StateView) view.findViewById(R.id.stateView);
        bgGiftRank = (ImageView) view.findViewById(R.id.bg_gift_rank);
        bgGiftRank1 = (ImageView) view.findViewById(R.id.bg_gift_rank1);

        layTime = view.findViewById(R.id.lay_time);
        layDay = view.findViewById(R.id.lay_day);
        dayText = (TextView) view.findViewById(R.id.tv_day);

        layHour = view.findViewById(R.id.lay_hour);
        hourText = (TextView) view.findViewById(R.id.tv_hour);

        layMinute = view.findViewById(R.id.lay_minute);
        minuteText = (TextView) view.findViewById(R.id.tv_minute);

        laySecond = view.findViewById(R.id.lay_second);
        secondText = (TextView) view.findViewById(R.id.tv_second);


        adapter = new GiftRankAdapter(getActivity());
        adapter.setRankType(rankType);
        models = new ArrayList<>();

        layTop1 = view.findViewById(R.id.lay_top1);
        layTop2 = view.findViewById(R.id.lay_top2);
        layTop3 = view.findViewById(R.id.lay_top3);
        avatarTop1 = (RoundedImageView) view.findViewById(R.id.avatar_top1);
        avatarTop2 = (RoundedImageView) view.findViewById(R.id.avatar_top2);
        avatarTop3 = (RoundedImageView) view.findViewById(R.id.avatar_top3);
        countTop1 = (TextView) view.findViewById(R.id.count_top1);
        countTop2 = (TextView) view.findViewById(R.id.count_top2);
        countTop3 = (TextView) view.findViewById(R.id.count_top3);
        nameTop1 = (TextView) view.findViewById(R.id.name_top1);
        nameTop2 = (TextView) view.findViewById(R.id.name_top2);
        nameTop3 = (TextView) view.findViewById(R.id.name_top3);
        layLast = view.findViewById(R.id.lay_last);
        avatarLast = (RoundedImageView) view.findViewById(R.id.avatar_last);

        // The podium stays hidden until handleResponse has an entry for each slot.
        layTop1.setVisibility(View.INVISIBLE);
        layTop2.setVisibility(View.INVISIBLE);
        layTop3.setVisibility(View.INVISIBLE);
        initHandler();
        stateView.setStateListener(new StateView.StateListener() {
            @Override
            public void retryLoad() {
                // A retry shows the loading animation again and repeats the request for the
                // current rankType.
                showLoadingCancelable(true);
            }
        });
        view.findViewById(R.id.tv_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RankRulesDialog(context,rules).show();
            }
        });
        showLoadingCancelable(true);
    }

    private void initHandler() {
        handler3 = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Uses the application clock, which handleResponse sets from the server's currTime
                // when positive, so the countdown follows server time rather than only the device
                // clock.
                long time = endTime - MXApplication.get().getTimeMillis();
                if (time > 0) {//如果在倒计时期间
                    layTime.setVisibility(View.VISIBLE);
                    // Example: 90061500 ms left gives 90061 s, shown as 1 day, 01 hour, 01 minute,
                    // 01 second.
                    updateCountdown(time / 1000);

                    // Each tick recomputes from the clock, so late delivery of a message does not
                    // shift the displayed time.
                    handler3.sendEmptyMessageDelayed(1, 1000);
                } else {//倒计时结束拉取最新一页

                    layTime.setVisibility(View.INVISIBLE);
                    // Clears every queued tick first, so only the reload posted next remains
                    // pending.
                    handler3.removeCallbacksAndMessages(null);
                    handler3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // false skips the loading animation, so the current list stays visible
                            // until the new response replaces it.
                            showLoadingCancelable(false);
                        }
                    }, 3000);
                }
                return false;
            }
        });
    }

    /**
     * Pads to two digits, so 5 becomes "05"; days are not padded.
     */
    DecimalFormat twoDigitFormat = new DecimalFormat("00");

    /**
     * Example: 3725 s gives day 0, hour 1, minute 2, second 5, shown as 01, 02, 05 with days
     * hidden. A zero unit is hidden even between nonzero ones: 86460 s shows 1 day and 01 minute
     * with no hour field.
     */
    private void updateCountdown(long leftSeconds) {
        long day = leftSeconds / (24 * 60 * 60);
        long hour = (leftSeconds % (24 * 60 * 60)) / (60 * 60);
        long minute = (leftSeconds % (60 * 60)) / 60;
        long second = leftSeconds % 60;

        if (day > 0) {
            layDay.setVisibility(View.VISIBLE);
            dayText.setText(String.valueOf(day));
        } else {
            layDay.setVisibility(View.GONE);
        }
        if (hour > 0) {
            layHour.setVisibility(View.VISIBLE);
            hourText.setText(twoDigitFormat.format(hour));
        } else {
            layHour.setVisibility(View.GONE);
        }
        if (minute > 0) {
            layMinute.setVisibility(View.VISIBLE);
            minuteText.setText(twoDigitFormat.format(minute));
        } else {
            layMinute.setVisibility(View.GONE);
        }
        // Seconds are always shown, including 00 on the last tick.
        laySecond.setVisibility(View.VISIBLE);
        secondText.setText(twoDigitFormat.format(second));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * showAnimation only decides whether the loading state appears; a new ChatRoomPresenter is
     * made per call, and both outcomes of every request end in handleResponse or the retry state.
     */
    private void showLoadingCancelable(final boolean showAnimation) {
        if (showAnimation) {
            stateView.showLoading();
        }
        ChatRoomPresenter chatRoomPresenter = new ChatRoomPresenter(MXApplication.get());
        switch (rankType) {

            case 1:
                bgGiftRank.setBackgroundResource(R.drawable.gift_rank_warm_bg);
                bgGiftRank1.setBackgroundResource(R.drawable.gift_rank_warm_bg);
                // Type 1 loads the total ranking for rankId.
                chatRoomPresenter.loadRoomGiftRankTotal(rankId, new HttpCallback() {
                    @Override
                    public void onSuccess(Object rb) {
                        handleResponse((GiftRankAllRespBean) rb);
                    }

                    @Override
                    public void onFailure(HttpError herror) {

                        stateView.showRetry();
                    }
                });
                break;
            case 2:

                bgGiftRank.setBackgroundResource(R.drawable.gift_rank_all_bg);
                bgGiftRank1.setBackgroundResource(R.drawable.gift_rank_all_bg);
                // Type 2 loads the ranking for rankId.
                chatRoomPresenter.loadRoomGiftRank(rankId, new HttpCallback() {
                    @Override
                    public void onSuccess(Object rb) {

                        handleResponse((GiftRankAllRespBean) rb);
                    }

                    @Override
                    public void onFailure(HttpError herror) {
                        stateView.showRetry();
                    }
                });


                break;
            case 3:
                bgGiftRank.setBackgroundResource(R.drawable.gift_rank_warm_bg);
                bgGiftRank1.setBackgroundResource(R.drawable.gift_rank_warm_bg);
                // Type 3 loads the recent ranking and needs no rankId.
                chatRoomPresenter.loadGiftRankRecent(new HttpCallback() {
                    @Override
                    public void onSuccess(Object rb) {
                        handleResponse((GiftRankAllRespBean) rb);
                    }

                    @Override
                    public void onFailure(HttpError herror) {
                        stateView.showRetry();
                    }
                });


                break;
            case 4:

                bgGiftRank.setBackgroundResource(R.drawable.gift_rank_all_bg);
                bgGiftRank1.setBackgroundResource(R.drawable.gift_rank_all_bg);
                // Type 4 loads the overall ranking and needs no rankId.
                chatRoomPresenter.loadGiftRankAll(new HttpCallback() {
                    @Override
                    public void onSuccess(Object rb) {
                        handleResponse((GiftRankAllRespBean) rb);
                    }

                    @Override
                    public void onFailure(HttpError herror) {
                        stateView.showRetry();
                    }
                });
                break;
        }
    }

    /**
     * Any non-zero result code or a response without data shows the retry state and keeps the
     * earlier list, podium, endTime and rules.
     */
    private void handleResponse(GiftRankAllRespBean rb) {
        if (rb.getResultCode() == 0 && rb.hasData()) {
            ArrayList<GiftRankListModel> models = rb.getData().getContent();
            // A currTime of zero or less leaves the application clock unchanged.
            if (rb.getData().getCurrTime() > 0) {
                MXApplication.get().setTimeMillis(rb.getData().getCurrTime());
            }
            // Set before the handler is woken, so the first tick already uses the new end time.
            endTime = rb.getData().getEndTime();
            rules = rb.getData().getRules();
            // Restarts the countdown with the new endTime. If endTime has already passed, this
            // queues another reload 3 seconds later, so a stale end time keeps polling. An answer
            // that comes after onDestroy, once the fragment is no longer added, starts none.
            if (isAdded()) handler3.sendEmptyMessage(1);
            final GiftRankListModel champion = rb.getData().getChampion();

            // A missing champion hides its avatar; otherwise tapping the avatar opens that user's
            // profile.
            if (champion == null) {
                layLast.setVisibility(View.GONE);
            } else {
                layLast.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(context, champion.getAvatarUrl(), avatarLast);
                avatarLast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ProfileInfoActivity.class);
                        // The profile screen receives the champion's uid under the key "uid".
                        intent.putExtra("uid", champion.getUid());
                        context.startActivity(intent);
                    }
                });
            }

            // A null content list counts as empty and ends in showNoData.
            int size = models == null ? 0 : models.size();
            // The list and the podium are emptied first, so no entry of an earlier load stays.
            this.models.clear();
            adapter.setItems(this.models);
            layTop1.setVisibility(View.INVISIBLE);
            layTop2.setVisibility(View.INVISIBLE);
            layTop3.setVisibility(View.INVISIBLE);

            if (size > 0) {
                stateView.hide();
                // The list only receives entries from index 3 on, so with 3 or fewer entries it
                // stays empty.
                if (size > 3) {
                    // Example: 10 entries put indices 3 to 9, seven entries, into the list, after
                    // the podium entries.
                    for (int i = 3; i < size; i++) {
                        this.models.add(models.get(i));
                        adapter.setItems(this.models);
                        listView.setAdapter(adapter);
                    }
                }

                // Index 0 fills the first podium slot, 1 the second, 2 the third; only slots with
                // an entry become visible.
                if (size > 0) {
                    layTop1.setVisibility(View.VISIBLE);
                    bindTop1(models.get(0));
                }
                if (size > 1) {
                    layTop2.setVisibility(View.VISIBLE);
                    bindTop2(models.get(1));
                }
                if (size > 2) {
                    layTop3.setVisibility(View.VISIBLE);
                    bindTop3(models.get(2));
                }

            } else {
                stateView.showNoData();
            }
        } else {
            stateView.showRetry();
        }
    }

    /**
     * A null entry returns early, leaving the slot's previous avatar and texts while the slot is
     * already visible; the count is the order price formatted by CountFormatter.formatWan.
     */
    public void bindTop1(GiftRankListModel giftRankListModel) {
        if (giftRankListModel == null) {
            return;
        }
        GlideUtils.loadImgFromUrl(context, giftRankListModel.getAvatarUrl(), avatarTop1);
        countTop1.setText(CountFormatter.formatWan(giftRankListModel.getOrderPrice()));
        nameTop1.setText(giftRankListModel.getNickName());
    }

    /**
     * Fills the second podium slot the same way bindTop1 fills the first.
     */
    public void bindTop2(GiftRankListModel giftRankListModel) {
        if (giftRankListModel == null) {
            return;
        }
        GlideUtils.loadImgFromUrl(context, giftRankListModel.getAvatarUrl(), avatarTop2);
        countTop2.setText(CountFormatter.formatWan(giftRankListModel.getOrderPrice()));
        nameTop2.setText(giftRankListModel.getNickName());
    }

    /**
     * Fills the third podium slot the same way bindTop1 fills the first.
     */
    public void bindTop3(GiftRankListModel giftRankListModel) {
        if (giftRankListModel == null) {
            return;
        }
        GlideUtils.loadImgFromUrl(context, giftRankListModel.getAvatarUrl(), avatarTop3);
        countTop3.setText(CountFormatter.formatWan(giftRankListModel.getOrderPrice()));
        nameTop3.setText(giftRankListModel.getNickName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler3 is null if onCreateView never ran; clearing it stops further ticks and any
        // queued three-second reload.
        if (handler3 != null)
            handler3.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "";
    }
}
