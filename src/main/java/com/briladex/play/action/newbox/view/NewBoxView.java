/*
 * Shows the box draw screen inside a NewBoxDialog: prices, a broadcast ticker, an auto-scrolling
 * prize list and a lucky-value bar. The home data is fetched by activityId through the
 * SimpleDataView hooks, where createDataMiner builds the request and BoxHomeCallback routes the
 * result to onDataSuccess or onDataError. bindView then finds the child views, registers with
 * EventBus and fills the data, which starts the polling list and the lucky-value request. A draw
 * runs onClickRandom (balance check), then startOpen (animation, buttons disabled), then
 * getBoxRandom (request, result dialog, re-enable). The owner must call startLoad before loading
 * and onDismiss when closing.
 */
package com.briladex.play.action.newbox.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.action.box.BoxWebDialog;
import com.briladex.play.action.newbox.JackpotDialog;
import com.briladex.play.action.newbox.RandomBoxDialog;
import com.briladex.play.action.newbox.BoxRulesDialog;
import com.briladex.play.action.newbox.LuckyGiftAdapter;
import com.briladex.play.action.newbox.LuckyGiftDialog;
import com.briladex.play.action.newbox.NewBoxDialog;
import com.briladex.play.action.newbox.network.BoxBroadModel;
import com.briladex.play.action.newbox.network.BoxHomeRespBean;
import com.briladex.play.action.newbox.network.BoxLotterieModel;
import com.briladex.play.action.newbox.network.BoxLuckyReceiveRespBean;
import com.briladex.play.action.newbox.network.BoxLuckyRespBean;
import com.briladex.play.action.newbox.network.BoxRandomRespBean;
import com.briladex.play.action.newbox.network.NewBoxPresenter;
import com.briladex.play.action.newbox.network.RewardModel;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserInfoManager;
import com.briladex.play.chatroom.base.view.giftchargemoney.GiftChargeMoneyDialog;
import com.briladex.play.chatroom.event.ChargeEvent;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.util.ViewAnimator;
import com.briladex.play.common.view.NoIconLoadingView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.request.room.ActionRequest500702;
import com.briladex.play.sdk.event.GiftEvent;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.stripeprogressbar.StripeProgressBar;
import com.opensource.svgaplayer.SVGAImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class NewBoxView extends SimpleDataView<BoxHomeRespBean.DataBean> implements View.OnClickListener {
    private TextView tv_gold;
    private TextView tv_price1;
    private TextView tv_price5;
    private TextView tv_price10;

    private ViewFlipper fl_inner; //广播文字
    private View lay_ranking; //排行榜
    private SVGAImageView img_pic;
    private SVGAImageView img_pic_bg;//背景图


    private AutoPollRecyclerView recyclerview;//幸运礼物

    private View lay_coin_1;
    private View lay_coin_5;
    private View lay_coin_10;

    private View lay_random_1;
    private View lay_random_5;
    private View lay_random_10;

    /**
     * Parent dialog; its showing state decides whether the view is restored after a draw, and the
     * backpack button closes it.
     */
    private NewBoxDialog mNewBoxDialog;
    /**
     * roomId and activityId are set only by startLoad(NewBoxDialog, long, long) and are sent with
     * every request made here.
     */
    private long roomId;
    private long activityId;

    /**
     * Null until bindView runs; the draw, jackpot and rules handlers return early while it is
     * null.
     */
    private BoxHomeRespBean.DataBean dataBean;
    private LuckyGiftAdapter luckGiftAdapter;
    /**
     * Shared by the gold button and the insufficient-balance prompt; any showing instance is
     * dismissed before it is replaced, so only one is kept.
     */
    private GiftChargeMoneyDialog giftChargeMoneyDialog;

    private TextView tv_luck;
    private TextView box_luck_receive;
    private StripeProgressBar progressBar; //进度条
    /**
     * Comes from the lucky-value response and is null when no reward is offered; claiming the
     * reward needs its reward and receive keys.
     */
    private RewardModel mRewardModel;


    public NewBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fields must be assigned before the base startLoad(), because createDataMiner reads
     * activityId when it builds the request.
     */
    public void startLoad(NewBoxDialog newBoxDialog, long roomId, long activityId) {
        mNewBoxDialog = newBoxDialog;
        this.activityId = activityId;
        this.roomId = roomId;
        startLoad();
    }

    /**
     * Registration happens only in initView, so the check covers a dismiss before any data was
     * bound. cancelPolling also clears the enabled flag, so a late touch-up cannot restart the
     * scrolling.
     */
    public void onDismiss() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(recyclerview != null){
            recyclerview.cancelPolling();
        }
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        return new NewBoxPresenter().fetchHome(activityId);
    }

    @Override
    protected View createView(Context context) {
        return inflate(context, R.layout.view_new_box, null);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new NoIconLoadingView(context);
    }

    @Override
    public HttpCallback createDefaultDataCall() {
        // Parses the home response and turns an empty body into an error state.
        return new BoxHomeCallback();
    }

    @Override
    protected void bindView(View convertView, BoxHomeRespBean.DataBean dataBean) {
        // Views are looked up and listeners attached even when dataBean is null, so the screen
        // still shows gold and images without data.
        if (convertView != null) {
            initView(convertView);
            this.dataBean = dataBean;
            if (dataBean != null) {
                initData(dataBean);
            }
        }
    }

    private void initView(View convertView) {
        tv_gold = convertView.findViewById(R.id.tv_gold);
        fl_inner = convertView.findViewById(R.id.fl_inner);
        tv_luck = convertView.findViewById(R.id.tv_luck);
        box_luck_receive = convertView.findViewById(R.id.box_luck_receive);

        progressBar = convertView.findViewById(R.id.stripe_progress_bar);
        img_pic_bg = convertView.findViewById(R.id.img_pic_bg);
        img_pic = convertView.findViewById(R.id.img_pic);
        lay_coin_1 = convertView.findViewById(R.id.lay_coin_1);
        lay_coin_5 = convertView.findViewById(R.id.lay_coin_5);
        lay_coin_10 = convertView.findViewById(R.id.lay_coin_10);
        lay_random_1 = convertView.findViewById(R.id.lay_random_1);
        lay_random_5 = convertView.findViewById(R.id.lay_random_5);
        lay_random_10 = convertView.findViewById(R.id.lay_random_10);
        tv_price1 = convertView.findViewById(R.id.tv_price1);
        tv_price5 = convertView.findViewById(R.id.tv_price5);
        tv_price10 = convertView.findViewById(R.id.tv_price10);
        lay_ranking = convertView.findViewById(R.id.lay_ranking);
        recyclerview = convertView.findViewById(R.id.recyclerview);
        // Horizontal layout, so the auto-scroll moves the prize list sideways; RecyclerView
        // ignores the vertical part of scrollBy when the layout manager cannot scroll that way.
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        luckGiftAdapter = new LuckyGiftAdapter(getContext());
        recyclerview.setAdapter(luckGiftAdapter);
        box_luck_receive.setOnClickListener(this);

        convertView.findViewById(R.id.lay_backpack).setOnClickListener(this);
        convertView.findViewById(R.id.lay_jackpot).setOnClickListener(this);
        convertView.findViewById(R.id.lay_rules).setOnClickListener(this);
        convertView.findViewById(R.id.lay_gold).setOnClickListener(this);
        lay_ranking.setOnClickListener(this);

        lay_random_1.setOnClickListener(this);
        lay_random_5.setOnClickListener(this);
        lay_random_10.setOnClickListener(this);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_pic.getLayoutParams();
        // Keeps a 1125:480 aspect ratio from the screen width using integer arithmetic. For a 1080
        // px screen, 1080*480/1125 = 460 (460.8 truncated).
        params.height = (ScreenUtils.getScreenWidth(getContext()) * 480 / 1125);
        img_pic.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) img_pic_bg.getLayoutParams();
        // The background uses the same height as the foreground image so the two line up.
        params2.height = (ScreenUtils.getScreenWidth(getContext()) * 480 / 1125);
        img_pic_bg.setLayoutParams(params2);

        // Starts from the cached balance; handleChargeEvent refreshes it after a draw or a top-up.
        tv_gold.setText(NumberUtils.formatInteger(UserInfoManager.getInstance().getGold()));
        start();
        // Paired with the unregister in onDismiss.
        EventBus.getDefault().register(this);
    }

    /**
     * Loads the idle images from assets. It also runs after each draw to replace the box.svga
     * animation on img_pic.
     */
    private void start() {
        RequestOptions options = new RequestOptions().placeholder(R.color.transparent);
        ImageLoader2.loadImage(getContext(), "file:///android_asset/maoxianhe.webp", img_pic, options, null);
        ImageLoader2.loadImage(getContext(), "file:///android_asset/ditu.webp", img_pic_bg, options, null);
    }

    private void initData(BoxHomeRespBean.DataBean data) {
        if (ListUtils.isNotEmpty(data.getBoxCoins())) {
            for (BoxLotterieModel datum : data.getBoxCoins()) {
                // Only lottery types 1, 5 and 10 have price rows; entries of any other type are
                // skipped.
                if (datum.getLotteryType() == 1) {
                    tv_price1.setText(datum.getCoin() + "金币");
                    lay_coin_1.setVisibility(View.VISIBLE);
                } else if (datum.getLotteryType() == 5) {
                    tv_price5.setText(datum.getCoin() + "金币");
                    lay_coin_5.setVisibility(View.VISIBLE);
                } else if (datum.getLotteryType() == 10) {
                    tv_price10.setText(datum.getCoin() + "金币");
                    lay_coin_10.setVisibility(View.VISIBLE);
                }
            }
        }
        if (StringUtils.isEmpty(data.getRankUrl())) {
            lay_ranking.setVisibility(View.GONE);
        } else {
            lay_ranking.setVisibility(View.VISIBLE);
        }
        if (ListUtils.isNotEmpty(data.getBroadcast())) {
            // A single entry is doubled so the flipper has two identical children and keeps
            // cycling instead of showing one static view.
            if (ListUtils.size(data.getBroadcast()) == 1) {
                data.getBroadcast().addAll(data.getBroadcast());
            }
            for (BoxBroadModel datum : data.getBroadcast()) {
                View view = inflate(getContext(), R.layout.lay_box_broad, null);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_gift_name = view.findViewById(R.id.tv_gift_name);
                tv_name.setText(datum.getNickName());
                tv_gift_name.setText(datum.getItemName());
                fl_inner.addView(view);
            }
            // Each broadcast line stays for 2 seconds before flipping to the next.
            fl_inner.setFlipInterval(2_000);
            fl_inner.startFlipping();
        }
        luckGiftAdapter.setGifts(data.getRewardsList());
        // Scrolling starts only once data is bound; onDismiss cancels it.
        recyclerview.startPolling();
        // Lucky value comes from a separate request and is filled in when that request answers.
        getBoxLuckyRewards();
    }


    /**
     * 获取幸运值和幸运奖励
     */
    private void getBoxLuckyRewards() {
        // Runs at bind time, after each draw and after a reward claim. Failures are ignored, so
        // the bar keeps its last values.
        new NewBoxPresenter().fetchLuckyRewards(activityId, new HttpCallback<BoxLuckyRespBean>() {
            @Override
            public void onSuccess(BoxLuckyRespBean data) {
                handleLuckyRewards(data);
            }

            public void handleLuckyRewards(BoxLuckyRespBean t) {
                // A non-zero result code or missing data leaves the lucky text, bar and button as
                // they were.
                if (t != null && t.getResultCode() == 0 && t.getData() != null) {
                    tv_luck.setText(t.getData().getLuckyValue() + "");
                    progressBar.setMax(t.getData().getMaxLucky());
                    progressBar.setProgress(t.getData().getLuckyValue());
                    int screenWidth = ScreenUtils.getScreenWidth(getContext());
                    // The bar width is set to the screen width minus 90 dp, e.g. 1080 px minus 270
                    // px at 3x density = 810 px.
                    int width = screenWidth - ScreenUtils.dpToPx(getContext(), 90);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                    params.width = width;
                    progressBar.setLayoutParams(params);
                    mRewardModel = t.getData().getLuckyReward();
                    // The claim button shows and pulses only when the lucky value has reached the
                    // maximum and a reward exists, e.g. 100 of 100 with a reward. At 99 of 100, or
                    // with no reward, it is hidden.
                    if (t.getData().getLuckyValue() >= t.getData().getMaxLucky() && mRewardModel != null) {
                        box_luck_receive.setVisibility(View.VISIBLE);
                        ViewAnimator.getInstance().scaleRepeat(box_luck_receive, 0.9f, 400, null);
                    } else {
                        box_luck_receive.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(HttpError httpError) {

            }
        });
    }


    private class BoxHomeCallback extends HttpCallback<BoxHomeRespBean> {
        @Override
        public void onSuccess(BoxHomeRespBean data) {
            handleBoxHome(data);
        }

        public void handleBoxHome(BoxHomeRespBean t) {
            // A missing body or data is reported through onDataError with an empty HttpError, the
            // same path as a network failure.
            if (t != null && t.getData() != null) {
                onDataSuccess(t.getData());
            } else {
                HttpError error = new HttpError();
                onDataError(error);
            }
        }

        @Override
        public void onFailure(HttpError httpError) {
            onDataError(httpError);
        }
    }

    /**
     * Disables all three draw buttons together, so no second draw can start while one is in
     * flight.
     */
    private void setEnabledRandom(boolean isEnabled) {
        lay_random_1.setEnabled(isEnabled);
        lay_random_5.setEnabled(isEnabled);
        lay_random_10.setEnabled(isEnabled);
    }

    /**
     * Buttons stay disabled until getBoxRandom re-enables them. The request is sent 1000 ms after
     * the box animation finishes loading, so it plays before the result appears.
     */
    private void startOpen(final int lotteryType) {
        setEnabledRandom(false);
        RequestOptions options = new RequestOptions().placeholder(R.color.transparent);
        ImageLoader2.loadImage(getContext(), "file:///android_asset/box.svga", img_pic, options, new ImageLoader2.ImageLoadCallbackAdapter() {
            @Override
            public void onLoadSuccess(String tag) {
                img_pic.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // lotteryType is final so the delayed runnable can pass the same count (1,
                        // 5 or 10) to the request.
                        getBoxRandom(lotteryType);
                    }
                }, 1000);
            }
        });
    }

    /** 领取幸运奖励 */
    private void getBoxLucky() {
        // With no reward from the last lucky-value response there is nothing to claim, so no
        // loading dialog is shown.
        if (mRewardModel == null) {
            return;
        }
        // The success and failure paths both dismiss this dialog.
        showBaseLoadingDialog();
        new NewBoxPresenter().receiveLucky(activityId, roomId, mRewardModel.getRewardKey(), mRewardModel.getReceiveKey(), new HttpCallback<BoxLuckyReceiveRespBean>() {
            @Override
            public void onSuccess(BoxLuckyReceiveRespBean data) {
                handleLuckyReceive(data);
            }

            public void handleLuckyReceive(BoxLuckyReceiveRespBean t) {
                if(t != null){
                    // A successful claim shows the received gifts and reloads the lucky value,
                    // which resets the bar and hides the button.
                    if(t.getResultCode() == 0){
                        LuckyGiftDialog dialog = new LuckyGiftDialog(getContext());
                        dialog.setLuckyGifts(t.getData().getRewards());
                        dialog.show();
                        getBoxLuckyRewards();
                        ToastUtils.showToast("领取成功");
                    }else{
                        ToastUtils.showToast(t.getMessage());
                    }
                }else{
                    ToastUtils.showToast("领取失败");
                }
                dismissBaseLoadingDialog();
            }

            @Override
            public void onFailure(HttpError httpError) {
                dismissBaseLoadingDialog();
                if(httpError != null){
                    ToastUtils.showToast(httpError.getMessage());
                }else{
                    ToastUtils.showToast("领取失败");
                }
            }
        });
    }

    /**
     * Called from startOpen's delayed runnable. Both outcomes end by re-enabling the buttons and
     * restoring the idle image, but only while the parent dialog is still showing.
     */
    private void getBoxRandom(final int lotteryType) {
        new NewBoxPresenter().fetchRandom(activityId, roomId, lotteryType, new HttpCallback<BoxRandomRespBean>() {
            @Override
            public void onSuccess(BoxRandomRespBean data) {
                handleRandom(data);
            }

            public void handleRandom(BoxRandomRespBean t) {
                if (t != null) {
                    if(t.getResultCode() == 0 && t.getData() != null){
                        // Refreshes the lucky value. The account reload then posts a ChargeEvent,
                        // which handleChargeEvent uses to update the gold label.
                        getBoxLuckyRewards();
                        (new UserInfoPresenter()).requestAccountInfo(() -> EventBus.getDefault().post(new ChargeEvent()), ChannelUtils2.getChannel());
                        // Passes this view and the lottery type on to the result dialog.
                        RandomBoxDialog dialog = new RandomBoxDialog(getContext(), NewBoxView.this, lotteryType);
                        dialog.setGifts(t.getData().getRewards());
                        dialog.show();
                    }else{
                        ToastUtils.showToast(t.getMessage());
                    }
                } else {
                    ToastUtils.showToast("抽奖失败");
                }
                // When the dialog was closed during the request, the view is left as is and the
                // buttons stay disabled.
                if (!mNewBoxDialog.isShowing()) {
                    return;
                }
                setEnabledRandom(true);
                start();
            }

            @Override
            public void onFailure(HttpError httpError) {
                if (httpError != null) {
                    ToastUtils.showToast(httpError.getMessage());
                } else {
                    ToastUtils.showToast("抽奖失败");
                }
                if (!mNewBoxDialog.isShowing()) {
                    return;
                }
                setEnabledRandom(true);
                start();
            }
        });
    }

    /**
     * i is the lottery type (1, 5 or 10). Nothing happens without data or without a coin entry of
     * that type.
     */
    public void onClickRandom(int i) {
        if (dataBean == null) {
            return;
        }
        if (ListUtils.isEmpty(dataBean.getBoxCoins())) {
            return;
        }
        BoxLotterieModel data = null;
        for (BoxLotterieModel datum : dataBean.getBoxCoins()) {
            if (datum.getLotteryType() == i) {
                data = datum;
                break;
            }
        }
        if (data == null) {
            return;
        }
        // Records a stat event for the attempted draw before any balance check.
        ActionRequest500702 request = new ActionRequest500702();
        request.putExtra("lotteryType", data.getLotteryType() + "");
        request.putExtra("lotteryType", data.getLotteryType() + "");
        request.putExtra("coin", data.getCoin() + "");
        request.putExtra("roomId", roomId + "");
        request.putExtra("uid", UserInfoManager.getInstance().getUid() + "");
        request.onEvent(getContext());
        final long xiaohaoCoin = data.getCoin();
        // Gold is checked first, then Maoqiu at 100 coins each. With cost 500, gold 300 and Maoqiu
        // 10: 500 > 300, but 500 <= 1000, so the Maoqiu branch runs.
        if (xiaohaoCoin <= UserInfoManager.getInstance().getGold() * 1.00) {
            startOpen(i);
        } else if (xiaohaoCoin <= UserInfoManager.getInstance().getMaoqiu() * 100) {
            // The notice appears once. The flag is saved before the dialog opens, so later draws
            // of this kind start at once, and this draw starts when the notice is confirmed.
            if (AppSettings.getInstance().isBoxTips()) {
                startOpen(i);
            } else {
                AppSettings.getInstance().setBoxTips(true);
                AlertDialog.create(getContext())
                    .setContent("金币不足的时候将直接使用毛球进行抽奖")
                    .setRightButtonTitle("知道了")
                    .setRightButtonClicklistener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startOpen(i);
                    }
                }).setSingleButton(true)
                    .show();
            }
        } else {
            // When neither balance covers the cost, the charge dialog opens preset to the draw's
            // price instead of drawing.
            AlertDialog.create(getContext())
                .setContent("您当前钱包余额不足，请先进行充值")
                .setRightButtonTitle("立即充值")
                .setRightButtonClicklistener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (giftChargeMoneyDialog != null && giftChargeMoneyDialog.isShowing()) {
                        giftChargeMoneyDialog.dismiss();
                    }
                    giftChargeMoneyDialog = GiftChargeMoneyDialog.createWithPrice(getContext(), xiaohaoCoin);
                    giftChargeMoneyDialog.show();
                }

            }).show();
        }
    }

    /**
     * Does nothing when the context is not a BaseActivity; the same holds for
     * showBaseLoadingDialog.
     */
    private void dismissBaseLoadingDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissBaseLoadingDialog();
        }
    }

    private void showBaseLoadingDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showBaseLoadingDialog();
        }
    }

    /**
     * One handler for every clickable child registered in initView, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.box_luck_receive:   //领取幸运奖励
                getBoxLucky();
                break;
            case R.id.lay_backpack:
                // Sends a GiftEvent with its all, refresh and tab flags set, then closes the box
                // dialog.
                GiftEvent giftEvent = new GiftEvent();
                giftEvent.isAll = true;
                giftEvent.isRefresh = true;
                giftEvent.tabId = 101;
                EventBus.getDefault().post(giftEvent);
                mNewBoxDialog.dismiss();
                break;
            case R.id.lay_gold:
                if (giftChargeMoneyDialog != null && giftChargeMoneyDialog.isShowing()) {
                    giftChargeMoneyDialog.dismiss();
                }
                // Opens the plain charge dialog, unlike the draw path, which presets a price.
                giftChargeMoneyDialog = GiftChargeMoneyDialog.create(getContext());
                giftChargeMoneyDialog.show();
                break;
            case R.id.lay_jackpot:
                if (dataBean == null) {
                    return;
                }
                // The jackpot dialog lists the same rewards as the scrolling prize list.
                JackpotDialog fl = new JackpotDialog(getContext(), dataBean.getRewardsList());
                fl.show();
                break;
            case R.id.lay_random_1:
                onClickRandom(1);
                break;
            case R.id.lay_random_5:
                onClickRandom(5);
                break;
            case R.id.lay_random_10:
                onClickRandom(10);
                break;
            case R.id.lay_rules:
                if (dataBean == null) {
                    return;
                }
                BoxRulesDialog dialog = new BoxRulesDialog(getContext());
                dialog.setRules(dataBean.getRule());
                dialog.show();
                break;
            case R.id.lay_ranking:
                // The button is hidden when rankUrl is empty; this repeats that check before the
                // web dialog opens.
                if (StringUtils.isEmpty(dataBean.getRankUrl())) {
                    return;
                }
                BoxWebDialog dialog1 = new BoxWebDialog(getContext(), dataBean.getRankUrl());
                dialog1.show();
                break;
        }

    }



    /**
     * Runs on the main thread. tv_gold is null until initView has run, and the label is refreshed
     * from the cached balance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChargeEvent(ChargeEvent event) {
        if (tv_gold != null) {
            tv_gold.setText(NumberUtils.formatInteger(UserInfoManager.getInstance().getGold()));
        }
    }
}
