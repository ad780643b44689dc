/*
 * Bottom-sheet dialog for ordering a skill from another user: it shows the skill's image, name and
 * unit price, lets the user change the quantity, price plan, coupon and payment type, and then
 * runs a chain of requests for an order token, order creation and payment. Every input change
 * updates the shared fields count, coupon, selectedPlan and payType and the skill object, and
 * refreshPrice then recomputes the total from them. commitOrder calls requestOrderToken, whose
 * success calls createOrder, whose success calls payOrder; each stage reports a stat event, and a
 * failure stops the chain. Payment types 1 and 2 go through an H5 page and are confirmed by
 * checkOrderStatus. Other types finish at once, notify the PayCallback and post a ChatOrderModel
 * on EventBus.
 */
package com.briladex.play.activity.order.commit;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.H5PayActivity;
import com.briladex.play.activity.skllsetting.network.PlanModel;
import com.briladex.play.activity.skllsetting.network.PlanRespBean;
import com.briladex.play.activity.skllsetting.network.SkillPricePresenter;
import com.briladex.play.activity.wallet.coupon.CouponModel;
import com.briladex.play.activity.wallet.coupon.CouponPresenter;
import com.briladex.play.activity.wallet.coupon.CouponRespBean;
import com.briladex.play.activity.wallet.couponseleclt.CouponSelectActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.IdCardManager;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.view.ChatMessageFactory;
import com.briladex.play.chat.view.ChatOrderModel;
import com.briladex.play.chat.view.GameSelectDialog;
import com.briladex.play.chat.view.PaySelectDialog;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.model.UserSkillLabelsModel;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.RewardTimeUtils;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.corenet.network.respbean.CommitOrderRespBean;
import com.briladex.play.corenet.network.respbean.OrderDetailRespBean;
import com.briladex.play.corenet.network.respbean.OrderTokenRespBean;
import com.briladex.play.corenet.network.respbean.PayRespBean;
import com.briladex.play.action.social.SocialAction0015;
import com.briladex.play.action.social.SocialAction0016;
import com.briladex.play.action.social.SocialAction1000;
import com.briladex.play.action.social.SocialAction1001;
import com.briladex.play.action.social.SocialAction1003;
import com.briladex.play.action.social.SocialMessageAction1004;
import com.briladex.play.action.social.SocialMessageAction2;
import com.briladex.play.action.social.SocialPageAction1005;
import com.briladex.play.action.social.SocialPageAction1006;
import com.briladex.play.action.social.SocialTypeAction0014;
import com.briladex.play.sdk.event.OrderCommitOrderEvent;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.PayTypeConfig;
import com.briladex.play.utils.RequestCodes;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as its own OnClickListener, so one onClick dispatches every button by view id.
 */
public class OrderCommitDialog extends DialogView implements View.OnClickListener {
    private BaseActivity activity;
    /**
     * Receives onPaySuccess when a balance payment succeeds or checkOrderStatus confirms a paid
     * order. It is also handed to OrderPayDialog. It may stay null, and every call site checks for
     * that.
     */
    private PayCallback listener;
    /**
     * This is the object returned by skill.clone() in the constructor. showPlanPicker rewrites its
     * prices and unit, and every price formula and request parameter reads from it.
     */
    private UserSkillLabelsModel skill;
    private RoundedImageView skillImage;
    private TextView nameText;
    private TextView priceText;
    /**
     * Visible only when the skill is planned and loadPlans received more than one plan.
     */
    private View planPriceRight;
    private ImageView addIcon;
    private ImageView reduceIcon;
    private EditText countEdit;
    private View couponLayout;
    private TextView couponNameText;
    private ImageView payIcon;
    private TextView payText;
    private TextView currentPriceText;

    /**
     * The coupon picked in CouponSelectActivity, or null. It is cleared whenever the quantity or
     * plan changes, because usable coupons are requested against count × discount price.
     */
    private CouponModel coupon;
    /**
     * The last plan list from a successful loadPlans response. It stays null before the first
     * success and is not cleared when a request fails.
     */
    private ArrayList<PlanModel> plans;
    private PlanModel selectedPlan;
    /**
     * Hint text from the usable-coupon request. It is shown in the coupon row only while no coupon
     * is chosen.
     */
    private String couponTips;

    /**
     * The ordered quantity. The buttons keep it within 1..999 and the watcher caps it at 999. It
     * becomes 0 only when the text field is emptied, and commitOrder rejects 0.
     */
    private int count;
    private long userId;
    /**
     * Types 1 and 2 are paid through an H5 page, 4 is checked against the getMaoqiu balance, and 0
     * makes commitOrder ask the user to choose a payment type.
     */
    private int payType;
    /**
     * Passed to ChatMessageFactory when the order chat message is built after payment.
     */
    private String chatSource;

    public void setListener(PayCallback listener) {
        this.listener = listener;
    }

    /**
     * The super call inflates the layout, so bindViews must run before initData, which writes into
     * the views it binds.
     */
    public OrderCommitDialog(BaseActivity activity, long userId, String chatSource, UserSkillLabelsModel skill) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_order_commit);
        this.activity = activity;
        this.skill = (UserSkillLabelsModel) skill.clone();
        this.userId = userId;
        this.chatSource = chatSource;
        setAnimation(R.style.BottomToTopAnim);
        setGravity(Gravity.BOTTOM);
        bindViews();
        initData();
    }

    /**
     * Each clickable view routes to onClick. The watcher is attached here, and every later
     * programmatic setText detaches it and then attaches it again.
     */
    private void bindViews() {
        View contentView = getView();
        skillImage = (RoundedImageView) contentView.findViewById(R.id.img_pic);
        nameText = (TextView) contentView.findViewById(R.id.tv_name);
        priceText = (TextView) contentView.findViewById(R.id.tv_plan_price);
        planPriceRight = contentView.findViewById(R.id.plan_price_right);
        addIcon = (ImageView) contentView.findViewById(R.id.icon_add);
        reduceIcon = (ImageView) contentView.findViewById(R.id.icon_reduce);
        countEdit = (EditText) contentView.findViewById(R.id.tv_count);
        couponLayout = contentView.findViewById(R.id.lay_coupon);
        couponNameText = (TextView) contentView.findViewById(R.id.tv_coupon_name);
        payIcon = (ImageView) contentView.findViewById(R.id.play_icon);
        payText = (TextView) contentView.findViewById(R.id.tv_play);
        currentPriceText = (TextView) contentView.findViewById(R.id.tv_price_current);

        addIcon.setOnClickListener(this);
        reduceIcon.setOnClickListener(this);
        contentView.findViewById(R.id.lay_plan).setOnClickListener(this);
        contentView.findViewById(R.id.lay_play).setOnClickListener(this);
        contentView.findViewById(R.id.tv_commit).setOnClickListener(this);
        contentView.findViewById(R.id.icon_commit_close).setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        countEdit.addTextChangedListener(countWatcher);
    }

    /**
     * Sets the first view state and starts two asynchronous requests, for plans and for coupon
     * tips, whose callbacks update the views later.
     */
    private void initData() {
        GlideUtils.loadImgFromUrl(context, skill.getSkillImg(), skillImage);
        nameText.setText(skill.getSkillName());
        // The first-order price is used only when the skill is not numbered and has a positive
        // first price; otherwise the discount price is shown. For example, isNumed false,
        // firstPrice 9 and discountPrice 20 show 9.
        float price = skill.isNumed() || skill.getFirstPrice() <= 0 ? skill.getDiscountPrice() : skill.getFirstPrice();
        priceText.setText(price + "毛球/" + skill.getPriceUnit());
        count = 1;
        // The watcher is detached while the text is set, so this programmatic change does not
        // clear a coupon or start a coupon-tips request.
        countEdit.removeTextChangedListener(countWatcher);
        countEdit.setText("" + count);
        countEdit.setSelection(countEdit.getText().length());
        countEdit.addTextChangedListener(countWatcher);
        // Only numbered skills let the user change the quantity. Other skills stay at count 1,
        // with editing disabled and the plus and minus icons hidden.
        if (!skill.isNumed()) {
            countEdit.setEnabled(false);
            reduceIcon.setVisibility(View.GONE);
            addIcon.setVisibility(View.GONE);
        } else {
            countEdit.setEnabled(true);
            reduceIcon.setVisibility(View.VISIBLE);
            addIcon.setVisibility(View.VISIBLE);
        }
        couponLayout.setVisibility(skill.isTicketed() ? View.VISIBLE : View.GONE);
        // Starts from the last saved pay type. refreshPayTypeByBalance below may switch it to 4,
        // or move it away from 4.
        payType = PayTypeConfig.getPayType();
        loadPlans();
        refreshPrice();
        refreshCouponView();
        refreshPayTypeByBalance();
        loadCouponTips();
    }

    /**
     * Public entry for setting the quantity from outside. Unlike the buttons, it keeps the current
     * coupon, does not reload coupon tips and does not check the balance again; it only redraws
     * the pay row.
     */
    public void setCount(int count) {
        this.count = count;
        countEdit.removeTextChangedListener(countWatcher);
        countEdit.setText("" + count);
        countEdit.setSelection(countEdit.getText().length());
        countEdit.addTextChangedListener(countWatcher);
        loadPlans();
        refreshPrice();
        refreshCouponView();
        refreshPayView();
    }

    /**
     * The request is asynchronous. selectedPlan is nulled first, so createOrder sends no plan id
     * until a response selects one.
     */
    private void loadPlans() {
        selectedPlan = null;
        SkillPricePresenter pricePresenter = new SkillPricePresenter();
        pricePresenter.requestUserPlans(skill.getSkillId(), userId, new HttpCallback<PlanRespBean>() {
            @Override
            public void onSuccess(PlanRespBean response) {
                if (response != null && response.getResultCode() == 0) {
                    plans = response.getData();
                    // With several plans, the plan matching the skill's current order price and
                    // unit becomes selected. For example, orderPrice 30 with unit U picks the plan
                    // with price 30 and unit U. If no plan matches, selectedPlan stays null.
                    if (plans.size() > 1) {
                        for (PlanModel plan : plans) {
                            if (plan.getSkillPrice() == skill.getOrderPrice() && plan.getSkillUnit().equals(skill.getPriceUnit())) {
                                selectedPlan = plan;
                                break;
                            }
                        }
                        // The arrow shows only for planned skills, which matches the guard in
                        // showPlanPicker, so the arrow appears only when tapping the row can open
                        // a picker.
                        if (skill.isPlaned()) {
                            planPriceRight.setVisibility(View.VISIBLE);
                        } else {
                            planPriceRight.setVisibility(View.GONE);
                        }

                    } else if (plans.size() == 1) {
                        // A single plan is selected without asking the user, and no picker is
                        // offered.
                        selectedPlan = plans.get(0);
                        planPriceRight.setVisibility(View.GONE);
                    } else {
                        planPriceRight.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(HttpError e) {
                // On failure only the arrow changes; plans keeps its previous value.
                planPriceRight.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Normalises quantities the user types and reacts only when count actually changes.
     */
    private TextWatcher countWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An emptied field sets count to 0 and refreshes the total. It keeps the coupon and
            // does not reload coupon tips.
            if (s == null || s.length() == 0) {
                count = 0;
                refreshPrice();
            } else {
                String tempStr = s.toString();
                // Detached so that the corrective setText calls below do not call this method
                // again.
                countEdit.removeTextChangedListener(countWatcher);
                // One leading zero is removed per change, so typing "05" becomes "5". A lone "0"
                // becomes empty, which gives count 0 below.
                if (tempStr.startsWith("0")) {
                    countEdit.setText(tempStr.substring(1, s.length()));
                } else if (Integer.valueOf(tempStr) > 999) {
                    countEdit.setText("999");
                }
                countEdit.addTextChangedListener(countWatcher);

                // The count is read back from the field after the correction, and empty text
                // counts as 0.
                int newCount = StringUtils.isEmpty(countEdit.getText().toString()) ? 0 : Integer.valueOf(countEdit.getText().toString());
                // Only a real change clears the coupon and asks for new tips, because usable
                // coupons depend on count × discount price.
                if (newCount != count) {
                    count = newCount;
                    coupon = null;
                    refreshPrice();
                    loadCouponTips();
                }
            }

        }
    };

    /**
     * Total = discountPrice × count − coupon value, or the flat first price under the same
     * condition as initData. For example, 20 × 3 − 5 shows "55.0". The same formula is repeated in
     * refreshPayTypeByBalance, showPayTypePicker and commitOrder, so any change must be made in
     * all four places.
     */
    private void refreshPrice() {
        double couponValue = coupon == null ? 0 : coupon.ticketPrice;
        double currentPrice = (skill.isNumed() || skill.getFirstPrice() <= 0) ? (skill.getDiscountPrice() * count - couponValue) : skill.getFirstPrice();
        currentPriceText.setText(String.valueOf(currentPrice));
    }

    /**
     * A chosen coupon is shown as its deduction amount in red. Otherwise the server tip is shown,
     * or the text is cleared when there is no tip.
     */
    private void refreshCouponView() {
        if (coupon != null) {
            couponNameText.setTextColor(0xFFFF6767);
            couponNameText.setText("抵" + String.valueOf(coupon.ticketPrice) + "毛球");
        } else {
            if (TextUtils.isEmpty(couponTips)) {
                couponNameText.setText("");
            } else {
                couponNameText.setText(couponTips);
                couponNameText.setTextColor(0xFFFF6767);
            }
        }
    }

    /**
     * 根据余额刷新支付方式
     */
    private void refreshPayTypeByBalance(){
        double couponValue = coupon == null ? 0 : coupon.ticketPrice;
        double currentPrice = (skill.isNumed() || skill.getFirstPrice() <= 0) ? (skill.getDiscountPrice() * count - couponValue) : skill.getFirstPrice();
        // Clamped at zero, so a coupon worth more than the total still counts as affordable.
        if (currentPrice < 0) currentPrice = 0;
        // When the balance covers the total, type 4 is chosen automatically; for example, a total
        // of 55 with a balance of 60 gives 4. Otherwise an earlier choice of 4 falls back to 1,
        // and any other choice is kept.
        if (UserSettings.getInstance().getMaoqiu() >= currentPrice) {
            payType = 4;
        } else {
            // 如果之前选中毛球支付, 重置支付方式
            if (payType == 4) {
                payType = 1;
            }

        }
        refreshPayView();
    }

    /**
     * Types 2 and 1 each get their own icon and label. Any other value, including 4 and 0, shows
     * the balance icon and label.
     */
    private void refreshPayView() {
        if (payType == 2) {
            payIcon.setImageResource(R.drawable.icon_wechat);
            payText.setText("微信支付");
        } else if (payType == 1) {
            payIcon.setImageResource(R.drawable.icon_alipay);
            payText.setText("支付宝支付");
        } else {
            payIcon.setImageResource(R.drawable.icon_maoqiu);
            payText.setText("毛球支付");
        }
    }

    private void loadCouponTips() {
        // The quota is count × discount price and ignores both the first price and the coupon. For
        // example, 3 × 20 sends "60.0".
        float quota = count * skill.getDiscountPrice();
        CouponPresenter couponPresenter = new CouponPresenter();
        // Each call starts its own request, and whichever response is handled last sets
        // couponTips. A failure leaves the old tip in place.
        couponPresenter.fetchUsableCouponCount(userId, skill.getSkillId(), String.valueOf(quota), new HttpCallback<CouponRespBean>() {
            @Override
            public void onSuccess(CouponRespBean resp) {
                if (resp == null) return;
                if (resp.getData() == null) return;
                couponTips = resp.getData().getTicketTips();
                refreshCouponView();
            }

            @Override
            public void onFailure(HttpError e) {

            }
        });

    }

    // 选择价格方案
    private void showPlanPicker() {
        // No picker opens for unplanned skills or when fewer than two plans were loaded, which
        // matches when loadPlans shows the arrow.
        if (!skill.isPlaned()) {
            return;
        }
        if (ListUtils.size(plans) <= 1) {
            return;
        }
        GameSelectDialog dialog = new GameSelectDialog(activity, plans, selectedPlan);
        dialog.setListener(new GameSelectDialog.PlanPriceSelectListener() {
            @Override
            public void onSelectedGame(PlanModel selectedModel) {
                selectedPlan = selectedModel;
                // Choosing a plan rewrites the skill's price data, which every later price formula
                // and createOrder use.
                skill.setOrderPrice(selectedPlan.getSkillPrice());
                // Setting firstPrice to 0 forces the discount-price formula from now on, so the
                // quantity and coupon affect the total again.
                skill.setFirstPrice(0);
                skill.setPriceUnit(selectedPlan.getSkillUnit());
                // The discount counts in tenths: a price of 30 with a discount of 8 gives 30 × 8 /
                // 10 = 24.
                skill.setDiscountPrice(selectedPlan.getSkillPrice() * selectedPlan.getDiscount() / 10);
                priceText.setText(skill.getDiscountPrice() + "毛球/" + skill.getPriceUnit());
                // The coupon is dropped because its quota has changed. The pay type is not checked
                // against the balance again here.
                coupon = null;
                loadCouponTips();
                refreshPrice();
            }
        });
        dialog.show();
    }

    //选择支付方式
    private void showPayTypePicker() {
        // The stat event is sent each time the picker opens.
        new SocialAction1000().onEvent(MXApplication.get());
        double couponValue = coupon == null ? 0 : coupon.ticketPrice;
        // The clamped total is passed to PaySelectDialog along with the current type.
        double currentPrice = (skill.isNumed() || skill.getFirstPrice() <= 0) ? (skill.getDiscountPrice() * count - couponValue) : skill.getFirstPrice();
        if (currentPrice < 0) currentPrice = 0;
        PaySelectDialog dialog = new PaySelectDialog(context, currentPrice, payType);
        dialog.setListener(new PaySelectDialog.PayListener() {
            @Override
            public void onPayTypeSelected(int selectedType) {
                // The chosen type is taken as it is; commitOrder compares type 4 with the balance
                // at submit time.
                payType = selectedType;
                refreshPayView();
            }
        });
        dialog.show();
    }

    // 选择优惠卷
    private void openCouponSelect() {
        // The stat event fires before the coupon list opens.
        new SocialAction0015().onEvent(MXApplication.get());
        // The list is queried with count × discount price, the same quota that loadCouponTips
        // uses, and the current coupon is passed along.
        double serverPrice = count * skill.getDiscountPrice();
        Intent intent = CouponSelectActivity.buildIntentBasic(context, userId, skill.getSkillId(), serverPrice, coupon);
        // The result comes back through this listener, under a request code from
        // RequestCodes.next().
        activity.startActivityForResult(intent, RequestCodes.next(), new BaseActivity.ActivityResultListener() {
            @Override
            public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                // Cancelling leaves the previous coupon in place.
                if (Activity.RESULT_OK == resultCode) {
                    coupon = CouponSelectActivity.getCouponFromResult(data);
                    refreshCouponView();
                    refreshPrice();
                }
            }
        });
    }

    // 增加数量
    private void increaseCount() {
        // The stat event (type 1) is sent on every tap, even when the quantity is already at its
        // limit.
        SocialTypeAction0014 messageType01 = new SocialTypeAction0014();
        messageType01.setType(1);
        messageType01.onEvent(MXApplication.get());

        // The upper limit of 999 matches the watcher's cap.
        if (count < 999) {
            count += 1;
            countEdit.removeTextChangedListener(countWatcher);
            countEdit.setText(String.valueOf(count));
            countEdit.setSelection(countEdit.getText().length());
            countEdit.addTextChangedListener(countWatcher);
            // A new amount invalidates the coupon, so the coupon is cleared and the tips are
            // loaded again.
            coupon = null;
            refreshPrice();
            loadCouponTips();
        }
    }

    // 减小数量
    private void decreaseCount() {
        // The stat event (type 2) is sent on every tap, even at the lower limit.
        SocialTypeAction0014 messageType02 = new SocialTypeAction0014();
        messageType02.setType(2);
        messageType02.onEvent(MXApplication.get());

        // The lower limit is 1; only the text field can bring count to 0.
        if (count > 1) {
            count -= 1;
            countEdit.removeTextChangedListener(countWatcher);
            countEdit.setText(String.valueOf(count));
            countEdit.setSelection(countEdit.getText().length());
            countEdit.addTextChangedListener(countWatcher);
            coupon = null;
            refreshPrice();
            loadCouponTips();
        }
    }

    // 确认下单
    private void commitOrder() {
        // The guards run in order: zero quantity, account status, ID-card check, no pay type, then
        // balance. Each one stops the submit, silently or with a toast.
        if (count == 0) {
            return;
        }
        if (!RewardTimeUtils.checkAccountStatus(context)) {
            return;
        }
        if(IdCardManager.getInstance().checkOrderExchangeFail()){
            return;
        }
        if (payType == 0) {
            ToastUtils.showToast("请选择支付方式");
            return;
        }
        double couponValue = coupon == null ? 0 : coupon.ticketPrice;
        double currentPrice = (skill.isNumed() || skill.getFirstPrice() <= 0) ? (skill.getDiscountPrice() * count - couponValue) : skill.getFirstPrice();
        if (currentPrice < 0) currentPrice = 0;
        // The balance is checked again here because the pay picker accepts any type. For example,
        // a total of 55 with a balance of 40 and type 4 stops with a toast.
        if (payType == 4 && UserSettings.getInstance().getMaoqiu() < currentPrice) {
            ToastUtils.showToast("毛球不够");
            return;
        }
        // The loading dialog stays up through the token and create-order requests. Each failure
        // callback dismisses it, and createOrder's callbacks dismiss it before payOrder shows it
        // again.
        activity.showBaseLoadingDialog();

        // The type is passed as a parameter, so the whole chain uses the type chosen at submit
        // time.
        requestOrderToken(payType);
    }

    /**
     * 请求token
     */
    private void requestOrderToken(final int selectPayType) {
        OrderPresenter orderPresenter = new OrderPresenter();
        orderPresenter.orderToken(1, new HttpCallback<OrderTokenRespBean>() {
            @Override
            public void onSuccess(OrderTokenRespBean response) {
                JSONObject statParams = buildStatParams();//返回结果的时候 生成ORDERTOKEN埋点
                // buildStatParams returns null if building the JSON fails, so an empty object
                // keeps the report going.
                if (statParams == null) statParams = new JSONObject();
                // A token is valid only with result code 0, present data and a non-empty string.
                if (response == null || response.getResultCode() != 0 || !response.hasData() || StringUtils.isEmpty(response.getData())) {
                    activity.dismissBaseLoadingDialog();
                    SocialMessageAction2 tmp = new SocialMessageAction2();
                    if (response != null && response.getMessage() != null) {
                        ToastUtils.showToast(response.getMessage());
                        tmp.setMessage(response.getMessage());
                    }
                    tmp.onEvent(MXApplication.get());
                    try {
                        statParams.put("success", 0);
                        if (response != null) statParams.put("msg", response.getMessage());
                    } catch (Exception tempException) {
                            /* 异常不处理 */
                    }
                } else {
                    // Only a valid token continues to createOrder, and the loading dialog stays
                    // visible.
                    createOrder(response.getData(), selectPayType);
                    new SocialAction1001().onEvent(MXApplication.get());

                    try {
                        statParams.put("success", 1);
                        statParams.put("msg", response.getMessage());
                    } catch (Exception tempException) {
                            /* 异常不处理 */
                    }
                }
                // The token step reports under mx1_1_2 whether it succeeded or not.
                StatReporter.getInstance().reportCustom(activity.extSourceId(), getStatPage(), "mx8_4", "mx1_1_2", "", 0L, statParams);
            }

            @Override
            public void onFailure(HttpError e) {
                // A transport failure ends the chain here; the toast and the stat message appear
                // only when the error carries a message.
                activity.dismissBaseLoadingDialog();
                SocialMessageAction2 tmp = new SocialMessageAction2();
                if (e != null && e.getMessage() != null) {
                    ToastUtils.showToast(e.getMessage());
                    tmp.setMessage(e.getMessage());
                }
                tmp.onEvent(MXApplication.get());
                JSONObject statParams = buildStatParams();
                if (statParams == null) statParams = new JSONObject();
                try {
                    statParams.put("success", 0);
                    if (e != null) {
                        statParams.put("errorcode", e.getCode());
                        statParams.put("msg", e.getMessage());
                    }
                } catch (Exception tempException) {
                        /* 异常不处理 */
                }
                StatReporter.getInstance().reportCustom(activity.extSourceId(), getStatPage(), "mx8_4", "mx1_1_2", "", 0L, statParams);
            }
        });
    }

    /**
     * 创建订单
     */
    private void createOrder(String token, final int selectPayType) {
        // planId is null when loadPlans selected nothing, for example with several plans and none
        // matching.
        Integer planId = selectedPlan == null ? null : Integer.valueOf(selectedPlan.getPlanId());

        new SocialAction0016().onEvent(context);
        OrderPresenter orderPresenter = new OrderPresenter();
        // Sends the skill id and unit, count, the current user's uid, the dialog's userId, the
        // token, the order and discount prices, discount × count twice, and the coupon id or an
        // empty string. The amounts sent do not subtract the coupon.
        orderPresenter.orderOrders(skill.getSkillId(), skill.getPriceUnit(), count, UserSettings.getInstance().getUid(), userId, "", 0L,
                token, skill.getOrderPrice(), skill.getDiscountPrice(), skill.getDiscountPrice() * count, skill.getDiscountPrice() * count,
                coupon == null ? "" : String.valueOf(coupon.ticketId), 0L, planId, new HttpCallback<CommitOrderRespBean>() {
                    @Override
                    public void onSuccess(CommitOrderRespBean response) {
                        activity.dismissBaseLoadingDialog();
                        JSONObject statParams = buildStatParams();
                        if (statParams == null) statParams = new JSONObject();
                        // The order counts as created only with result code 0 and data. A missing
                        // message becomes the literal "null" in the stat event and a generic toast
                        // for the user.
                        if (response == null || response.getResultCode() != 0 || !response.hasData()) {
                            SocialMessageAction1004 tmp = new SocialMessageAction1004();
                            if (response != null && response.getMessage() != null) {
                                ToastUtils.showToast(response.getMessage());
                                tmp.setMessage(response.getMessage());
                            } else {
                                tmp.setMessage("null");
                                ToastUtils.showToast("下单失败");
                            }
                            tmp.onEvent(MXApplication.get());
                            try {
                                statParams.put("success", 0);
                                if (response != null) statParams.put("msg", response.getMessage());
                            } catch (Exception tempException) {
                            /* 异常不处理 */
                            }
                        } else {
                            // Payment starts first, then the pay type is saved as the default that
                            // initData reads next time, and the commit event is posted.
                            payOrder(response.getData().getOrderId(), selectPayType);
                            PayTypeConfig.setPayType(selectPayType);
                            EventBus.getDefault().post(new OrderCommitOrderEvent());

                            new SocialAction1003().onEvent(MXApplication.get());

                            try {
                                statParams.put("success", 1);
                                statParams.put("msg", response.getMessage());

                            } catch (Exception tempException) {
                            /* 异常不处理 */
                            }
                        }
                        // Results carried in the response report under mx1_1_3, while the
                        // transport failure below reports under mx1_1_2.
                        StatReporter.getInstance().reportCustom(activity.extSourceId(), getStatPage(), "mx8_4", "mx1_1_3", "", 0L, statParams);
                    }

                    @Override
                    public void onFailure(HttpError e) {
                        activity.dismissBaseLoadingDialog();
                        SocialMessageAction1004 tmp = new SocialMessageAction1004();
                        if (e != null && e.getMessage() != null) {
                            ToastUtils.showToast(e.getMessage());
                            tmp.setMessage(e.getMessage());
                        } else {
                            tmp.setMessage("null");
                            ToastUtils.showToast("下单失败");
                        }
                        tmp.onEvent(MXApplication.get());
                        JSONObject statParams = buildStatParams();
                        if (statParams == null) statParams = new JSONObject();
                        try {
                            statParams.put("success", 0);
                            if (e != null) {
                                statParams.put("errorcode", e.getCode());
                                statParams.put("msg", e.getMessage());
                            }
                        } catch (Exception tempException) {
                            /* 异常不处理 */
                        }
                        StatReporter.getInstance().reportCustom(activity.extSourceId(), getStatPage(), "mx8_4", "mx1_1_2", "", 0L, statParams);
                    }
                });
    }

    /**
     * 支付
     */
    private void payOrder(final long orderId, final int selectPayType) {
        // Loading is shown again, since createOrder's callback dismissed it just before this call.
        activity.showBaseLoadingDialog();
        OrderPresenter presenter = new OrderPresenter();
        presenter.orderPay(orderId, selectPayType, new HttpCallback<PayRespBean>() {
            @Override
            public void onNext(PayRespBean returnDto) {
                // A result code of 12315 is sent to onSuccess instead of the default path, so the
                // branch below that opens payFailUrl can run.
                if (returnDto != null && returnDto.getResultCode() == 12315) {
                    onSuccess(returnDto);
                } else {
                    super.onNext(returnDto);
                }
            }

            @Override
            public void onSuccess(PayRespBean response) {
                activity.dismissBaseLoadingDialog();
                JSONObject statParams = buildStatParams();
                if (statParams == null) statParams = new JSONObject();
                // Any non-zero code, including 12315, takes this failure branch.
                if (response == null || response.getResultCode() != 0 || !response.hasData()) {
                    SocialPageAction1006 tmp = new SocialPageAction1006();
                    tmp.setType(selectPayType);
                    if (response != null && response.getMessage() != null) {
                        tmp.setMessage(response.getMessage());
                        ToastUtils.showToast(response.getMessage());
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                    if (response != null && response.getResultCode() == 12315) {
                        tmp.setMessage(response.getMessage());
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.payFailUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(intent);
                    }
                    // The fail dialog opens with the same order id and pay type, and this dialog
                    // closes.
                    showFailDialog(orderId, selectPayType);
                    dismiss();
                    tmp.setPage(activity.getTAG());
                    tmp.onEvent(MXApplication.get());
                    try {
                        statParams.put("success", 0);
                        if (response != null) {
                            statParams.put("msg", response.getMessage());
                            statParams.put("payType", selectPayType);
                        }
                    } catch (Exception tempException) {
                        /* 异常不处理 */
                    }
                } else {
                    // Runs for every successful response, including types 1 and 2, whose payment
                    // is not yet confirmed at this point.
                    new UserInfoPresenter().requestUserInfo(ChannelUtils2.getChannel());//支付成功请求钱的
                    SocialPageAction1005 tmp = new SocialPageAction1005();
                    tmp.setType(selectPayType);
                    tmp.setPage(activity.getTAG());
                    tmp.onEvent(MXApplication.get());
                    try {
                        statParams.put("success", 1);
                        statParams.put("msg", response.getMessage());
                        statParams.put("payType", selectPayType);

                    } catch (Exception tempException) {
                        /* 异常不处理 */
                    }
                    // Types 1 and 2 only receive a pay URL here. The order's real status is
                    // checked by checkOrderStatus once H5PayActivity returns, whatever its result
                    // code.
                    if (selectPayType == 1 || selectPayType == 2) {

                        Intent intent = new Intent(context, H5PayActivity.class);
                        intent.putExtra("briladex.intent.extra.WEBVIEW_URL", response.getData().getPayUrl());
                        intent.putExtra("briladex.intent.extra.REFFER", response.getData().getReferer());
                        intent.putExtra("briladex.intent.extra.PAY_TYPE", selectPayType);
                        activity.startActivityForResult(intent, 1, new BaseActivity.ActivityResultListener() {
                            @Override
                            public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                                // The page was launched with request code 1, so only that code
                                // triggers the status check.
                                if (requestCode == 1) {
                                    checkOrderStatus(orderId, false, selectPayType);
                                }
                            }
                        });
                    } else {
                        // Any other type is already paid at this point, so the listener is
                        // notified and the order message is posted to chat directly.
                        if (listener != null) {
                            listener.onPaySuccess();
                        }
                        StatReporter.getInstance().reportCustom(activity.extSourceId(), getStatPage(), "mx8_4", "mx1_1_5", "", 0L, statParams);
                        ChatOrderModel orderModel = new ChatOrderModel();
                        orderModel.setOrderId(orderId);
                        orderModel.setMsg(ChatMessageFactory.createOrderMessage(chatSource, orderModel, null));
                        EventBus.getDefault().post(orderModel);
                        dismiss();
                    }
                }
                // After either branch mx1_1_4 is reported, and mx1_1_5 as well for types other
                // than 1 and 2.
                StatReporter.getInstance().reportCustom(activity.extSourceId(), getStatPage(), "mx8_4", "mx1_1_4", "", 0L, statParams);
                if (selectPayType != 1 && selectPayType != 2)
                    StatReporter.getInstance().reportCustom(activity.extSourceId(), getStatPage(), "mx8_4", "mx1_1_5", "", 0L, statParams);
            }

            @Override
            public void onFailure(HttpError e) {
                activity.dismissBaseLoadingDialog();
                SocialPageAction1006 tmp = new SocialPageAction1006();
                tmp.setType(selectPayType);
                if (e != null && e.getMessage() != null) {
                    ToastUtils.showToast(e.getMessage());
                    tmp.setMessage(e.getMessage());
                } else {
                    ToastUtils.showToast("支付失败");
                }
                tmp.onEvent(MXApplication.get());
                JSONObject statParams = buildStatParams();
                if (statParams == null) statParams = new JSONObject();
                try {
                    statParams.put("success", 0);
                    if (e != null) {
                        statParams.put("errorcode", e.getCode());
                        statParams.put("msg", e.getMessage());
                        statParams.put("payType", selectPayType);
                    }
                } catch (Exception tempException) {
                        /* 异常不处理 */
                }
                StatReporter.getInstance().reportCustom(activity.extSourceId(), getStatPage(), "mx8_4", "mx1_1_4", "", 0L, statParams);
                if (selectPayType != 1 && selectPayType != 2)
                    StatReporter.getInstance().reportCustom(activity.extSourceId(), getStatPage(), "mx8_4", "mx1_1_5", "", 0L, statParams);
                // A pay request failure also leads to OrderPayDialog for the same order, and this
                // dialog closes.
                showFailDialog(orderId, selectPayType);
                dismiss();
            }
        });
    }

    /**
     * Built fresh for each report, so it reflects count and the skill's prices at response time.
     * isFirst is 1 exactly when the flat first price applies, under the same condition as
     * refreshPrice. Returns null if any put throws.
     */
    private JSONObject buildStatParams() {
        try {
            JSONObject statParams = new JSONObject();
            statParams.put("uid", userId);
            statParams.put("curr_skill_id", skill.getSkillId());
            statParams.put("num", count);
            statParams.put("curr_skill_id", skill.getSkillId());
            statParams.put("price", skill.getDiscountPrice() * count);
            statParams.put("isFirst", (skill.isNumed() || skill.getFirstPrice() <= 0) ? 0 : 1);
            return statParams;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Public, and used after the H5 page returns. Only a payStatus other than 0 counts as paid. A
     * bad response, missing data, payStatus 0 or a request failure each open OrderPayDialog and
     * close this dialog.
     */
    public void checkOrderStatus(final long orderId, boolean needLoading, final int payType) {
        OrderPresenter orderPresenter = new OrderPresenter();
        orderPresenter.orderDetail(orderId, needLoading, new HttpCallback<OrderDetailRespBean>() {
            @Override
            public void onSuccess(OrderDetailRespBean returnDto) {
                if (returnDto == null || returnDto.getResultCode() != 0 || !returnDto.hasData()) {
                    showFailDialog(orderId, payType);
                    dismiss();
                    return;
                }
                OrderDetailRespBean.DataBean data = returnDto.getData();
                if (data == null || data.getPayStatus() == 0) {
                    showFailDialog(orderId, payType);
                    dismiss();
                    return;
                }
                // Once the order is confirmed, the same steps as the finished balance path follow:
                // notify the listener, post the chat order message and dismiss.
                if (listener != null) {
                    listener.onPaySuccess();
                }
                ChatOrderModel orderModel = new ChatOrderModel();
                orderModel.setOrderId(orderId);
                orderModel.setMsg(ChatMessageFactory.createOrderMessage(chatSource, orderModel, null));
                EventBus.getDefault().post(orderModel);
                dismiss();
            }

            @Override
            public void onFailure(HttpError e) {
                showFailDialog(orderId, payType);
                dismiss();
            }
        });
    }

    /**
     * Passes the same listener on, so a later success in OrderPayDialog reaches the same caller.
     */
    private void showFailDialog(long orderId, int payType) {
        OrderPayDialog payFineDialog = new OrderPayDialog(activity, orderId, payType);
        payFineDialog.setPayCallback(listener);
        payFineDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the handler for each control bound in bindViews.
        int id = v.getId();
        if (id == R.id.tv_commit) {//────确认下单
            commitOrder();
        } else if (id == R.id.icon_add) {//加
            increaseCount();
        } else if (id == R.id.icon_reduce) {//减
            decreaseCount();
        } else if (id == R.id.lay_coupon) {//优惠卷
            openCouponSelect();
        } else if (id == R.id.lay_play) {//支付方式
            showPayTypePicker();
        } else if (id == R.id.lay_plan) {//选择价格方案
            showPlanPicker();
        } else if (id == R.id.icon_commit_close) {
            dismiss();
        }
    }

    /**
     * Page key passed to every StatReporter call in this dialog.
     */
    public String getStatPage() {
        return "mx8";
    }
}
