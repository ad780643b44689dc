/*
 * Shows a dispatched order's candidates and lets the user pick one or cancel the order. bindOrder
 * stores the order data, shows its note and candidate count, wires the select button and starts a
 * countdown that ticks every second. loadMore and loadPage fetch candidates in batches of 20 into
 * godModels, and refreshPager rebuilds both the pager of OrderGodItemView pages and the horizontal
 * avatar strip from that shared list. While fewer candidates are loaded than the order's count,
 * the pager gets one trailing OrderGodLoadView that calls loadMore when shown. bindOrder does not
 * load anything itself, so the first batch needs an outside call to loadMore after bindOrder. The
 * countdown runs until stopCountdown is called.
 */
package com.briladex.play.activity.ordergrab.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.order.commit.OrderCommitDialog;
import com.briladex.play.activity.ordergrab.network.CancelOrderEvent;
import com.briladex.play.activity.ordergrab.network.MyOrderRespBean;
import com.briladex.play.activity.ordergrab.network.OrderGodModel;
import com.briladex.play.activity.ordergrab.network.OrderGrabPresenter;
import com.briladex.play.activity.ordergrab.network.OrderGrabService;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.AskDialog;
import com.briladex.play.event.playmate.Request200616;
import com.briladex.play.event.playmate.Request200617;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.viewpager.BasePagerAdapter;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.ui.viewpager.Page;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.TaskUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OrderGodSelectView extends LinearLayout {
    private MViewPager viewPager;
    private TextView goldTimeView, godSelectNumView;
    private TextView requirementView;
    private RecyclerView recyclerView;
    private GodAvatarAdapter adapter;

    /**
     * Scale bounds for the page transformer: the focused page is drawn at full size and its
     * neighbours shrink toward 0.85.
     */
    private float maxScale = 1.0f;
    private float minScale = 0.85f;

    /**
     * Stays null until bindOrder runs. While it is null, loadMore, getCount and the countdown tick
     * do nothing.
     */
    private MyOrderRespBean.DataBean orderData;
    private ArrayList<OrderGodModel> godModels;
    private BasePagerAdapter pagerAdapter;
    /**
     * Set while a batch request is in flight and cleared on both success and failure, so a failed
     * request does not block later loads.
     */
    private boolean loading;

    public OrderGodSelectView(Context context) {
        this(context, null);
    }


    public OrderGodSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private TextView selectView;
    private AskDialog dialog;
    /**
     * Set when select is tapped and read later by the order dialog's listener when it fires, not
     * at tap time.
     */
    private OrderGodModel godModel;

    private void initView(Context context) {
        inflate(context, R.layout.lay_order_god_select, this);
        viewPager = findViewById(R.id.viewpager);
        goldTimeView = findViewById(R.id.tv_gold_time);
        godSelectNumView = findViewById(R.id.tv_god_select_num);
        requirementView = findViewById(R.id.tv_gold_requirement);
        selectView = findViewById(R.id.tv_select);
        recyclerView = findViewById(R.id.recyclerview);
        findViewById(R.id.tv_gold_cancel).setOnClickListener(view -> showCancelDialog());
        godModels = new ArrayList<>();
        // Trace: with position 0.15, pos is 0 and the scale is 1.0. With position 0, pos is -0.15
        // and the scale is 0.9775. With position 1, pos is 0.85 and the scale is 0.8725. Pages
        // beyond position 1.15 get minScale. Pages with pos above 0 are nudged left by 2 × scale
        // px and pages with pos between -1 and 0 are nudged right, which draws neighbours slightly
        // toward the centre.
        viewPager.setPageTransformer(false, (view, position) -> {
            float pos = position - 0.15f;
            if (pos <= 1) {
                float scale = minScale + (maxScale - minScale) * (1 - Math.abs(pos));
                view.setScaleX(scale);
                if (pos > 0) {
                    view.setTranslationX(-2 * scale);
                } else if (pos < 0 && pos > -1) {
                    view.setTranslationX(2 * scale);
                }
                view.setScaleY(scale);
            } else {
                view.setScaleX(minScale);
                view.setScaleY(minScale);
            }
        });
        // The avatar strip scrolls horizontally, and refreshPager hands it the same godModels list
        // as the pager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GodAvatarAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public void loadMore() {
        if (orderData != null) {
            final int len = ListUtils.size(godModels);
            // getGodCount is an Integer and may be null, which stops loading. For example, with 45
            // expected and 20 loaded this calls loadPage(20), and with all 45 loaded it does
            // nothing.
            if (orderData.getGodCount() != null && len < orderData.getGodCount()) {
                this.loadPage(len);
            }
        }
    }


    /**
     * The offset is the number of candidates already loaded, so each batch continues where the
     * previous one ended.
     */
    private void loadPage(int offset) {
        // Repeated calls during a request are dropped, for example when the loader page is shown
        // again before the response arrives.
        if (loading) return;
        loading = true;
        new OrderGrabPresenter().getGrabList(offset, 20, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleGodList((OrderGrabService.OrderGodEntity) obj);
            }

            @Override
            public void onFailure(HttpError error) {
                loading = false;
            }

            public void handleGodList(OrderGrabService.OrderGodEntity rsp) {
                loading = false;
                // A non-zero result code or missing data leaves the list and pager unchanged.
                // Because loading is already cleared, the next loadMore retries the same offset.
                if (rsp != null && rsp.getResultCode() == 0 && rsp.getData() != null) {
                    godModels.addAll(rsp.getData());
                    refreshPager();
                }
            }
        });
    }


    private void refreshPager() {
        // The current page index is captured before the adapter is replaced and restored with
        // showPage afterwards, so the user stays on the page they were viewing.
        final int currentPos = viewPager.getCurrentItem();
        // A new adapter is built on every refresh, so every page view is created again from
        // godModels.
        pagerAdapter = new BasePagerAdapter() {
            @Override
            protected View getView(Context context, int position) {
                // Positions below the list size are candidates. The only other position getCount
                // can produce is the one trailing loader page.
                if (position < ListUtils.size(godModels)) {
                    OrderGodModel model = ListUtils.get(godModels, position);
                    return new OrderGodItemView(context, model);
                } else {
                    OrderGodLoadView loadView = new OrderGodLoadView(context);
                    // The loader page asks for the next batch as soon as it is shown.
                    loadView.setOnLoadingListener(() -> loadMore());
                    return loadView;
                }
            }

            @Override
            public int getCount() {
                int len = ListUtils.size(godModels);
                // an extra trailing page triggers loading of the next batch
                if (orderData != null && orderData.getGodCount() != null && len < orderData.getGodCount()) {
                    // With 20 of 45 loaded this returns 21, and page 20 is the loader. Once all 45
                    // are in it returns 45 and the loader page disappears.
                    len++;
                }
                return len;
            }
        };
        adapter.setGods(godModels);
        viewPager.setAdapter(pagerAdapter);
        viewPager.showPage(currentPos);
    }


    /**
     * A null order is stored and stops binding here, which also turns off loading and the
     * countdown.
     */
    public void bindOrder(MyOrderRespBean.DataBean data) {
        this.orderData = data;
        if (this.orderData == null) return;
        if (requirementView == null) return;
        if (StringUtils.isEmpty(data.getExtraExplain())) {
            requirementView.setVisibility(GONE);
        } else {
            requirementView.setVisibility(VISIBLE);
            requirementView.setText("备注：" + data.getExtraExplain());
        }
        godSelectNumView.setText("" + data.getGodCount());
        // The first tick comes after 100 ms, and each tick then reschedules itself one second
        // later.
        this.startCountdown(100);
        // Each bindOrder call replaces this listener. Taps while the loader page is current do
        // nothing.
        selectView.setOnClickListener(view -> {
            Page page = viewPager.getCurrentPageItem();
            if (page instanceof OrderGodItemView) {
                try {
                    StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_17", "", 0, null);
                } catch (Exception e) {

                }
                new Request200617().onEvent(MXApplication.get());
                OrderGodItemView godView = (OrderGodItemView) page;
                UserSkillLabelsModel skill = godView.getUserSkillLabelsModel();
                godModel = godView.getOrderGodModel();
                // The cast requires the view to sit in a BaseActivity. Otherwise the tap throws
                // ClassCastException.
                OrderCommitDialog commitDialog = new OrderCommitDialog(((BaseActivity) getContext()),
                        godModel.getUid(), godModel.getYxAccid(), skill);
                // When the dialog reports success, this opens a chat with the chosen candidate and
                // asks the backend to finish the order, ignoring both outcomes. It then posts
                // CancelOrderEvent right away, without waiting for that response.
                commitDialog.setListener(() -> {
                    MsgActivity.startWithSkill(getContext(), godModel.getYxAccid(),
                            -1, godModel.getUid(), new SessionCustomization(), null);
                    /*通知后台，关闭当前订单*/
                    new OrderGrabPresenter().finishOrder(data.getOrderId(), new HttpCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            handleOrderCanceled((NoDataRespBean) obj);
                        }

                        @Override
                        public void onFailure(HttpError error) {
                        }

                        public void handleOrderCanceled(NoDataRespBean rsp) {
                        }

                    });
                    EventBus.getDefault().post(new CancelOrderEvent());

                });
                commitDialog.show();
            }
        });
    }

    public void showLoading() {
        // Does nothing when the context is not a BaseActivity; hideLoading mirrors this.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showBaseLoadingDialog();
        }
    }

    public void hideLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissBaseLoadingDialog();
        }
    }

    /**
     * The stat report and the Request200616 event fire when the dialog opens, whether or not the
     * user then confirms.
     */
    private void showCancelDialog() {
        try {
            StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_16", "", 0, null);
        } catch (Exception e) {
        }
        new Request200616().onEvent(MXApplication.get());
        dialog = new AskDialog(getContext()).setOkText("确定").setCancelText("取消")
                .setMessage("确定取消该派单吗？").setListener(new AskDialog.Listener2() {
                    @Override
                    public void onOKButtonClick() {
                        // Only cancelOrder runs here. This listener does not dismiss the dialog on
                        // confirm.
                        cancelOrder();
                    }

                    @Override
                    public void onCancelButtonClick() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void cancelOrder() {
        // The loading dialog is hidden on both the success and the failure path.
        showLoading();
        new OrderGrabPresenter().cancelOrder(orderData.getOrderId(), new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                handleOrderCanceled((NoDataRespBean) obj);
            }

            @Override
            public void onFailure(HttpError error) {
                hideLoading();
                // Shows the server's error message when there is one, and otherwise the generic
                // "取消失败" text.
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("取消失败");
                }
            }

            public void handleOrderCanceled(NoDataRespBean rsp) {
                hideLoading();
                // Result code 0 posts CancelOrderEvent for subscribers elsewhere. Any other code
                // shows the response message or the generic failure text.
                if (rsp != null && rsp.getResultCode() == 0) {
                    EventBus.getDefault().post(new CancelOrderEvent());
                } else {
                    if (rsp != null && !StringUtils.isEmpty(rsp.getMessage())) {
                        ToastUtils.showToast(rsp.getMessage());
                    } else {
                        ToastUtils.showToast("取消失败");
                    }
                }
            }

        });
    }

    /*** **********************************************数据结束，开始倒计时************************************************** */

    private void startCountdown(long delay) {
        // Removing before posting means repeated calls, such as bindOrder running twice, never
        // leave two countdown loops running.
        TaskUtils.removeMainCallbacks(countdownTask);
        TaskUtils.runOnMainDelayed(countdownTask, delay);
    }

    /**
     * The loop ends only through this call, or when a tick finds orderData null. Reaching the end
     * time does not stop it.
     */
    public void stopCountdown() {
        TaskUtils.removeMainCallbacks(countdownTask);
    }

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (orderData == null) return;
            // Remaining milliseconds from now, as MXApplication.getTimeMillis reports it, to the
            // order's end time. A positive value is formatted with the "mm:ss" pattern and an "s"
            // suffix.
            long dur = orderData.getEndTime() - MXApplication.get().getTimeMillis();
            if (dur > 0) {
                goldTimeView.setText(DateUtils.formatDate(dur, "mm:ss") + "s");
            } else {
                // After the end time the label stays at "00:00", and the task keeps rescheduling.
                goldTimeView.setText("00:00");
            }
            startCountdown(1000);
        }
    };


}
