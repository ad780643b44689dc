/*
 * Shows a zodiac guessing round: a circle of constellation items, a horizontal gift list, a
 * broadcast ticker, a countdown and SVGA animations. Home data from SzcycPresenter arrives in
 * bindView. On the first valid bind, initView wires the views once; on every valid bind, initData
 * lays out the round by its state. State 1 accepts gifts and runs the per-second timeRunnable;
 * other states wait and schedule loadRunnable to fetch the data again. The listeners, the
 * runnables and the EventBus handler all share dataBean, the isInit and isDismiss flags and the
 * selected gift, and onDismiss must be called to stop the animations and callbacks and to
 * unregister from EventBus.
 */
package com.briladex.play.action.szcyc.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.action.box.BoxWebDialog;
import com.briladex.play.action.szcyc.GiftAdapter;
import com.briladex.play.action.szcyc.GiftNumDialog;
import com.briladex.play.action.szcyc.RecordDialog;
import com.briladex.play.action.szcyc.network.BroadcastsModel;
import com.briladex.play.action.szcyc.network.CircleModel;
import com.briladex.play.action.szcyc.network.SzcycGiftModel;
import com.briladex.play.action.szcyc.network.SzcycGiftRespBean;
import com.briladex.play.action.szcyc.network.SzcycGuessRespBean;
import com.briladex.play.action.szcyc.network.SzcycPresenter;
import com.briladex.play.action.szcyc.network.SzcycRespBean;
import com.briladex.play.chatroom.base.fleet.PopupHelper;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.event.ShowBoxFromCycEvent;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.ImageConfig.ImageLoadConfig;
import com.briladex.play.common.view.NoIconLoadingView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.ui.data.LoadingView;
import com.briladex.play.ui.data.SimpleDataView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class SzcycView extends SimpleDataView<SzcycRespBean.DataBean> implements View.OnClickListener, CircleMenuLayout.CircleAnimationListener {
    /**
     * 时差
     */
    private long timeMillis;
    /**
     * All view fields are null until initView first runs, which is why onDismiss checks the SVGA
     * views before touching them.
     */
    private View img_wait_time, lay_get_gift, lay_progress;
    private RecyclerView gift_list;
    private View get_gift;
    private CircleMenuLayout lay_szcyc_circle;
    private ImageView szcyc_more, img_progress_title;
    private SVGAImageView img_szcyc_track, img_szcyc_light, img_szcyc_time;
    private TextView tv_time, tv_desc;
    private View lay_broadcast;
    private ViewFlipper fl_inner;
    private Context context;
    private GiftAdapter adapter;
    /**
     * Set only after the first bind with valid data; from then on, initView and initFlipper return
     * at once and addCircleView updates its items in place.
     */
    private boolean isInit;
    /**
     * Never cleared here; once set, postLoadDelayed and postTimeDelayed schedule nothing, so no
     * reload or countdown runs after the window closes.
     */
    private boolean isDismiss;//窗口关闭
    /**
     * The latest valid home data; it is read by the click listeners, the countdown and the
     * guess-animation callback.
     */
    private SzcycRespBean.DataBean dataBean;
    /**
     * The gift and count confirmed in GiftNumDialog; they stay set until the next gift click and
     * are added to any constellation item clicked meanwhile.
     */
    private SzcycGiftModel selectSzcycGiftModel;
    private int selectSzcycGiftNum;

    /**
     * Returns server-aligned time by adding the stored offset back to the local clock. For
     * example, if the offset is 1000 and the local clock reads 5000, this returns 6000.
     */
    public long getTimeMillis() {
        return timeMillis + System.currentTimeMillis();
    }

    /**
     * Stores server time minus the local clock, so getTimeMillis can track server time as the
     * local clock advances.
     */
    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis - System.currentTimeMillis();
    }

    public SzcycView(Context context) {
        this(context, null);
    }

    public SzcycView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected Observable createDataMiner(HttpCallback callback) {
        return new SzcycPresenter().getSzcycHome();
    }

    @Override
    protected View createView(Context context) {
        return inflate(getContext(), R.layout.view_szcyc_main, null);
    }

    @Override
    protected LoadingView createLoadingView(Context context) {
        return new NoIconLoadingView(context);
    }

    @Override
    protected SzcycRespBean.DataBean getDataFromMiner(SzcycRespBean.DataBean data) {
        if (dataBean == null || ListUtils.isEmpty(dataBean.getConstellations()))
            postLoadDelayed(5000);

        data.getConstellations().get(0);
        return super.getDataFromMiner(data);
    }

    @Override
    public void onDataError(HttpError error) {
        super.onDataError(error);
        postLoadDelayed(5000);
    }

    @Override
    protected void bindView(View contentView, SzcycRespBean.DataBean data) {
        if (data == null || !ListUtils.isNotEmpty(data.getConstellations())) {
            postLoadDelayed(5000);
            return;
        }
        // The state is captured before dataBean is overwritten. On the first bind it is -1, so
        // initData treats any waiting state as a change and starts the circle animation.
        int oldState = dataBean != null ? dataBean.getState() : -1;
        dataBean = data;
        // initView must come before initData, which uses the views. isInit is set only afterwards,
        // so the first pass builds the circle items and the flipper.
        initView(contentView);
        initData(oldState);
        isInit = true;
    }

    /**
     * Stops the circle, all three SVGA animations, both pending runnables and the EventBus
     * subscription. Because isDismiss is set first, the runnables cannot reschedule themselves.
     */
    public void onDismiss() {
        isDismiss = true;
        if (lay_szcyc_circle != null) {
            lay_szcyc_circle.disable();
        }
        if (null != img_szcyc_track) {
            img_szcyc_track.setVisibility(GONE);
            img_szcyc_track.stopAnimation(true);
            img_szcyc_track.setImageDrawable(null);
        }
        if (null != img_szcyc_light) {
            img_szcyc_light.setVisibility(GONE);
            img_szcyc_light.stopAnimation(true);
            img_szcyc_light.setImageDrawable(null);
        }
        if (null != img_szcyc_time) {
            img_szcyc_time.setVisibility(GONE);
            img_szcyc_time.stopAnimation(true);
            img_szcyc_time.setImageDrawable(null);
        }
        TaskUtils.removeMainCallbacks(loadRunnable);
        TaskUtils.removeMainCallbacks(timeRunnable);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSzcycGuessRespBean(SzcycGuessRespBean szcycGuessRespBean) {
        if (szcycGuessRespBean == null) {
            return;
        }
        if (ListUtils.isNotEmpty(szcycGuessRespBean.getCycRes())) {//竞猜成功刷新礼物
            startGiftLoad();
        }
        lay_szcyc_circle.stopAnimation();

    }

    /**
     * Runs its body once per view, because bindView sets isInit. Registering with EventBus here
     * rather than per bind avoids registering the same subscriber twice.
     */
    private void initView(View view) {
        if (isInit) return;
        get_gift = view.findViewById(R.id.get_gift);
        lay_get_gift = view.findViewById(R.id.lay_get_gift);
        lay_broadcast = view.findViewById(R.id.lay_broadcast);
        fl_inner = (ViewFlipper) view.findViewById(R.id.fl_inner);
        lay_progress = view.findViewById(R.id.lay_progress);
        img_wait_time = view.findViewById(R.id.img_wait_time);
        img_progress_title = (ImageView) view.findViewById(R.id.img_progress_title);
        tv_time = (TextView) view.findViewById(R.id.tv_time);

        img_szcyc_track = (SVGAImageView) view.findViewById(R.id.img_szcyc_track);
        img_szcyc_light = (SVGAImageView) view.findViewById(R.id.img_szcyc_light);
        img_szcyc_time = (SVGAImageView) view.findViewById(R.id.img_szcyc_time);

        lay_szcyc_circle = (CircleMenuLayout) view.findViewById(R.id.lay_szcyc_circle);
        szcyc_more = (ImageView) view.findViewById(R.id.szcyc_more);
        gift_list = (RecyclerView) view.findViewById(R.id.gift_list);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_szcyc_track.getLayoutParams();
        // For example, on a 1080 px screen at density 3, 35dp is 105 px, so the width is 975 px
        // and the height is 975 * 1263 / 1080 = 1140 px. Multiplying before dividing keeps the
        // integer result precise.
        params.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 35);
        params.height = params.width * 1263 / 1080;
        img_szcyc_track.setLayoutParams(params);

        szcyc_more.setOnClickListener(this);
        lay_szcyc_circle.setOnCircleAnimationListener(this);
        get_gift.setOnClickListener(this);
        gift_list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new GiftAdapter(context);
        gift_list.setAdapter(adapter);
        adapter.setOnGiftClickListener(new GiftAdapter.OnGiftClickListener() {
            @Override
            public void onGiftClick(final SzcycGiftModel szcycGiftModel) {
                if (dataBean == null) return;
                if (szcycGiftModel.getCount() == 0) return;
                selectSzcycGiftModel = null;
                selectSzcycGiftNum = 0;
                adapter.setSelectedId(0);
                adapter.notifyDataSetChanged();
                if (dataBean.getState() != 1) {
                    ToastUtils.showToast("请等待下一轮");
                    return;
                }
                final CircleItemView selectView = lay_szcyc_circle.getSelectView();
                // If a constellation is already selected and holds no gift, the chosen count goes
                // straight onto it. Otherwise the gift is only remembered until a constellation is
                // clicked.
                if (selectView != null && selectView.isGiftEmpty()) {//选好数量后直接加到当前星座
                    final GiftNumDialog dialog = new GiftNumDialog(getContext(), szcycGiftModel);
                    dialog.setOnNumConfirmListener(new GiftNumDialog.OnNumConfirmListener() {
                        @Override
                        public void onNumConfirm(SzcycGiftModel chosenModel, int num) {
                            // The count is also saved in AppSettings under the gift's item id.
                            selectSzcycGiftModel = szcycGiftModel;
                            selectSzcycGiftNum = num;
                            AppSettings.getInstance().setLastSelectedCount(szcycGiftModel.getItemId(), num);
                            adapter.setSelectedId(chosenModel.getItemId());
                            adapter.notifyDataSetChanged();
                            selectView.tryAddGift(szcycGiftModel, num);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    final GiftNumDialog dialog = new GiftNumDialog(getContext(), szcycGiftModel);
                    dialog.setOnNumConfirmListener(new GiftNumDialog.OnNumConfirmListener() {
                        @Override
                        public void onNumConfirm(SzcycGiftModel chosenModel, int num) {
                            selectSzcycGiftModel = szcycGiftModel;
                            selectSzcycGiftNum = num;
                            AppSettings.getInstance().setLastSelectedCount(szcycGiftModel.getItemId(), num);
                            adapter.setSelectedId(chosenModel.getItemId());
                            adapter.notifyDataSetChanged();
                            ToastUtils.showToast("礼物选择成功，请在上方选择星座");
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        // 占位的透明图
        RequestOptions imgOptions = new RequestOptions().placeholder(R.color.transparent).override(ImageLoadConfig.width, ImageLoadConfig.height);
        // All three animations load from the app's assets. The light animation starts unlit and is
        // swapped by onStartAnimation and onStopAnimation.
        ImageLoader2.loadImage(context, "file:///android_asset/szcyc_track.svga", img_szcyc_track, imgOptions, null);
        ImageLoader2.loadImage(context, "file:///android_asset/szcyc_no_light.svga", img_szcyc_light, imgOptions, null);
        ImageLoader2.loadImage(context, "file:///android_asset/szcyc_time.svga", img_szcyc_time, imgOptions, null);

        startGiftLoad();
        EventBus.getDefault().register(this);
    }

    /**
     * Each call uses a new presenter. A failed request leaves the current list unchanged.
     */
    private void startGiftLoad() {
        new SzcycPresenter().listGifts(new HttpCallback<SzcycGiftRespBean>() {
            @Override
            public void onSuccess(SzcycGiftRespBean giftRespBean) {
                onGiftsLoaded(giftRespBean);
            }

            @Override
            public void onFailure(HttpError error) {

            }

            public void onGiftsLoaded(SzcycGiftRespBean giftRespBean) {
                // The response is applied only when the result code is 0 and data is present. An
                // empty or missing item list shows the get-gift layout, whose button posts
                // ShowBoxFromCycEvent.
                if (giftRespBean == null || giftRespBean.getResultCode() != 0 || giftRespBean.getData() == null)
                    return;
                tv_desc.setText(giftRespBean.getData().getIntro());
                adapter.setGifts(giftRespBean.getData().getItems());
                if (giftRespBean.getData().getItems() == null || giftRespBean.getData().getItems().size() == 0) {
                    lay_get_gift.setVisibility(VISIBLE);
                } else {
                    lay_get_gift.setVisibility(GONE);
                }
            }
        });

    }

    /**
     * The offset is updated from the server's current time before anything starts counting down.
     * State 1 resets the circle and shows the progress bar. State 3 marks the winning item,
     * converting its 1-based number to a 0-based position. Every other state waits and reloads at
     * the round's end.
     */
    private void initData(int oldState) {
        if (dataBean == null || !ListUtils.isNotEmpty(dataBean.getConstellations())) {
            lay_szcyc_circle.stopAnimation();
            return;
        }
        setTimeMillis(dataBean.getCurrTime());
        addCircleView();
        initFlipper();

        if (dataBean.getState() == 1) {//正常状态
            lay_progress.setVisibility(VISIBLE);
            img_wait_time.setVisibility(GONE);
            img_progress_title.setImageResource(R.drawable.szcyc_progress_title);
            lay_szcyc_circle.reset();
            postTimeDelayed(0);
        } else if (dataBean.getState() == 3) {
            if (dataBean.getGuessRight() != null) {
                lay_szcyc_circle.setGuessRight(dataBean.getGuessRight() - 1);
            }
            postTimeDelayed(0);
        } else {//非下注状态
            // The wait image and circle animation start only when the state changes, so a reload
            // during the same waiting phase does not restart the spin.
            if (dataBean.getState() != oldState) {
                lay_progress.setVisibility(GONE);
                img_wait_time.setVisibility(VISIBLE);
                lay_szcyc_circle.startAnimation();
            }
            // For example, if endTime is 60000 and currTime is 45000, the reload runs in 15000 ms.
            // If the end has already passed, it runs after 10 ms.
            long diff = dataBean.getEndTime() - dataBean.getCurrTime();
            postLoadDelayed(diff <= 0 ? 10 : diff);
        }

    }

    /**
     * Runs only on the first bind, so broadcasts that arrive in later data are not added to the
     * flipper.
     */
    private void initFlipper() {
        if (isInit) return;
        if (dataBean == null) {
            lay_broadcast.setVisibility(GONE);
            return;
        }

        if (ListUtils.isNotEmpty(dataBean.getBroadcasts())) {
            lay_broadcast.setVisibility(VISIBLE);
            // A single broadcast is added to the list again, which modifies dataBean's own list,
            // so the flipper has two children to alternate between every 2 s.
            if (ListUtils.size(dataBean.getBroadcasts()) == 1) {
                dataBean.getBroadcasts().addAll(dataBean.getBroadcasts());
            }
            for (BroadcastsModel broadcast : dataBean.getBroadcasts()) {
                View innerView = inflate(context, R.layout.lay_szcyc_broad, null);
                TextView tv_name = (TextView) innerView.findViewById(R.id.tv_name);
                TextView tv_gift_name = (TextView) innerView.findViewById(R.id.tv_gift_name);
                tv_name.setText(broadcast.getNickname());
                // For example, item name Rose with number 3 shows as “Rosex3”.
                tv_gift_name.setText("“" + broadcast.getItemName() + "x" + broadcast.getItemNum() + "”");
                fl_inner.addView(innerView);
            }
            fl_inner.setFlipInterval(2000);
            fl_inner.startFlipping();
        } else {
            lay_broadcast.setVisibility(GONE);
        }
    }

    /**
     * On the first bind, this creates one CircleItemView per constellation and wires its
     * listeners. Later binds find each existing item at position index - 1 and swap in the new
     * model, and they skip constellations with no matching item.
     */
    private void addCircleView() {
        if (dataBean == null || !ListUtils.isNotEmpty(dataBean.getConstellations())) return;
        if (isInit) {
            for (final CircleModel circleModel : dataBean.getConstellations()) {
                CircleItemView view = lay_szcyc_circle.getItemView(circleModel.getIndex() - 1);
                if (view != null) view.setCircleModel(circleModel);
            }
        } else {
            lay_szcyc_circle.removeAllViews();
            for (final CircleModel circleModel : dataBean.getConstellations()) {
                CircleItemView itemView = new CircleItemView(context, circleModel);
                lay_szcyc_circle.addView(itemView);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks count only in state 1. The item is selected first, so
                        // getSelectView returns it when a remembered gift and positive count are
                        // added.
                        if (dataBean == null || dataBean.getState() != 1)
                            return;
                        lay_szcyc_circle.selectItem(circleModel.getIndex() - 1);
                        CircleItemView view = lay_szcyc_circle.getSelectView();
                        if (view != null && selectSzcycGiftModel != null && selectSzcycGiftNum > 0) {
                            view.addGift(selectSzcycGiftModel, selectSzcycGiftNum);
                        }
                    }
                });
                itemView.setOnSzcycGiftListener(new CircleItemView.SzcycGiftListener() {
                    @Override
                    public void onGiftAdded(SzcycGiftModel szcycGiftModel, int num) {
                        // Deducts the model's item number (not num) from the first gift with the
                        // same item id. For example, a count of 10 with an item number of 3
                        // becomes 7.
                        if (ListUtils.isNotEmpty(adapter.getGifts())) {
                            for (SzcycGiftModel giftModel : adapter.getGifts()) {
                                if (giftModel.getItemId() == szcycGiftModel.getItemId()) {
                                    giftModel.setCount(giftModel.getCount() - szcycGiftModel.getItemNum());
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public void onGiftRemoved(SzcycGiftModel szcycGiftModel, int num) {
                        if (ListUtils.isNotEmpty(adapter.getGifts())) {
                            for (SzcycGiftModel giftModel : adapter.getGifts()) {
                                if (giftModel.getItemId() == szcycGiftModel.getItemId()) {
                                    giftModel.setCount(giftModel.getCount() + szcycGiftModel.getItemNum());
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }
                });

            }

        }
    }

    /**
     * The popup has two entries, the record dialog and the rules web page; each one closes the
     * popup after opening its screen.
     */
    private void showPopup(View anchor) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.szcyc_more_popup, null);
        final PopupWindow popupWindow = PopupHelper.showPopup(context, contentView, anchor, 0, 0);
        contentView.findViewById(R.id.tv_record).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new RecordDialog(context).show();
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_rule).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new BoxWebDialog(context, UrlConfig.szcycRuleUrl).show();
                popupWindow.dismiss();
            }
        });
    }

    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            startLoad(false);
        }
    };

    /**
     * Removing before posting keeps at most one reload pending. Nothing is posted once the view is
     * dismissed.
     */
    private void postLoadDelayed(long delay) {
        if (isDismiss) return;
        TaskUtils.removeMainCallbacks(loadRunnable);
        TaskUtils.runOnMainDelayed(loadRunnable, delay);
    }

    /**
     * Counts down against server-aligned time. For example, 4500 ms left shows "4s" and the task
     * runs again in a second. With 800 ms left it shows "0s" and reloads in 800 ms; with no time
     * left it reloads at once.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (dataBean != null) {
                long diff = dataBean.getEndTime() - getTimeMillis();
                if (diff > 1000) {
                    tv_time.setText(diff / 1000 + "s");
                    postTimeDelayed(1000);
                } else {
                    tv_time.setText("0s");
                    postLoadDelayed(diff <= 0 ? 0 : diff);
                }
            }
        }
    };

    /**
     * Like postLoadDelayed, this keeps at most one countdown task pending and does nothing after
     * dismissal.
     */
    private void postTimeDelayed(long delay) {
        if (isDismiss) return;
        TaskUtils.removeMainCallbacks(timeRunnable);
        TaskUtils.runOnMainDelayed(timeRunnable, delay);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.szcyc_more:
                showPopup(v);
                break;
            case R.id.get_gift:
                EventBus.getDefault().post(new ShowBoxFromCycEvent());
                break;
        }
    }

    @Override
    public void onStartAnimation() {
        if (null != img_szcyc_light) {
            img_szcyc_light.stopAnimation(true);
            img_szcyc_light.setImageDrawable(null);
        }
        RequestOptions imgOptions = new RequestOptions().placeholder(R.color.transparent).override(ImageLoadConfig.width, ImageLoadConfig.height);

        ImageLoader2.loadImage(getContext(), "file:///android_asset/szcyc_light.svga", img_szcyc_light, imgOptions, null);
    }

    @Override
    public void onStopAnimation() {
        if (null != img_szcyc_light) {
            img_szcyc_light.stopAnimation(true);
            img_szcyc_light.setImageDrawable(null);
        }
        RequestOptions imgOptions = new RequestOptions().placeholder(R.color.transparent).override(ImageLoadConfig.width, ImageLoadConfig.height);

        ImageLoader2.loadImage(getContext(), "file:///android_asset/szcyc_no_light.svga", img_szcyc_light, imgOptions, null);
    }

    @Override
    public void onStopGuessAnimation() {
        if (dataBean != null && dataBean.getState() == 3 &&
                dataBean.getGuessRight() != null) {
            lay_progress.setVisibility(VISIBLE);
            img_wait_time.setVisibility(GONE);
            img_progress_title.setImageResource(R.drawable.szcyc_next_progress_title);
            CircleItemView view = lay_szcyc_circle.getItemView(dataBean.getGuessRight() - 1);
            if (view != null) view.setSvgaAnimation(true);
        }
    }

}
