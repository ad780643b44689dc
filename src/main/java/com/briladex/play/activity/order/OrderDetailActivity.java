/*
 * Shows one order's details to the buyer, loaded by the id passed in the launching intent, and
 * offers the actions the order's current state allows: paying, cancelling, reminding, refunding,
 * appealing, confirming completion, rating and ordering again. loadOrderDetail fills the views and
 * copies the status fields, then refreshStatusView picks one show*View method from totalStatus and
 * the sub-statuses, and that method shows the matching buttons and binds their listeners. Each
 * action that succeeds on the server calls loadOrderDetail again, so the screen is redrawn from
 * fresh server data rather than patched locally; onResume and order status events also reload.
 * Payment goes through showPayOrderDialog and payOrder: types 1 and 2 open a web pay screen and
 * are checked afterwards by checkPayStatus, while a Handler counts down the unpaid time limit on
 * the main button.
 */
package com.briladex.play.activity.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.activity.H5PayActivity;
import com.briladex.play.activity.OrderCommentActivity;
import com.briladex.play.activity.feedback.FeedbackActivity;
import com.briladex.play.activity.order.commit.OrderPayDialog;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.action.social.SocialAction1302;
import com.briladex.play.action.social.SocialAction1303;
import com.briladex.play.action.social.SocialPageAction1005;
import com.briladex.play.action.social.SocialPageAction1006;
import com.briladex.play.action.social.SocialTypeAction0000;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chat.view.ChatMessageFactory;
import com.briladex.play.chat.view.ChatOrderModel;
import com.briladex.play.chatroom.event.OrderStatusChangeEvent;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderDetailRespBean;
import com.briladex.play.corenet.network.respbean.PayRespBean;
import com.briladex.play.corenet.network.respbean.ReOrderRespBean;
import com.briladex.play.dialog.BottomListDialog;
import com.briladex.play.dialog.OrderDetailDialog;
import com.briladex.play.model.OrderCenterModel;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.LogUtils;
import com.briladex.play.utils.PayTypeConfig;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.view.BamAutoLineList;
import com.briladex.play.view.CheckBoxSample;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the more icon and the copy button, which init registers with
 * this; the bottom buttons instead get anonymous listeners that each show*View method replaces on
 * every refresh, so a stale action never survives a status change.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Formats both the service time and the creation time as month, day, hour and minute; both
     * values are passed to Date as epoch milliseconds.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日  HH:mm");

    /**
     * 订单详情
     */
    private OrderDetailRespBean.DataBean orderDetail;

    private View statusLayout;
    private TextView statusText;
    private TextView descText;
    private TextView unitTitleText;
    private TextView unitContentText;
    private TextView timeText;
    private TextView gameNameText;
    private TextView priceText;
    private Button finishLeftButton;
    private Button finishButton;
    private Button finishRightButton;
    private View bottomLine1;
    private View bottomLine2;
    private TextView moneyContentText;
    private TextView playPriceText;
    /**
     * 退款信息
     */
    private View refundLayout;
    private TextView ticketPriceText;
    private TextView reasonText;
    private TextView reasonDescText;

    /**
     * 评价模块
     */
    private View commentLayout;
    /**
     * These nine views are also collected in pictureViews in display order, so showEvaluatedView
     * can fill them by index.
     */
    private RoundedImageView picture1, picture2,picture3,picture4,picture5
                        ,picture6,picture7,picture8,picture9;
    private View pictureLayout;
    private View pictureLayout2;
    private View nodeLayout;
    private TextView nodeText;
    private BamAutoLineList tagListView;
    private TextView skillScoreText;
    private TextView soundScoreText;
    private TextView serviceScoreText;
    /**
     * Index i shows picture i of the evaluation; filled from 0 upward, so at most the first nine
     * pictures appear.
     */
    private ArrayList<RoundedImageView> pictureViews;

    private TextView orderNumText;
    private TextView orderTimeText;
    /**
     * 用户头像
     */
    private UserHeadView userHeadView;
    private TextView userNameText;
    private ImageView genderIcon;
    private TextView ageText;
    private View ageLayout;
    private VipLeveView vipLevelView;

    private ImageView moreIcon;
    private TextView nodeContentText;
    /**
     * Shared by the exit dialog and both cancel dialogs; their button handlers dismiss whatever
     * this field holds when clicked, which is the dialog built most recently.
     */
    private com.briladex.play.ui.dialog.AlertDialog alertDialog;

    /** 更多菜单 */
    private BottomListDialog moreMenuDialog;

    /**
     * Pay type from the launching intent, -1 when the extra is absent. refreshStatusView passes it
     * to the pay type dialog on entry and checkPayStatus passes it when reopening that dialog;
     * payOrder does not read it and uses the type picked in the pay dialog instead.
     */
    private int payType;
    /**
     * The bottom pay dialog from showPayOrderDialog; kept so the web pay result and the non-web
     * success path can dismiss it if it is still showing.
     */
    private AlertDialog payDialog;
    /**
     * Taken from the "commit_pay" extra. A value of 1 makes the first unpaid refresh open the pay
     * type dialog and then becomes 2, so later refreshes do not reopen it; any non-zero value
     * makes back and the toolbar arrow ask before leaving an unpaid order.
     */
    private int commitPayStatus;
    /**
     * Set after the web pay screen is launched; the next refresh that finds totalStatus 1 reports
     * a payment success event and clears it, so that report is sent at most once per web payment.
     */
    private boolean waitingH5Pay;
    private static final int defaultPayType = 1;
    private int customerStatus;
    private int payStatus;
    private int masterStatus;
    /**
     * These four sub-statuses and totalStatus are copied from each loaded detail, and the cancel
     * handlers may overwrite them from a failed cancel response; refreshStatusView and the more
     * menu read only these fields, not orderDetail.
     */
    private int orderStatus;

    /**
     * The what value of every countdown message, also used to remove the pending chain in
     * showUnpaidView and onDestroy.
     */
    private static final int countdownWhat = 2;
    /**
     * Created by initHandler3 during init, before any refresh can run, because showUnpaidView uses
     * it without a null check before posting.
     */
    private Handler handler;
    /**
     * Renders the remaining milliseconds of the unpaid countdown as minutes and seconds by
     * treating the count as a Date.
     */
    private SimpleDateFormat countdownFormat = new SimpleDateFormat("mm:ss");
    private long orderId;
    /**
     * Copy of the loaded detail plus the current user's uid as fuid; passed to
     * OrderCommentActivity and to the rating dialog, and rebuilt on every successful load.
     */
    private OrderCenterModel orderCenterModel;
    /**
     * Overall state that drives refreshStatusView. Going by the texts set there, 0 is awaiting
     * payment, 1 awaiting confirmation, 2 in progress or done, 3 refund requested or a complaint,
     * 4 appealing, 5 completed and 6 closed; other values leave every status view hidden.
     */
    private int totalStatus;

    /**
     * Used as the page argument of most statistics reports sent from this screen.
     */
    @Override
    protected String pageCode() {
        return "mx9";
    }


    @Override
    protected void onDestroy() {
        // Removing the pending countdown messages ends the chain, so no tick updates the button or
        // starts a reload after the activity is gone.
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(countdownWhat);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only while the order is unpaid and the screen was opened with a non-zero commit_pay
        // value is back consumed; the exit dialog then decides whether to finish, and every other
        // case falls through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && totalStatus == 0 && commitPayStatus != 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean registerEventBus() {
        // Opts this activity into EventBus delivery, which handleOrderStatusChangedEvent relies on
        // to reload on status changes.
        return true;
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_order_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        // The toolbar arrow applies the same rule as the back key, so both routes ask before an
        // unpaid order is left.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (totalStatus == 0 && commitPayStatus != 0) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });
        // Every request on this screen uses this id; a missing extra yields 0.
        orderId = getIntent().getLongExtra("orderId", 0);
        payType = getIntent().getIntExtra("payType", -1);
        commitPayStatus = getIntent().getIntExtra("commit_pay", 0);

        // A zero id means no order was passed, so the screen closes before binding any view or
        // showing the loading dialog.
        if (orderId == 0) {
            finish();
            return;
        }
        // 退款信息
        refundLayout = findViewById(R.id.lay_refund);
        reasonText = (TextView) findViewById(R.id.reason);
        reasonDescText = (TextView) findViewById(R.id.reason_desc);
        ticketPriceText = (TextView) findViewById(R.id.ticket_price);
        statusLayout = findViewById(R.id.lay_status);
        moreIcon = (ImageView) findViewById(R.id.icon_more);
        moreIcon.setOnClickListener(this);
        /**
         * 评价信息
         */
        commentLayout = findViewById(R.id.lay_comment);
        serviceScoreText = (TextView) findViewById(R.id.score_service);
        soundScoreText = (TextView) findViewById(R.id.score_sound);
        skillScoreText = (TextView) findViewById(R.id.score_skill);
        nodeContentText = (TextView) findViewById(R.id.node_content);
        tagListView = (BamAutoLineList) findViewById(R.id.taglist);

        pictureLayout = findViewById(R.id.lay_pictures);
        pictureLayout2 = findViewById(R.id.lay_pictures2);
        nodeLayout = findViewById(R.id.lay_node);
        picture1 = (RoundedImageView) findViewById(R.id.pictures_1);
        picture2 = (RoundedImageView) findViewById(R.id.pictures_2);
        picture3 = (RoundedImageView) findViewById(R.id.pictures_3);
        picture4 = (RoundedImageView) findViewById(R.id.pictures_4);
        picture5 = (RoundedImageView) findViewById(R.id.pictures_5);
        picture6 = (RoundedImageView) findViewById(R.id.pictures_6);
        picture7 = (RoundedImageView) findViewById(R.id.pictures_7);
        picture8 = (RoundedImageView) findViewById(R.id.pictures_8);
        picture9 = (RoundedImageView) findViewById(R.id.pictures_9);

        nodeText = (TextView) findViewById(R.id.node);
        pictureViews = new ArrayList<>();
        pictureViews.add(picture1);
        pictureViews.add(picture2);
        pictureViews.add(picture3);
        pictureViews.add(picture4);
        pictureViews.add(picture5);
        pictureViews.add(picture6);
        pictureViews.add(picture7);
        pictureViews.add(picture8);
        pictureViews.add(picture9);
        /**
         * 下单信息
         */
        orderTimeText = (TextView) findViewById(R.id.order_time);
        orderNumText = (TextView) findViewById(R.id.order_num);

        // The handler has to exist before the first detail arrives, since the unpaid view posts
        // countdown messages to it right away.
        initHandler3();
        statusLayout = findViewById(R.id.lay_status);
        statusLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        userHeadView = (UserHeadView) findViewById(R.id.avatar);
        userNameText = (TextView) findViewById(R.id.enter_user_name);
        vipLevelView = (VipLeveView) findViewById(R.id.vip_level);
        moneyContentText = (TextView) findViewById(R.id.money_content);
        playPriceText = (TextView) findViewById(R.id.play_price);
        findViewById(R.id.lay_userinfo).setOnClickListener(this);

        statusText = (TextView) findViewById(R.id.order_status);
        descText = (TextView) findViewById(R.id.order_desc);
        unitTitleText = (TextView) findViewById(R.id.unit_title);
        unitContentText = (TextView) findViewById(R.id.unit_content);
        timeText = (TextView) findViewById(R.id.time);
        gameNameText = (TextView) findViewById(R.id.game_name);
        priceText = (TextView) findViewById(R.id.price);
        finishLeftButton = (Button) findViewById(R.id.finish_left);
        finishRightButton = (Button) findViewById(R.id.finish_right);
        finishButton = (Button) findViewById(R.id.finish);
        bottomLine1 = findViewById(R.id.bottom_line1);
        bottomLine2 = findViewById(R.id.bottom_line2);

        ageText = (TextView) findViewById(R.id.age);
        genderIcon = (ImageView) findViewById(R.id.icon_gender);
        ageLayout = findViewById(R.id.lay_age);
        // No request is sent from init; the loading dialog shown here is dismissed by the
        // callbacks of the loadOrderDetail call made from onResume.
        showBaseLoadingDialog();
        // Bound before any detail exists, so it checks orderDetail and does nothing until the
        // first load succeeds. It opens chat with a skill id of 0, while the contact buttons in
        // the status views pass the order's skill id.
        findViewById(R.id.chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail == null) {
                    return;
                }
                MsgActivity.startWithSkill(OrderDetailActivity.this, orderDetail.getYxAccid(),0, orderDetail.getTuid(),
                        new SessionCustomization(), null);
            }
        });
        // Handled by the R.id.tv_copy case of onClick, which copies the displayed order number.
        findViewById(R.id.tv_copy).setOnClickListener(this);
    }
    /**
     * 加载详情数据
     */
    private void loadOrderDetail() {
        // Requests the order with the application context. A result code of 0 with data stores the
        // detail, fills every view, copies the statuses, rebuilds orderCenterModel and redraws the
        // status area; any other response or a network failure only shows a toast, leaving the
        // previous data, statuses and buttons on screen.
        new OrderPresenter(MXApplication.get().getApplicationContext()).orderDetail(orderId, false, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                OrderDetailRespBean bean = (OrderDetailRespBean) response;
                handleBean(bean);
            }

            // Not an override; onSuccess casts the response and hands it here, and the loading
            // dialog is dismissed first on every path.
            public void handleBean(OrderDetailRespBean bean) {
                dismissBaseLoadingDialog();
                if (bean != null && bean.getResultCode() == 0) {
                    if (bean.hasData()) {
                        orderDetail = bean.getData();
                        userHeadView.setUserAvatar(orderDetail.getTuid(), orderDetail.getAvatar());
                        userNameText.setText(orderDetail.getNickName());
                        vipLevelView.setLevel(orderDetail.getTvipLevel());
                        // Shows "无" only when there is no ticket id and the ticket price is not
                        // positive; otherwise the discount is shown, e.g. a ticket price of 10
                        // gives "优惠：10毛球" in whatever form String.valueOf gives for its type.
                        if (orderDetail.getTicketId()==0&&!(orderDetail.getTicketPrice()>0)){
                            ticketPriceText.setText("无");
                        }else{
                            ticketPriceText.setText("优惠："+String.valueOf(orderDetail.getTicketPrice())+"毛球");
                        }

                        // Only gender 1 gets the male icon and background; every other value,
                        // including unknown ones, gets the female ones.
                        if (orderDetail.getGender() == 1) {
                            genderIcon.setImageResource(R.drawable.icon_male);
                            ageLayout.setBackgroundResource(R.drawable.profile_male_bg);
                        } else {
                            genderIcon.setImageResource(R.drawable.icon_female);
                            ageLayout.setBackgroundResource(R.drawable.profile_female_bg);
                        }
                        ageText.setText(String.valueOf(orderDetail.getAge()));
                        // Unit price is derived as total over count, e.g. an order price of 60 for
                        // 2 units shows 30 per unit; the unit text is appended as sent by the
                        // server.
                        priceText.setText(String.valueOf(orderDetail.getOrderPrice() / orderDetail.getOrderNum()) + "毛球/" + orderDetail.getUnit());
                        unitTitleText.setText("购买" + orderDetail.getUnit() + "数");
                        unitContentText.setText(orderDetail.getOrderNum() + orderDetail.getUnit());

                        moneyContentText.setText(String.valueOf(orderDetail.getOrderPrice()) + "毛球");
                        // Amount actually paid is the order price minus the ticket price, e.g. 60
                        // minus 10 gives 50; the pay dialog derives the same amount but clamps it
                        // at 0.
                        playPriceText.setText(String.valueOf(orderDetail.getOrderPrice()-orderDetail.getTicketPrice()) + "毛球");
                        timeText.setText(dateFormat.format(new Date(orderDetail.getServiceTime())));
                        gameNameText.setText(orderDetail.getSkillName());
                        nodeContentText.setText(orderDetail.getNote());
                        // The status fields are updated only here and in the cancel handlers, and
                        // refreshStatusView below reads them, so they must be set before it runs.
                        orderStatus = orderDetail.getOrderStatus();
                        customerStatus = orderDetail.getCustomerStatus();
                        payStatus = orderDetail.getPayStatus();
                        masterStatus = orderDetail.getMasterStatus();
                        totalStatus = orderDetail.getTotalStatus();

                        // A new model is built on each load so the comment screen and the rating
                        // dialog always get the latest statuses and prices.
                        orderCenterModel = new OrderCenterModel();
                        orderCenterModel.setOrderId(orderId);
                        orderCenterModel.setOrderStatus(orderDetail.getOrderStatus());
                        orderCenterModel.setPayStatus(orderDetail.getPayStatus());
                        orderCenterModel.setCustomerStatus(orderDetail.getCustomerStatus());
                        orderCenterModel.setMasterStatus(orderDetail.getMasterStatus());
                        orderCenterModel.setTotalStatus(orderDetail.getTotalStatus());
                        orderCenterModel.setAge(orderDetail.getAge());
                        orderCenterModel.setAvatar(orderDetail.getAvatar());
                        // The current user is recorded as fuid while the other party is tuid.
                        orderCenterModel.setFuid(UserSettings.getInstance().getUid());
                        orderCenterModel.setTuid(orderDetail.getTuid());
                        orderCenterModel.setCreateTime(orderDetail.getCreateTime());
                        orderCenterModel.setGender(orderDetail.getGender());
                        orderCenterModel.setLittleTime(orderDetail.getLittleTime());
                        orderCenterModel.setNickName(orderDetail.getNickName());
                        orderCenterModel.setSkillName(orderDetail.getSkillName());
                        orderCenterModel.setSkillId(orderDetail.getSkillId());
                        orderCenterModel.setServiceTime(orderDetail.getServiceTime());
                        orderCenterModel.setOrderPrice(orderDetail.getOrderPrice());
                        orderCenterModel.setUnit(orderDetail.getUnit());
                        orderTimeText.setText(dateFormat.format(new Date(orderDetail.getCreateTime())));
                        orderNumText.setText(String.valueOf(orderDetail.getOrderId()));
                        // Called last because it reads both orderDetail and the status fields set
                        // above.
                        refreshStatusView();
                    } else {
                        // A zero result code without data is treated like a failed response: the
                        // server message when present, otherwise a generic failure toast.
                        if (bean != null && !StringUtils.isEmpty(bean.getMessage())) {
                            ToastUtils.showToast(bean.getMessage());
                        } else {
                            ToastUtils.showToast("获取详情失败");
                        }
                    }
                } else {
                    if (bean != null && !StringUtils.isEmpty(bean.getMessage())) {
                        ToastUtils.showToast(bean.getMessage());
                    } else {
                        ToastUtils.showToast("获取详情失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("获取详情失败");
                }
            }
        });
    }

    /**
     * Builds the countdown handler on the current thread's looper. Each tick shows the remaining
     * time on the main button and posts the next tick one second later with 1000 less, so 3000
     * shows, then 2000, then 1000, and 0 resets the text and reloads the detail.
     */
    private void initHandler3() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg == null) {
                    return false;
                }
                // 支付倒计时，每秒减少1000毫秒
                if (totalStatus == 0 && msg.what == countdownWhat) {
                    int countdown = msg.arg1;
                    if (countdown > 0) {
                        finishButton.setText("立即支付 " + countdownFormat.format(countdown));
                        // A fresh message is obtained each tick because the message being handled
                        // is recycled by the looper after dispatch and cannot be sent again.
                        Message message = handler.obtainMessage();
                        message.what = countdownWhat;
                        countdown = countdown - 1000;
                        message.arg1 = countdown;
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        finishButton.setText("立即支付");
                        // 重新刷新
                        loadOrderDetail();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 选择支付方式
     */
    private void showPayTypeDialog(int type) {
        // The pay type dialog gets the loaded detail and the requested type, and the callback
        // given to it reloads the detail; it needs orderDetail to be non-null, which holds on
        // every call path here.
        OrderPayDialog orderPayDialog = new OrderPayDialog(this, orderDetail, type);
        orderPayDialog.setPayCallback(() -> loadOrderDetail());
        orderPayDialog.show();
    }

    private void showExitDialog() {
        // Right button keeps the user on the page and left button leaves it; each statistics
        // report sits in its own try so a reporting error cannot stop the dismiss or the finish.
        alertDialog = com.briladex.play.ui.dialog.AlertDialog.create(this)
                .setContent("订单已生成，确定放弃付款吗？")
                .setRightButtonTitle("再想想").setLeftButtonTitle("暂时放弃")
                .setRightButtonClicklistener(v -> {
                    alertDialog.dismiss();
                    try {
                        StatReporter.getInstance().onClick(extSourceId(), "mx1", "mx1_1", "mx1_1_6", "", 0L, null);
                    }catch (Exception e){

                    }
                }).setLeftButtonClicklistener(v -> {
                    alertDialog.dismiss();
                    finish();
                    try {
                        StatReporter.getInstance().onClick(extSourceId(), "mx1", "mx1_1", "mx1_1_7", "", 0L, null);
                    }catch (Exception e){

                    }
                });
        alertDialog.show();
    }

    private void refreshStatusView() {
        // Every status view and button is hidden first, so each show*View method only turns on
        // what its state needs and a branch that matches nothing leaves the bottom area empty.
        statusLayout.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);
        finishLeftButton.setVisibility(View.GONE);
        finishRightButton.setVisibility(View.GONE);
        bottomLine1.setVisibility(View.GONE);
        bottomLine2.setVisibility(View.GONE);
        moreIcon.setVisibility(View.VISIBLE);
        descText.setText(orderDetail.getOrderContent());

        // The order of checks matters inside each branch: the first matching sub-status wins.
        if (totalStatus == 0) {
            showUnpaidView();
            // Happens on the first unpaid refresh only, because the value moves from 1 to 2 before
            // the dialog opens.
            if (commitPayStatus == 1) {
                commitPayStatus = 2;
                showPayTypeDialog(payType);
            }
        } else if (totalStatus == 1) {
            showPendingAcceptView();
            // Runs after a web payment once the reloaded order is awaiting confirmation, sending
            // the order data with success set to 1; if buildOrderJson returned null an empty
            // object is sent with only that flag.
            if (waitingH5Pay) {
                waitingH5Pay = false;
                JSONObject json = buildOrderJson();
                JSONObject newJson = (json == null) ? new JSONObject() : json;
                try {
                    newJson.put("success", 1);
                } catch (Exception e) {
                }
                StatReporter.getInstance().reportCustom(extSourceId(), pageCode(), "mx9_1", "mx1_1_5", "", 0L, newJson);
            }
        } else if (totalStatus == 2) {
            // For totalStatus 2, masterStatus 6 is checked first, so it wins over the payStatus
            // cases; payStatus 1 with a non-zero customerStatus matches nothing and shows no
            // status view.
            if (masterStatus == 6) {
                showConfirmServiceView();
            } else if (payStatus == 1 && customerStatus == 0) {
                showInProgressView();
            } else if (payStatus == 2) {
                showDoneView();
            }
        } else if (totalStatus == 3) {
            // For totalStatus 3, only payStatus 2 together with masterStatus 3 gives the complaint
            // view; every other combination gets the contact view.
            if (payStatus == 2 && masterStatus == 3) {
                showComplaintView();
            } else {
                showContactServiceView();
            }
        } else if (totalStatus == 4) {
            showAppealingView();
        } else if (totalStatus == 5) {
            // For totalStatus 5, orderStatus 1 wins; otherwise customerStatus 2 or masterStatus 7
            // shows the done view and anything else the evaluated view with its scores.
            if (orderStatus == 1) {
                showCompletedUnreviewedView();
            } else if (customerStatus == 2 || masterStatus == 7) {
                showDoneView();
            } else {
                showEvaluatedView();
            }
        } else if (totalStatus == 6) {//已关闭
            statusLayout.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            // The closed state shows a refund or void suffix for payStatus 3 and 4 and a plain
            // closed text for any other value; all of them offer ordering again.
            if (payStatus == 3) {
                statusText.setText("已关闭，已退款");
            } else if (payStatus == 4) {
                statusText.setText("已关闭，已作废");
            } else {
                statusText.setText("已关闭");
            }
            finishButton.setVisibility(View.VISIBLE);
            finishButton.setText("重新下单");
            finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reOrder(orderDetail.getOrderId());
                }
            });
        }
    }

    /**
     * 已评价
     */
    private void showEvaluatedView() {
        // Shows the three star scores, the quoted evaluation text when not empty, up to nine
        // pictures and the tags. The first picture row appears when there is any picture and the
        // second when there are more than five, e.g. seven pictures show both rows and fill views
        // 0 to 6; pictures past the ninth are not shown.
        statusLayout.setVisibility(View.VISIBLE);
        statusText.setText("已评价");
        descText.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setText("再来一单");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reOrder(orderDetail.getOrderId());
            }
        });
        commentLayout.setVisibility(View.VISIBLE);
        serviceScoreText.setText(String.valueOf(orderDetail.getServiceStar()));
        soundScoreText.setText(String.valueOf(orderDetail.getVoiceStar()));
        skillScoreText.setText(String.valueOf(orderDetail.getSkillStar()));
        if (StringUtils.isEmpty(orderDetail.getEvalContent())) {
            nodeLayout.setVisibility(View.GONE);
        }else {
            nodeLayout.setVisibility(View.VISIBLE);
            nodeText.setText("“" + orderDetail.getEvalContent() + "”");
        }
        ArrayList<String> pictures = orderDetail.getImageList();
        if (pictures != null) {
            if (pictures.size() > 0) {
                pictureLayout.setVisibility(View.VISIBLE);
            }
            if (pictures.size() > 5){
                pictureLayout2.setVisibility(View.VISIBLE);
            }
            int len = pictures.size();
            if (len > 9) {
                len = 9;
            }
            for (int i = 0; i < len; i++) {
                pictureViews.get(i).setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(MXApplication.get(), pictures.get(i), pictureViews.get(i),
                        R.drawable.icon_profile_default);
            }
        }
        // The tag list is cleared before the tags are appended, so each refresh shows them once; a
        // null tag list would throw here.
        tagListView.removeAllViews();
        for (String tag : orderDetail.getTagList()) {
            View itemView = getLayoutInflater().inflate(R.layout.lay_tag_item, null);
            ((TextView) itemView.findViewById(R.id.item)).setText(tag);
            tagListView.addView(itemView);
        }
    }

    /**
     * Collects the order fields sent with statistics reports; returns null if any put throws, so
     * callers either replace null with an empty object or rely on a surrounding catch.
     */
    private JSONObject buildOrderJson() {
        try {
            JSONObject newJson = new JSONObject();
            newJson.put("uid", orderDetail.getTuid());
            newJson.put("curr_skill_id", orderDetail.getSkillId());
            newJson.put("num", orderDetail.getOrderNum());
            newJson.put("orderId", orderDetail.getOrderId());
            newJson.put("ticketId", orderDetail.getTicketId());
            newJson.put("note", orderDetail.getNote());
            newJson.put("createTime", orderDetail.getCreateTime());
            newJson.put("endTime", orderDetail.getEndTime());
            newJson.put("price", orderDetail.getOrderPrice());
            newJson.put("ticketPrice", orderDetail.getTicketPrice());
            return newJson;
        } catch (Exception e) {
        }
        return null;
    }

    private void showUnpaidView() {
        // Awaiting payment: the main button opens the pay dialog and, when time remains, shows the
        // countdown started below.
        statusLayout.setVisibility(View.VISIBLE);
        statusText.setText("待支付");
        descText.setVisibility(View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayOrderDialog(orderDetail.getOrderId());
                try {
                    JSONObject json = buildOrderJson();
                    StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx9_1", "mx9_1_1", "", 0L, json);
                } catch (Exception e) {
                }
            }
        });
        // The chain from an earlier refresh is removed before a new one starts.
        handler.removeMessages(countdownWhat);
        // A positive time limit starts the countdown from that many milliseconds; zero or less
        // shows the plain pay text with no countdown.
        if (orderDetail.getLittleTime() > 0) {
            Message msg = handler.obtainMessage();//获取一个现成的消息Message
            msg.what = countdownWhat;
            // The time limit is narrowed to an int to fit arg1.
            msg.arg1 = (int) orderDetail.getLittleTime();
            // Any previous chain was removed above, so only one chain updates the button.
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else {
            finishButton.setText("立即支付");
        }
    }


    /**
     * 立即订单 进行中
     */
    private void showInProgressView() {
        // Unlike the confirm view below, this one labels the main button "订单完成"; both finish
        // through the same confirmation dialog and both offer a refund request on the left button.
        statusLayout.setVisibility(View.VISIBLE);
        statusText.setText("进行中");
        descText.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setText("订单完成");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFinish(orderDetail.getOrderId());
            }
        });
        finishLeftButton.setVisibility(View.VISIBLE);
        finishLeftButton.setText("申请退款");
        bottomLine1.setVisibility(View.VISIBLE);
        finishLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefundDialog(orderDetail.getOrderId());
            }
        });
    }

    /**
     * 进行中，待确认完成
     */
    private void showConfirmServiceView() {
        // Chosen when masterStatus is 6; the main button text "确认完成" asks the buyer to confirm the
        // service ended.
        statusLayout.setVisibility(View.VISIBLE);
        statusText.setText("进行中");
        descText.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setText("确认完成");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFinish(orderDetail.getOrderId());
            }
        });
        finishLeftButton.setVisibility(View.VISIBLE);
        finishLeftButton.setText("申请退款");
        bottomLine1.setVisibility(View.VISIBLE);
        finishLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefundDialog(orderDetail.getOrderId());
            }
        });
    }

    /**
     * totalStatus=5 orderStatus=1 已完成，未评价
     */
    private void showCompletedUnreviewedView() {
        // Completed but not yet rated: the right button opens the comment screen with
        // orderCenterModel and the main button orders the same service again.
        statusLayout.setVisibility(View.VISIBLE);
        statusText.setText("已完成，未评价");
        descText.setVisibility(View.VISIBLE);
        finishRightButton.setVisibility(View.VISIBLE);
        finishRightButton.setText("评价大神");
        finishRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is set again from the activity's orderId before the model is sent,
                // although the model was built with the same id.
                orderCenterModel.setOrderId(orderId);
                Intent intent = new Intent(mContext, OrderCommentActivity.class);
                intent.putExtra("model", orderCenterModel);
                mContext.startActivity(intent);
            }
        });
        bottomLine2.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setText("再来一单");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reOrder(orderDetail.getOrderId());
            }
        });
    }

    /**
     * 联系大神
     */
    private void showContactServiceView() {
        // Refund requested: the status reads "申请退款" and the only action is chatting with the
        // seller, passing the order's skill id.
        statusLayout.setVisibility(View.VISIBLE);
        statusText.setText("申请退款");
        descText.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setText("联系大神");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgActivity.startWithSkill(OrderDetailActivity.this, orderDetail.getYxAccid(), orderDetail.getSkillId(),
                        orderDetail.getTuid(), new SessionCustomization(), null);
            }
        });
    }
    /**
     * 客服申诉
     * totalStatus=3 payStatus=2 masterStatus=3
     */
    private void showComplaintView() {
        // Complaint state: the main button finishes the order, the left button files an appeal
        // straight away without a confirmation dialog.
        statusLayout.setVisibility(View.VISIBLE);
        statusText.setText("进行中");
        descText.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setText("订单完成");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFinish(orderDetail.getOrderId());
            }
        });
        bottomLine1.setVisibility(View.VISIBLE);
        finishLeftButton.setVisibility(View.VISIBLE);
        finishLeftButton.setText("客服申诉");
        finishLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appealOrder(orderDetail.getOrderId());
            }
        });
    }

    /**
     * 申诉中
     * totalStatus=4
     */
    private void showAppealingView() {
        // While an appeal is open, the only action sends the user to the feedback screen with this
        // order's id.
        statusLayout.setVisibility(View.VISIBLE);
        statusText.setText("申诉中");
        descText.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        finishButton.setText("问题反馈");
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, FeedbackActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        });
    }

    /**
     * 已完成
     */
    private void showDoneView() {
        // Done: the right button orders again; the main button stays hidden.
        statusLayout.setVisibility(View.VISIBLE);
        statusText.setText("已完成");
        descText.setVisibility(View.VISIBLE);
        finishRightButton.setVisibility(View.VISIBLE);
        finishRightButton.setText("再来一单");
        finishRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reOrder(orderDetail.getOrderId());
            }
        });
    }

    /**
     * 待确认 等待接单
     */
    private void showPendingAcceptView() {
        // Awaiting confirmation: the main button opens chat, the left button sends a reminder, and
        // the cancel option stays in the more menu.
        statusLayout.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        bottomLine1.setVisibility(View.VISIBLE);
        finishLeftButton.setVisibility(View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgActivity.startWithSkill(OrderDetailActivity.this, orderDetail.getYxAccid(), orderDetail.getSkillId(),
                        orderDetail.getTuid(), new SessionCustomization(), null);

            }
        });
        // Style and text of the remind button are reset on every refresh, so a button greyed by an
        // earlier tap becomes active again after a reload.
        finishLeftButton.setBackgroundResource(R.drawable.main_storke_corner_bg);
        finishLeftButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        // The button is greyed and relabelled before the request returns. On success a chat
        // message with the order id is created for the seller's account; a failure is ignored and
        // the button stays greyed until the next refresh.
        finishLeftButton.setOnClickListener(v -> {
            finishLeftButton.setBackgroundResource(R.drawable.common_gray_corner_bg);
            finishLeftButton.setTextColor(getResources().getColor(R.color.color_707375));
            finishLeftButton.setText("已提醒");
            new OrderPresenter().remindOrderTaking(orderDetail.getOrderId(), new HttpCallback() {
                @Override
                public void onSuccess(Object obj) {
                    NoDataRespBean bean = (NoDataRespBean) obj;
                    handleBean(bean);
                }

                public void handleBean(NoDataRespBean bean) {
                    ChatMessageFactory.createOrderIdMessage(orderDetail.getYxAccid(), orderDetail.getOrderId(), null);
                }

                @Override
                public void onFailure(HttpError error) {

                }
            });
        });
        finishLeftButton.setText("提醒接单");
        finishButton.setText("联系大神");
        statusText.setText("待确认");
        descText.setVisibility(View.VISIBLE);
    }

    private void showCancelPayDialog(final long orderId) {
        // Used when payment and all three sub-statuses are 0; on confirm it calls cancelPay. On
        // success the detail is reloaded; on failure the response's statuses, when present, are
        // applied to the fields and redrawn without another request, otherwise the detail is
        // reloaded.
        alertDialog = com.briladex.play.ui.dialog.AlertDialog.create(this).setContent("您确认取消该订单吗？").setRightButtonTitle("确认取消").setLeftButtonTitle("忽略").setRightButtonClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                showBaseLoadingDialog();
                new OrderPresenter().cancelPay(orderId, new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        OrderDetailRespBean bean = (OrderDetailRespBean) response;
                        handleBean(bean);
                    }

                    public void handleBean(OrderDetailRespBean bean) {
                        dismissBaseLoadingDialog();
                        if (bean != null && bean.getResultCode() == 0) {
                            ToastUtils.showToast("取消成功");
                            loadOrderDetail();
                        } else {
                            if (bean != null && bean.getMessage() != null) {
                                ToastUtils.showToast(bean.getMessage());
                            } else {
                                ToastUtils.showToast("取消失败");
                            }
                            // Only the status fields change here; orderDetail keeps the old data,
                            // so texts drawn from it, such as the order content, stay as last
                            // loaded.
                            if (bean != null && bean.getData() != null) {
                                orderStatus = bean.getData().getOrderStatus();
                                customerStatus = bean.getData().getCustomerStatus();
                                payStatus = bean.getData().getPayStatus();
                                masterStatus = bean.getData().getMasterStatus();
                                totalStatus = bean.getData().getTotalStatus();
                                refreshStatusView();
                            } else {
                                loadOrderDetail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        dismissBaseLoadingDialog();
                        if (error != null && error.getMessage() != null) {
                            ToastUtils.showToast(error.getMessage());
                        } else {
                            ToastUtils.showToast("取消失败");
                        }
                    }
                });
            }
        }).setLeftButtonClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void showCancelOrderDialog(final long orderId) {
        // Used for every other cancellable state, calling cancelOrder with the same confirm,
        // success and failure handling as showCancelPayDialog.
        alertDialog = com.briladex.play.ui.dialog.AlertDialog.create(this).setContent("您确认取消该订单吗？").setRightButtonTitle("确认取消").setLeftButtonTitle("忽略").setRightButtonClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                showBaseLoadingDialog();
                new OrderPresenter().cancelOrder(orderId, new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        OrderDetailRespBean bean = (OrderDetailRespBean) response;
                        handleBean(bean);
                    }

                    public void handleBean(OrderDetailRespBean bean) {
                        dismissBaseLoadingDialog();
                        if (bean != null && bean.getResultCode() == 0) {
                            ToastUtils.showToast("取消成功");
                            loadOrderDetail();
                        } else {
                            if (bean != null && bean.getMessage() != null) {
                                ToastUtils.showToast(bean.getMessage());
                            } else {
                                ToastUtils.showToast("取消失败");
                            }
                            if (bean != null && bean.getData() != null) {
                                orderStatus = bean.getData().getOrderStatus();
                                customerStatus = bean.getData().getCustomerStatus();
                                payStatus = bean.getData().getPayStatus();
                                masterStatus = bean.getData().getMasterStatus();
                                totalStatus = bean.getData().getTotalStatus();
                                refreshStatusView();
                            } else {
                                loadOrderDetail();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        dismissBaseLoadingDialog();

                        LogUtils.logLong("cancelOrder", "error.getMessage:" + error.getMessage());
                        if (error != null && error.getMessage() != null) {
                            ToastUtils.showToast(error.getMessage());
                        } else {
                            ToastUtils.showToast("取消失败");
                        }
                    }
                });
            }
        }).setLeftButtonClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * 订单申诉
     */
    private void appealOrder(long orderId) {
        showBaseLoadingDialog();
        // Files the appeal immediately. On success the detail is reloaded and a chat message with
        // the order id is created for the seller's account, both started from the same callback.
        new OrderPresenter().orderAppeal(orderId, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                NoDataRespBean bean = (NoDataRespBean) obj;
                handleBean(bean);
            }

            public void handleBean(NoDataRespBean bean) {

                dismissBaseLoadingDialog();
                if (bean != null && bean.getResultCode() == 0) {
                    ToastUtils.showToast("提交成功,待客服处理");
                    loadOrderDetail();
                    ChatMessageFactory.createOrderIdMessage(orderDetail.getYxAccid(), orderDetail.getOrderId(), null);
                } else {
                    if (bean != null && bean.getMessage() != null) {
                        ToastUtils.showToast(bean.getMessage());
                    } else {
                        ToastUtils.showToast("提交失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("提交失败");
                }

            }
        });
    }

    /**
     * 申请退款
     */
    private void showRefundDialog(long orderId) {
        // The analytics event is sent every time the refund dialog opens, before the user picks a
        // reason.
        new SocialAction1303().onEvent(MXApplication.get());
        // The dialog is shown before its window is sized and given its layout, so the window
        // exists when the width is set to the display width and the content is centred.
        AlertDialog refundDialog = new android.support.v7.app.AlertDialog.Builder(mContext, R.style.pop_dialog_without_ani).create();
        Window refundWindow = refundDialog.getWindow();
        refundDialog.setView(getLayoutInflater().inflate(R.layout.lay_refund_dialog, null));
        refundDialog.show();
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = refundDialog.getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        refundDialog.getWindow().setAttributes(layoutParams);
        refundDialog.getWindow().setGravity(Gravity.CENTER);
        // The content set here replaces the view passed to setView above, and the lookups below
        // find their views in this content.
        refundDialog.getWindow().setContentView(R.layout.lay_refund_dialog);
        refundWindow.findViewById(R.id.icon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundDialog.dismiss();
            }
        });
        EditText noteEdit;
        TextView reason1View = (TextView) refundWindow.findViewById(R.id.reason1);
        TextView reason2View = (TextView) refundWindow.findViewById(R.id.reason2);
        TextView reason3View = (TextView) refundWindow.findViewById(R.id.reason3);
        // The three reason views act as a single choice: tapping one selects and bolds it and
        // clears the other two.
        reason1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason1View.getPaint().setFakeBoldText(true);//加粗
                reason2View.getPaint().setFakeBoldText(false);
                reason3View.getPaint().setFakeBoldText(false);
                reason1View.setSelected(true);
                reason2View.setSelected(false);
                reason3View.setSelected(false);
            }
        });
        reason2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason1View.getPaint().setFakeBoldText(false);
                reason2View.getPaint().setFakeBoldText(true);//加粗
                reason3View.getPaint().setFakeBoldText(false);
                reason1View.setSelected(false);
                reason2View.setSelected(true);
                reason3View.setSelected(false);
            }
        });
        reason3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reason1View.getPaint().setFakeBoldText(false);
                reason2View.getPaint().setFakeBoldText(false);
                reason3View.getPaint().setFakeBoldText(true);//加粗
                reason1View.setSelected(false);
                reason2View.setSelected(false);
                reason3View.setSelected(true);
            }
        });
        noteEdit = (EditText) refundWindow.findViewById(R.id.note);
        ((Button) refundWindow.findViewById(R.id.commit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen reason's own text is sent as the refund reason; with no reason
                // selected the tap does nothing, and the note may be empty.
                String refund = "";
                if (reason1View.isSelected()) {
                    refund = reason1View.getText().toString();
                } else if (reason2View.isSelected()) {
                    refund = reason2View.getText().toString();
                } else if (reason3View.isSelected()) {
                    refund = reason3View.getText().toString();
                }
                if (StringUtils.isEmpty(refund)) {
                    return;
                }
                showBaseLoadingDialog();
                new OrderPresenter().orderRefund(orderId, refund, noteEdit.getText().toString(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        NoDataRespBean bean = (NoDataRespBean) obj;
                        handleBean(bean);
                    }

                    public void handleBean(NoDataRespBean bean) {
                        dismissBaseLoadingDialog();
                        if (bean != null && bean.getResultCode() == 0) {
                            // The refund dialog stays open on failure so the user can retry
                            // without choosing the reason again.
                            refundDialog.dismiss();
                            ToastUtils.showToast("提交成功,待大神确认");
                            loadOrderDetail();
                            ChatMessageFactory.createOrderIdMessage(orderDetail.getYxAccid(), orderDetail.getOrderId(), null);
                        } else {
                            if (bean != null && bean.getMessage() != null) {
                                ToastUtils.showToast(bean.getMessage());
                            } else {
                                ToastUtils.showToast("提交失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        dismissBaseLoadingDialog();
                        if (error != null && error.getMessage() != null) {
                            ToastUtils.showToast(error.getMessage());
                        } else {
                            ToastUtils.showToast("提交失败");
                        }

                    }
                });
            }
        });

    }

    /**
     * The right button of the warning dialog calls finishOrder; no other button listener is set
     * here.
     */
    private void confirmFinish(final long orderId) {
        com.briladex.play.ui.dialog.AlertDialog.create(mContext).setContent("请确保服务结束后再完成订单,完成后钱款将进入对方账户")
                .setRightButtonClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishOrder(orderId);
                    }
                }).show();

    }

    /**
     * Sends the finish request after the analytics event. On success it opens the rating dialog,
     * records a task count of 1 under today's date key, reloads the detail and creates a chat
     * message with the order id; on failure it only shows a toast.
     */
    private void finishOrder(long orderId) {
        showBaseLoadingDialog();
        new SocialAction1302().onEvent(MXApplication.get());
        new OrderPresenter().orderFinish(orderId, new HttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                NoDataRespBean bean = (NoDataRespBean) obj;
                handleBean(bean);
            }

            public void handleBean(NoDataRespBean bean) {
                dismissBaseLoadingDialog();
                if (bean != null && bean.getResultCode() == 0) {
                    showRatingDialog();
                    // Today is taken from the application's clock, not the device's local time
                    // call, and formatted as a day key.
                    String today = DateUtils.formatDayFromMillis(MXApplication.get().getTimeMillis());
                    UserSettings.getInstance().setKeyTaskSize(today, 1);
                    loadOrderDetail();
                    ChatMessageFactory.createOrderIdMessage(orderDetail.getYxAccid(), orderDetail.getOrderId(), null);
                } else {
                    if (bean != null && bean.getMessage() != null) {
                        ToastUtils.showToast(bean.getMessage());
                    } else {
                        ToastUtils.showToast("提交失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("提交失败");
                }

            }
        });
    }

    /**
     * 评分
     */
    private void showRatingDialog() {
        // The dialog receives orderCenterModel as built by the last load, before the reload
        // started by finishOrder updates it.
        OrderDetailDialog.create(this, orderCenterModel).show();
    }

    /**
     * Asks the server for the data to place the same order again and opens ConfirmOrderActivity
     * with the skill info, user info and unit count; the response must hold order, skill and user
     * info, otherwise only a toast is shown.
     */
    private void reOrder(long orderId) {
        showBaseLoadingDialog();
        new OrderPresenter().orderReOrder(orderId, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                final ReOrderRespBean bean = (ReOrderRespBean) response;
                handleBean(bean);
            }

            public void handleBean(ReOrderRespBean bean) {
                dismissBaseLoadingDialog();
                if (bean != null && bean.getResultCode() == 0) {
                    if (bean.getData() != null && bean.getData().getOrderInfo() != null
                            && bean.getData().getSkillInfo() != null && bean.getData().getUserInfo() != null) {
                        SocialTypeAction0000 action = new SocialTypeAction0000();
                        action.setType(4);
                        action.onEvent(mContext);
                        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                        intent.putExtra("skillInfo", bean.getData().getSkillInfo());
                        intent.putExtra("userInfo", bean.getData().getUserInfo());
                        intent.putExtra("orderNum", bean.getData().getOrderInfo().getOrderNum());
                        startActivity(intent);
                    } else {
                        if (bean != null && bean.getMessage() != null) {
                            ToastUtils.showToast(bean.getMessage());
                        } else {
                            ToastUtils.showToast("获取数据失败");
                        }
                    }
                } else {
                    if (bean != null && bean.getMessage() != null) {
                        ToastUtils.showToast(bean.getMessage());
                    } else {
                        ToastUtils.showToast("获取数据失败");
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("获取数据失败");
                }

            }
        });
    }

    /**显示支付选择弹框*/
    private void showPayOrderDialog(long orderId) {
        // A null from buildOrderJson makes the put throw, which the empty catch absorbs, so the
        // show report is skipped while the dialog still opens.
        try {
            JSONObject payOrderDialogJson = buildOrderJson();
            payOrderDialogJson.put("orderId", orderId);
            StatReporter.getInstance().reportShow(extSourceId(), pageCode(), "mx9_2", "mx9_2_1", "", 0L, payOrderDialogJson);
        } catch (Exception e) {
        }
        // As with the refund dialog, the window is shown first, then stretched to the display
        // width, pinned to the bottom and given its layout.
        payDialog = new AlertDialog.Builder(mContext, R.style.pop_dialog).create();
        payDialog.show();
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = payDialog.getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        payDialog.getWindow().setAttributes(layoutParams);
        payDialog.getWindow().setGravity(Gravity.BOTTOM);
        payDialog.getWindow().setContentView(R.layout.layout_pay_order);
        Window window = payDialog.getWindow();
        ImageView closeIcon = (ImageView) window.findViewById(R.id.icon_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                try {
                    JSONObject closeDialogJson = buildOrderJson();
                    closeDialogJson.put("orderId", orderId);
                    StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx9_2", "mx9_2_2", "", 0L, closeDialogJson);
                } catch (Exception e) {
                }
            }
        });
        View wchatLayout = window.findViewById(R.id.lay_weixin);
        CheckBoxSample weixinCheckBox = (CheckBoxSample) window.findViewById(R.id.check_weixin);
        View alipyLayout = window.findViewById(R.id.lay_alipay);
        final CheckBoxSample alipayCheckBox = (CheckBoxSample) window.findViewById(R.id.check_alipay);
        View maoqiuLayout = window.findViewById(R.id.lay_maoqiu);
        View maoqiuDisableView = window.findViewById(R.id.ena_check_maoqiu);
        final CheckBoxSample maoqiuCheckBox = (CheckBoxSample) window.findViewById(R.id.check_maoqiu);
        // Each of the three rows checks its own box, clears the other two and reports the pay type
        // of that row: 4 for the maoqiu row, 2 for weixin and 1 for alipay.
        maoqiuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheckBox.setChecked(false);
                maoqiuCheckBox.setChecked(true);
                weixinCheckBox.setChecked(false);
                try {
                    JSONObject json = buildOrderJson();
                    json.put("orderId", orderId);
                    json.put("payType", 4);
                    StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx9_2", "mx9_2_4", "", 0L, json);
                } catch (Exception e) {
                }
            }
        });
        wchatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheckBox.setChecked(false);
                maoqiuCheckBox.setChecked(false);
                weixinCheckBox.setChecked(true);
                try {
                    JSONObject json = buildOrderJson();
                    json.put("orderId", orderId);
                    json.put("payType", 2);
                    StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx9_2", "mx9_2_4", "", 0L, json);
                } catch (Exception e) {
                }
            }
        });
        alipyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheckBox.setChecked(true);
                maoqiuCheckBox.setChecked(false);
                weixinCheckBox.setChecked(false);
                try {
                    JSONObject json = buildOrderJson();
                    json.put("orderId", orderId);
                    json.put("payType", 1);
                    StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx9_2", "mx9_2_4", "", 0L, json);
                } catch (Exception e) {
                }
            }
        });
        ((TextView) window.findViewById(R.id.desc_maoqiu)).setText("(" + NumberUtils.formatTwoDecimals(UserSettings.getInstance().getMaoqiu()) + ")");
        // Amount due is the order price minus the ticket, clamped at 0, e.g. 60 minus 10 gives
        // 50.0, while a ticket of 70 against 60 gives 0.
        double payMoneys = orderDetail.getOrderPrice()-orderDetail.getTicketPrice();
        if (!(payMoneys > 0)) {
            payMoneys = 0;
        }
        // Preselects from the stored pay type: 2 checks weixin, 1 checks alipay, and any other
        // value checks maoqiu when the balance covers the amount and weixin otherwise, e.g. a
        // balance of 30 against 50 checks weixin.
        if (PayTypeConfig.getPayType() == 2){
            weixinCheckBox.setChecked(true);
        } else if (PayTypeConfig.getPayType() == 1) {
            alipayCheckBox.setChecked(true);
        } else {
            if (UserSettings.getInstance().getMaoqiu() >= payMoneys) {
                maoqiuCheckBox.setChecked(true);
            } else {
                weixinCheckBox.setChecked(true);
            }
        }

        Button nextButton = (Button) window.findViewById(R.id.next);
        // String.valueOf on the double prints the amount with a decimal part, e.g. "支付·50.0毛球".
        nextButton.setText("支付·" + String.valueOf(payMoneys) + "毛球");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alipay gives 1 and weixin gives 2; anything else, which includes the maoqiu box,
                // gives 4. The choice is stored so the next dialog preselects it.
                int payType = 4;
                if (alipayCheckBox.isChecked()) {
                    payType = 1;
                } else if (weixinCheckBox.isChecked()) {
                    payType = 2;
                }
                PayTypeConfig.setPayType(payType);
                try {
                    JSONObject json = buildOrderJson();
                    json.put("orderId", orderId);
                    StatReporter.getInstance().onClick(extSourceId(), pageCode(), "mx9_2", "mx9_2_3", "", 0L, json);
                } catch (Exception e) {
                }
                payOrder(orderId, payType);
            }
        });
        // Runs after the default selection and overrides it: nothing to pay forces maoqiu and
        // hides the two other rows. Otherwise a balance below the amount shows the disabled
        // overlay on the maoqiu row.
        if (payMoneys == 0) {
            alipayCheckBox.setChecked(false);
            maoqiuCheckBox.setChecked(true);
            weixinCheckBox.setChecked(false);
            wchatLayout.setVisibility(View.GONE);
            alipyLayout.setVisibility(View.GONE);
        } else if (UserSettings.getInstance().getMaoqiu() < payMoneys) {
            maoqiuDisableView.setVisibility(View.VISIBLE);
            // Done after setOnClickListener, which makes a view clickable, so this call is what
            // keeps the row from responding.
            maoqiuLayout.setClickable(false);
        }
    }

    /**
     * Runs when the web pay screen returns. Reloads the order and, if payStatus is now non-zero,
     * posts a chat order message on EventBus using the account from the stored detail; if the
     * order is still unpaid or the request fails, the pay type dialog reopens with the intent's
     * pay type.
     */
    public void checkPayStatus() {
        showBaseLoadingDialog();
        new OrderPresenter().orderDetail(orderId, false, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                OrderDetailRespBean bean = (OrderDetailRespBean) response;
                handleBean(bean);
            }

            public void handleBean(OrderDetailRespBean bean) {
                dismissBaseLoadingDialog();
                if (bean != null && bean.getResultCode() == 0 && bean.hasData()) {
                    OrderDetailRespBean.DataBean data = bean.getData();
                    if (data != null && data.getPayStatus()!=0){
                        ChatOrderModel msgFeed = new ChatOrderModel();
                        msgFeed.setOrderId(orderId);
                        msgFeed.setMsg(ChatMessageFactory.createOrderMessage(orderDetail.getYxAccid(), msgFeed, null));
                        EventBus.getDefault().post(msgFeed);
                        return;
                    }
                }
                showPayTypeDialog(payType);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                showPayTypeDialog(payType);
            }

        });
    }

    /**
     * 支付
     */
    private void payOrder(long orderId, int type) {
        // Sends the pay request with the chosen type; both onSuccess and a result code of 12315
        // delivered through onNext end in handlePayBean.
        showBaseLoadingDialog();
        new OrderPresenter().orderPay(orderId, type, new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                final PayRespBean bean = (PayRespBean) response;
                handlePayBean(bean);
            }

            // Only a result code of 12315 is taken over here; every other value is passed to the
            // default onNext.
            @Override
            public void onNext(Object response) {
                final PayRespBean bean = (PayRespBean) response;
                handleBean(bean);
            }

            public void handleBean(PayRespBean bean) {
                if (bean != null && bean.getResultCode() == 12315) {
                    handlePayBean(bean);
                } else {
                    super.onNext(bean);
                }
            }

            // A zero result code with data opens the web pay screen for types 1 and 2, or for
            // other types dismisses the pay dialog and posts a chat order message. A zero code
            // without data shows the failure and reopens the pay type dialog. Every zero-code path
            // reloads the detail and reports the attempt.
            public void handlePayBean(PayRespBean bean) {
                dismissBaseLoadingDialog();
                JSONObject json = buildOrderJson();
                if (json == null) {
                    json = new JSONObject();
                }
                if (bean != null && bean.getResultCode() == 0) {
                    // Requested on any zero result code, with or without data.
                    new UserInfoPresenter().requestUserInfo(ChannelUtils2.getChannel());
                    if (bean != null && bean.getResultCode() == 0 && bean.hasData()) {
                        SocialPageAction1005 pageAction1005 = new SocialPageAction1005();
                        pageAction1005.setType(type);
                        pageAction1005.setPage(TAG);
                        pageAction1005.onEvent(MXApplication.get());
                        try {
                            json.put("success", 1);
                            json.put("msg", bean.getMessage());
                            json.put("payType", type);
                        } catch (Exception e) {
                        }
                        if (type == 1 || type == 2) {
                            Intent intent = new Intent(OrderDetailActivity.this, H5PayActivity.class);
                            intent.putExtra("briladex.intent.extra.WEBVIEW_URL", bean.getData().getPayUrl());
                            intent.putExtra("briladex.intent.extra.REFFER", bean.getData().getReferer());
                            intent.putExtra("briladex.intent.extra.PAY_TYPE", type);
                            // The listener checks request code 1, the same code passed here,
                            // before closing the pay dialog and checking the payment status.
                            startActivityForResult(intent, 1, new ActivityResultListener() {

                                @Override
                                public void onActivityResult2(BaseActivity activity, int reqCode, int resCode, Intent data) {
                                    if (reqCode == 1) {
                                        if (payDialog != null && payDialog.isShowing()) {
                                            payDialog.dismiss();
                                        }
                                        checkPayStatus();
                                    }
                                }
                            });
                            // Set after the launch so the refresh that later sees totalStatus 1
                            // sends the success report.
                            waitingH5Pay = true;
                        } else {
                            // Paths other than web pay finish inside the app, so the pay dialog is
                            // closed here and the chat order message is posted straight away.
                            if (payDialog != null && payDialog.isShowing()) {
                                payDialog.dismiss();
                            }
                            ChatOrderModel msgFeed = new ChatOrderModel();
                            msgFeed.setOrderId(orderId);
                            msgFeed.setMsg(ChatMessageFactory.createOrderMessage(orderDetail.getYxAccid(), msgFeed, null));
                            EventBus.getDefault().post(msgFeed);
                            StatReporter.getInstance().reportCustom(extSourceId(), pageCode(), "mx9_1", "mx1_1_5", "", 0L, json);
                        }
                    } else {
                        SocialPageAction1006 pageAction1006 = new SocialPageAction1006();
                        pageAction1006.setType(type);
                        if (bean != null && bean.getMessage() != null) {
                            pageAction1006.setMessage(bean.getMessage());
                            ToastUtils.showToast(bean.getMessage());
                        } else {
                            ToastUtils.showToast("支付失败");
                        }
                        if (bean != null && bean.getResultCode() == 12315) {
                            pageAction1006.setMessage(bean.getMessage());
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.urlG);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            mContext.startActivity(intent);
                        }
                        showPayTypeDialog(type);
                        pageAction1006.setPage(TAG);
                        pageAction1006.onEvent(MXApplication.get());
                        try {
                            json.put("success", 0);
                            if (bean != null) {
                                json.put("msg", bean.getMessage());
                                json.put("payType", type);
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Every zero-code outcome reloads the detail and reports the attempt; types
                    // other than 1 and 2 also send the second report.
                    loadOrderDetail();
                    StatReporter.getInstance().reportCustom(extSourceId(), pageCode(), "mx9_2", "mx1_1_4", "", 0L, json);
                    if (type != 1 && type != 2) {
                        StatReporter.getInstance().reportCustom(extSourceId(), pageCode(), "mx9_2", "mx1_1_5", "", 0L, json);
                    }
                } else {
                    // Non-zero result codes, including 12315, show the message and reopen the pay
                    // type dialog; 12315 also opens the web page.
                    dismissBaseLoadingDialog();
                    SocialPageAction1006 pageAction1006 = new SocialPageAction1006();
                    pageAction1006.setType(type);
                    if (bean != null && bean.getMessage() != null) {
                        ToastUtils.showToast(bean.getMessage());
                        pageAction1006.setMessage(bean.getMessage());
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                    pageAction1006.setPage(TAG);
                    pageAction1006.onEvent(MXApplication.get());
                    // Result code 12315 additionally opens the web view at UrlConfig.urlG,
                    // reordered to the front if an instance exists, before the pay type dialog
                    // reopens.
                    if (bean != null && bean.getResultCode() == 12315) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.urlG);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        mContext.startActivity(intent);
                    }
                    showPayTypeDialog(type);
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                SocialPageAction1006 pageAction = new SocialPageAction1006();
                pageAction.setType(type);
                pageAction.setPage(TAG);
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                    pageAction.setMessage(error.getMessage());
                } else {
                    ToastUtils.showToast("支付失败");
                }
                pageAction.onEvent(MXApplication.get());
                JSONObject json = buildOrderJson();
                if (json == null) {
                    json = new JSONObject();
                }
                try {
                    json.put("success", 0);
                    if (error != null) {
                        json.put("errorcode", error.getCode());
                        json.put("msg", error.getMessage());
                        json.put("payType", type);
                    }
                } catch (Exception e) {
                }
                StatReporter.getInstance().reportCustom(extSourceId(), pageCode(), "mx9_2", "mx1_1_4", "", 0L, json);
                if (type != 1 && type != 2) {
                    StatReporter.getInstance().reportCustom(extSourceId(), pageCode(), "mx9_2", "mx1_1_5", "", 0L, json);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
        // The detail is fetched on every resume, so coming back from the comment, feedback, pay or
        // reorder screens redraws the current status.
        loadOrderDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_more:
                // A menu still showing is dismissed before a new one is built, so only one is
                // open.
                if (moreMenuDialog != null && moreMenuDialog.isShowing()) {
                    moreMenuDialog.dismiss();
                }
                BottomListDialog.Builder builder = new BottomListDialog.Builder(this);
                // Cancelling is offered only while the order is unpaid or awaiting confirmation;
                // contacting support is always offered and opens the feedback screen with this
                // order's id.
                if (totalStatus == 0 || totalStatus == 1) {
                    builder.addItem(new BottomListDialog.MenuItem2("取消订单", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orderDetail != null) {
                                // An order whose payment and three sub-statuses are all 0 goes
                                // through cancelPay; any other cancellable order goes through
                                // cancelOrder.
                                if (payStatus == 0 && customerStatus == 0 && masterStatus == 0 && orderStatus == 0) {
                                    showCancelPayDialog(orderDetail.getOrderId());
                                } else {
                                    showCancelOrderDialog(orderDetail.getOrderId());
                                }
                            }
                            if (moreMenuDialog != null && moreMenuDialog.isShowing()) {
                                moreMenuDialog.dismiss();
                            }
                        }
                    }));
                }
                moreMenuDialog = builder.addItem(new BottomListDialog.MenuItem2("联系客服", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailActivity.this, FeedbackActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        if (moreMenuDialog != null && moreMenuDialog.isShowing()) {
                            moreMenuDialog.dismiss();
                        }
                    }
                })).create();
                break;
            case R.id.tv_copy:
                // Copies the order id as displayed by orderNumText, so it is empty until the first
                // load succeeds.
                String payOrderNum = orderNumText.getText().toString();
                try {
                    ClipboardManager cm = (ClipboardManager) this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", payOrderNum);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showToast("已复制到粘贴板");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    /**
     * 订单状态变化时刷新详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOrderStatusChangedEvent(OrderStatusChangeEvent event) {
        // Called on the main thread for each OrderStatusChangeEvent; the event's content is not
        // read, the whole detail is fetched again.
        loadOrderDetail();
    }
}
