/*
 * Binds each row of an order list and runs the action each row offers: paying, finishing an order,
 * reordering, giving feedback or contacting the other party. bindItemView fills a row from an
 * OrderCenterModel and uses totalStatus to pick the status label and what the single action button
 * does. Each button first fires a Request event for the order or user, then opens another screen
 * or starts a network flow. Paying runs showPayDialog, then payOrder, and for pay types 1 and 2 an
 * H5PayActivity whose return triggers loadOrderDetail; the shared dialog field lets those
 * callbacks close the pay sheet later. The finish flow and pay type 4 edit the model in place and
 * call notifyDataSetChanged, so the same row is bound again under its new status.
 */
package com.briladex.play.activity.order;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.event.order.Request211201;
import com.briladex.play.event.order.Request211202;
import com.briladex.play.event.order.Request211203;
import com.briladex.play.event.order.Request211204;
import com.briladex.play.event.order.Request211205;
import com.briladex.play.event.order.Request211206;
import com.briladex.play.event.order.Request211207;
import com.briladex.play.action.social.SocialAction1300;
import com.briladex.play.action.social.SocialPageAction1005;
import com.briladex.play.action.social.SocialPageAction1006;
import com.briladex.play.action.social.SocialTypeAction0000;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.activity.H5PayActivity;
import com.briladex.play.activity.OrderCommentActivity;
import com.briladex.play.activity.feedback.FeedbackActivity;
import com.briladex.play.activity.order.commit.OrderPayDialog;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chat.view.ChatMessageFactory;
import com.briladex.play.chat.view.ChatOrderModel;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.stat.UserInfoPresenter;
import com.briladex.play.common.util.NumberUtils;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderDetailRespBean;
import com.briladex.play.corenet.network.respbean.PayRespBean;
import com.briladex.play.corenet.network.respbean.ReOrderRespBean;
import com.briladex.play.dialog.OrderDetailDialog;
import com.briladex.play.model.OrderCenterModel;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.PayTypeConfig;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.view.CheckBoxSample;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter for OrderCenterModel rows; every click handler and network callback closes over the
 * bound model, so it acts on that row's order.
 */
public class OrderCenterAdapter extends RecyclerViewBaseAdapter {
    /**
     * Host screen used for every Intent, dialog and Glide load; its base loading dialog is shown
     * before each request and dismissed in that request's callbacks.
     */
    private BaseActivity activity;

    public OrderCenterAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without attaching it; the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_order_center, parent, false);
        OrderCenterViewHolder viewHolder = new OrderCenterViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object data, int position) {
        // The cast assumes every data item handed to this adapter is an OrderCenterModel; any
        // other type throws ClassCastException here.
        OrderCenterModel model = (OrderCenterModel) data;
        bindItemView(holder, model, position);
    }

    protected void bindItemView(SimpleViewHolder holder, final OrderCenterModel model, final int position) {
        OrderCenterViewHolder viewHolder = (OrderCenterViewHolder) holder;

        // The cast assumes topLayout sits inside a LinearLayout; its height is set again on every
        // bind because rows are recycled between positions.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.topLayout.getLayoutParams();
        // The first row gets a 20dp top gap and every other row 10dp; both branches pass the same
        // application context.
        params.height = ScreenUtils.dpToPx(position == 0?MXApplication.get():MXApplication.get(),position == 0?20f:10f);
        viewHolder.topLayout.setLayoutParams(params);

        viewHolder.nameView.setText(model.getNickName());
        viewHolder.vipLevelView.setLevel(model.getTvipLevel());
        viewHolder.gameView.setText(model.getSkillName());

        // One formatter serves both time lines: two-digit month and day with Chinese markers, two
        // spaces, then 24-hour hour:minute in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日  HH:mm");
        viewHolder.orderTimeView.setText("服务时间：" + sdf.format(new Date(model.getServiceTime())));

        // Joins unit price, count and the model's unit; for example price 20, count 2 and unit
        // "小时" give "20毛球 * 2小时".
        viewHolder.orderDescView.setText(model.getPresentPrice() + "毛球 * " + model.getOrderNum() + model.getUnit());
        viewHolder.timeView.setText("下单时间：" + sdf.format(new Date(model.getCreateTime())));

        GlideUtils.loadImgFromUrl(activity,model.getAvatar(),viewHolder.avatarView,R.drawable.icon_profile_default);
        GlideUtils.loadImgFromUrl(activity,model.getSkillImg(),viewHolder.skillIconView,R.drawable.icon_profile_default);

        // The coupon value is subtracted and the result is clamped at zero: 30 - 35 = -5 shows 0,
        // and NaN also becomes 0 because NaN > 0 is false. String.valueOf prints a double, so 25
        // shows as "25.0". showPayDialog repeats the same calculation for the amount it charges.
        double price = model.getOrderPrice() - model.getTicketPrice();
        if (!(price > 0))
            price = 0;
        viewHolder.priceView.setText(String.valueOf(price));

        // Only totalStatus selects the branch below; orderStatus, payStatus and masterStatus only
        // refine the label inside branches 3, 5 and 6.
        int orderStatus = model.getOrderStatus();
        model.getCustomerStatus();
        int payStatus = model.getPayStatus();
        int masterStatus = model.getMasterStatus();
        int totalStatus = model.getTotalStatus();

        // Both buttons are reset because the holder may still show the previous model's button. No
        // branch here shows finishLeftButton. For a totalStatus outside 0 to 6 the button stays
        // hidden and no branch sets statusView, so it keeps the text last bound to that view.
        viewHolder.finishLeftButton.setVisibility(View.GONE);
        viewHolder.finishButton.setVisibility(View.GONE);

        if (totalStatus == 0) {
            viewHolder.statusView.setText("待支付");
            viewHolder.finishButton.setVisibility(View.VISIBLE);
            viewHolder.finishButton.setText("立即支付");
            // A new listener is set on every bind and replaces the one from the model this holder
            // showed before, so a click acts on the current row.
            viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event is fired before the pay sheet opens, so it is counted even when
                    // the user closes the sheet without paying.
                    Request211203 request211203 = new Request211203();
                    request211203.setOrderId(model.getOrderId());
                    request211203.onEvent(activity);

                    showPayDialog(model);
                }
            });
        } else if (totalStatus == 1) {
            viewHolder.statusView.setText("待确认");
            viewHolder.finishButton.setVisibility(View.VISIBLE);
            viewHolder.finishButton.setText("联系大神");
            viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Request211205 request211205=new Request211205();
                    request211205.setUid(model.getTuid());
                    request211205.onEvent(activity);
                    // Opens the chat with the other party's account and uid, passing 0, a fresh
                    // SessionCustomization and null.
                    MsgActivity.startWithSkill(activity,model.getYxAccid(),0,model.getTuid(),new SessionCustomization(),null);
                }
            });
        } else if (totalStatus == 2) {
            viewHolder.statusView.setText("进行中");
            viewHolder.finishButton.setVisibility(View.VISIBLE);
            viewHolder.finishButton.setText("订单完成");
            viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Request211204 request211204=new Request211204();
                    request211204.setOrderId(model.getOrderId());
                    request211204.onEvent(activity);
                    confirmFinish(model);
                }
            });
        } else if (totalStatus == 3) {
            // In status 3 the label reads "进行中" only when payStatus is 2 and masterStatus is 3;
            // any other pair shows "申请退款".
            if (payStatus == 2 && masterStatus==3)
                viewHolder.statusView.setText("进行中");
            else
                viewHolder.statusView.setText("申请退款");
            viewHolder.finishButton.setVisibility(View.VISIBLE);
            viewHolder.finishButton.setText("联系大神");
            viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Request211205 request211205=new Request211205();
                    request211205.setUid(model.getTuid());
                    request211205.onEvent(activity);
                    MsgActivity.startWithSkill(activity,model.getYxAccid(),0,model.getTuid(),new SessionCustomization(),null);
                }
            });
        } else if (totalStatus == 4) {
            // Status 4 sends the user to FeedbackActivity with the orderId extra.
            viewHolder.statusView.setText("申请退款，客服介入");
            viewHolder.finishButton.setVisibility(View.VISIBLE);
            viewHolder.finishButton.setText("问题反馈");
            viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Request211206 request211206=new Request211206();
                    request211206.setOrderId(model.getOrderId());
                    request211206.onEvent(activity);
                    Intent intent = new Intent(activity, FeedbackActivity.class);
                    intent.putExtra("orderId", model.getOrderId());
                    activity.startActivity(intent);
                }
            });
        } else if (totalStatus == 5) {
            // Status 5 splits on orderStatus. Value 1 offers the review screen and passes the
            // whole model as the "model" extra. Any other value offers reorder.
            if (orderStatus == 1) {
                viewHolder.statusView.setText("已完成，待评价");
                viewHolder.finishButton.setVisibility(View.VISIBLE);
                viewHolder.finishButton.setText("评价大神");
                viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Request211205 request211205=new Request211205();
                        request211205.setUid(model.getTuid());
                        request211205.onEvent(activity);
                        Intent intent = new Intent(activity, OrderCommentActivity.class);
                        intent.putExtra("model",model);
                        activity.startActivity(intent);
                    }
                });
            } else {
                viewHolder.statusView.setText("已完成");
                viewHolder.finishButton.setVisibility(View.VISIBLE);
                viewHolder.finishButton.setText("再来一单");
                viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Request211207 request211207=new Request211207();
                        request211207.setUid(model.getSkillId());
                        request211207.onEvent(activity);
                        reorder(model);
                    }
                });
            }
        } else if (totalStatus == 6) {
            // Status 6 labels by payStatus: 3 shows closed and refunded, 4 shows closed and
            // voided, anything else just closed. Unlike the other contact buttons, this one fires
            // no Request event before opening the chat.
            if (payStatus == 3)
                viewHolder.statusView.setText("已关闭，已退款");
            else if (payStatus == 4)
                viewHolder.statusView.setText("已关闭，已作废");
            else
                viewHolder.statusView.setText("已关闭");
            viewHolder.finishButton.setVisibility(View.VISIBLE);
            viewHolder.finishButton.setText("联系大神");
            viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MsgActivity.startWithSkill(activity,model.getYxAccid(),0,model.getTuid(),new SessionCustomization(),null);
                }
            });
        }

        // A click anywhere on the row fires Request211202 and opens OrderDetailActivity keyed by
        // the orderId extra.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Request211202 request211202=new Request211202();
                request211202.setOrderId(model.getOrderId());
                request211202.onEvent(activity);
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("orderId", model.getOrderId());
                activity.startActivity(intent);
            }
        });
        // A click on the nickname opens ProfileInfoActivity for the other party, passing tuid as
        // the uid extra.
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Request211201 request211201=new Request211201();
                request211201.setUid(model.getTuid());
                request211201.onEvent(activity);
                Intent intent = new Intent(activity, ProfileInfoActivity.class);
                intent.putExtra("uid", model.getTuid());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Looks up each child view once when a row is inflated, so binding only assigns values. The
     * casts require the row layout to use these view types for these ids.
     */
    static class OrderCenterViewHolder extends SimpleViewHolder {
        View rootView;
        View topLayout;
        TextView statusView;
        RoundedImageView avatarView;
        RoundedImageView skillIconView;
        TextView nameView;
        VipLeveView vipLevelView;
        TextView gameView;
        TextView timeView;
        TextView orderTimeView;
        TextView orderDescView;
        TextView priceView;
        Button finishLeftButton;
        Button finishButton;

        public OrderCenterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            topLayout = itemView.findViewById(R.id.lay_top);
            statusView = (TextView) itemView.findViewById(R.id.status);
            avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar);
            skillIconView = (RoundedImageView) itemView.findViewById(R.id.icon);
            nameView = (TextView) itemView.findViewById(R.id.name);
            vipLevelView = (VipLeveView) itemView.findViewById(R.id.vip_level);
            gameView = (TextView) itemView.findViewById(R.id.game);
            timeView = (TextView) itemView.findViewById(R.id.time);
            orderTimeView = (TextView) itemView.findViewById(R.id.order_time);
            orderDescView = (TextView) itemView.findViewById(R.id.order_desc);
            priceView = (TextView) itemView.findViewById(R.id.order_price);
            finishLeftButton = (Button) itemView.findViewById(R.id.finish_left);
            finishButton = (Button) itemView.findViewById(R.id.finish);
        }
    }

    /**
     * Holds the most recently opened pay sheet. The pay callbacks and the H5 result listener
     * dismiss whatever this field holds, so if a second sheet opens before a payment returns, the
     * newer sheet is the one closed.
     */
    private AlertDialog dialog;
    private void showPayDialog(final OrderCenterModel model) {
        // The dialog is shown before its window is configured. setContentView then replaces the
        // window content, and every window.findViewById below depends on that layout already being
        // set.
        dialog = new AlertDialog.Builder(activity,R.style.pop_dialog).create();
        dialog.show();

        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp= dialog.getWindow().getAttributes();
        // Full display width plus bottom gravity turns the dialog into a bottom sheet.
        lp.width= display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(R.layout.layout_pay_order);
        Window window = dialog.getWindow();
        ImageView closeIcon = (ImageView) window.findViewById(R.id.icon_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View aliLayout = window.findViewById(R.id.lay_alipay);
        final CheckBoxSample aliCheck = (CheckBoxSample) window.findViewById(R.id.check_alipay);

        View wxLayout = window.findViewById(R.id.lay_weixin);
        final CheckBoxSample wxCheck = (CheckBoxSample) window.findViewById(R.id.check_weixin);

        View hqLayout = window.findViewById(R.id.lay_maoqiu);
        View hqDisableCheck = window.findViewById(R.id.ena_check_maoqiu);
        final CheckBoxSample hqCheck = (CheckBoxSample) window.findViewById(R.id.check_maoqiu);

        // The three rows behave as one radio group: a click checks its own box and clears the
        // other two, so at most one stays checked through these handlers.
        hqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliCheck.setChecked(false);
                hqCheck.setChecked(true);
                wxCheck.setChecked(false);
            }
        });
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliCheck.setChecked(false);
                hqCheck.setChecked(false);
                wxCheck.setChecked(true);
            }
        });
        aliLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliCheck.setChecked(true);
                hqCheck.setChecked(false);
                wxCheck.setChecked(false);
            }
        });
        TextView useTipView = (TextView) window.findViewById(R.id.desc_maoqiu);
        // Shows UserSettings' getMaoqiu value with two decimals in parentheses next to that
        // option.
        useTipView.setText("(" + NumberUtils.formatTwoDecimals(UserSettings.getInstance().getMaoqiu()) + ")");

        double price = model.getOrderPrice() - model.getTicketPrice();
        if (!(price > 0))
            price = 0;

        // Preselects from the stored pay type: 2 checks the lay_weixin box, 1 the lay_alipay box.
        // Any other value, including 4, checks the lay_maoqiu box when getMaoqiu covers the price,
        // otherwise the lay_weixin box. For example, stored 4 with getMaoqiu 10 and price 25
        // preselects the lay_weixin box.
        if (PayTypeConfig.getPayType() == 2) { //上次支付方式
            wxCheck.setChecked(true);
        } else if (PayTypeConfig.getPayType() == 1) {
            aliCheck.setChecked(true);
        } else {
            if (UserSettings.getInstance().getMaoqiu() >= price){
                hqCheck.setChecked(true);
            } else {
                wxCheck.setChecked(true);
            }
        }
        Button nextButton = (Button) window.findViewById(R.id.next);
        // The label carries the clamped price as a double, so a price of 25 reads "支付·25.0毛球".
        nextButton.setText("支付·" + price + "毛球");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the checked box to a pay type: lay_alipay box 1, lay_weixin box 2, anything
                // else 4, including when no box is checked. Saving it with setPayType makes the
                // next sheet preselect the same option.
                int payType;
                if (aliCheck.isChecked()) {
                    payType = 1;
                } else if (wxCheck.isChecked()) {
                    payType = 2;
                } else {
                    payType = 4;
                }

                PayTypeConfig.setPayType(payType);
                payOrder(model, payType);
            }
        });
        // Runs after the preselection and overrides it. A zero price forces the lay_maoqiu box and
        // hides the other two rows. Otherwise, when getMaoqiu is below the price, the disabled
        // overlay appears and that row stops taking clicks.
        if (price == 0){
            aliCheck.setChecked(false);
            hqCheck.setChecked(true);
            wxCheck.setChecked(false);
            wxLayout.setVisibility(View.GONE);
            aliLayout.setVisibility(View.GONE);
        } else if (UserSettings.getInstance().getMaoqiu() < price){
                hqDisableCheck.setVisibility(View.VISIBLE);
                hqLayout.setClickable(false);
        }
    }


    private void payOrder(final OrderCenterModel model,final int payType) {
        // The loading dialog is dismissed in handlePayResult or onFailure.
        activity.showBaseLoadingDialog();
        new OrderPresenter().orderPay(model.getOrderId(), payType, new HttpCallback() {
            @Override
            public void onSuccess(Object retObj) {
                handlePayResult((PayRespBean) retObj);
            }

            @Override
            public void onNext(Object retObj) {
                handlePayNext((PayRespBean) retObj);
            }

            // Result code 12315 is taken out of the onNext path and sent to handlePayResult. That
            // method's failure branch then handles it, because the code is not 0. Every other
            // result goes to the base onNext.
            public void handlePayNext(PayRespBean resp) {
                if (resp != null && resp.getResultCode() == 12315) {
                    handlePayResult(resp);
                } else {
                    super.onNext(resp);
                }
            }

            public void handlePayResult(PayRespBean resp) {
                // Returns before touching the UI when the activity reference is null.
                if (activity == null)
                    return;
                activity.dismissBaseLoadingDialog();
                if (resp != null && resp.getResultCode() == 0) {
                    SocialPageAction1005 socialPageAction1005 = new SocialPageAction1005();
                    socialPageAction1005.setType(payType);
                    socialPageAction1005.setPage(activity.getTAG());
                    socialPageAction1005.onEvent(MXApplication.get());

                    // After a successful payment, requests fresh user info for the current
                    // channel.
                    new UserInfoPresenter().requestUserInfo(ChannelUtils2.getChannel());

                    // Types 1 and 2 continue in H5PayActivity with the pay URL and referer from
                    // the response. When it returns with request code 1, the sheet is closed and
                    // the order is checked again through loadOrderDetail; the returned result code
                    // and data are not read.
                    if (payType == 1 || payType == 2) {
                        Intent intent = new Intent(activity, H5PayActivity.class);
                        intent.putExtra("briladex.intent.extra.WEBVIEW_URL", resp.getData().getPayUrl());
                        intent.putExtra("briladex.intent.extra.PAY_TYPE",payType);
                        intent.putExtra("briladex.intent.extra.REFFER",resp.getData().getReferer());
                        activity.startActivityForResult(intent, 1, new BaseActivity.ActivityResultListener() {
                            @Override
                            public void onActivityResult2(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                                if (requestCode == 1) {
                                    if (dialog != null && dialog.isShowing())
                                        dialog.dismiss();
                                    loadOrderDetail(model,false,payType);
                                }
                            }
                        });
                    } else {
                        // Type 4 needs no external step. Setting payStatus 1 and totalStatus 1
                        // makes the rebind show "待确认" with the contact button. The ChatOrderModel
                        // posted on the default EventBus carries an order message for the other
                        // party's account.
                        model.setPayStatus(1);
                        model.setTotalStatus(1);
                        notifyDataSetChanged();
                        ChatOrderModel chatOrderModel = new ChatOrderModel();
                        chatOrderModel.setOrderId(model.getOrderId());
                        chatOrderModel.setMsg(ChatMessageFactory.createOrderMessage(model.getYxAccid(), chatOrderModel, null));
                        EventBus.getDefault().post(chatOrderModel);
                        if (dialog != null)
                            dialog.dismiss();
                    }
                } else {
                    // The failure path shows the server message, or "支付失败" when there is none.
                    // Code 12315 also opens the page at PAY_ERROR_URL; REORDER_TO_FRONT brings an
                    // existing instance of that screen forward instead of stacking a new one.
                    // Every failure then opens OrderPayDialog for this order, and the failure
                    // event is logged last with the page tag.
                    final SocialPageAction1006 socialPageAction1006 = new SocialPageAction1006();
                    socialPageAction1006.setType(payType);
                    if (resp != null && resp.getMessage() != null) {
                        socialPageAction1006.setMessage(resp.getMessage());
                        ToastUtils.showToast(resp.getMessage());
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                    if (resp != null && resp.getResultCode() == 12315) {
                        socialPageAction1006.setMessage(resp.getMessage());
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.PAY_ERROR_URL);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(intent);
                    }

                    showStatusDialog(model.getOrderId(), payType);

                    socialPageAction1006.setPage(activity.getTAG());
                    socialPageAction1006.onEvent(MXApplication.get());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                if (activity == null)
                    return;
                activity.dismissBaseLoadingDialog();
                final SocialPageAction1006 socialPageAction1006 = new SocialPageAction1006();
                socialPageAction1006.setType(payType);
                socialPageAction1006.setPage(activity.getTAG());
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                    socialPageAction1006.setMessage(error.getMessage());
                } else {
                    ToastUtils.showToast("支付失败");
                }
                socialPageAction1006.onEvent(MXApplication.get());
                showStatusDialog(model.getOrderId(), payType);
            }
        });
    }

    /**
     * Checks the order after an external payment; flag is passed unchanged to orderDetail, and the
     * pay flow here passes false. Only a successful response whose payStatus is not 0 posts the
     * chat order message and stops. Every other outcome opens OrderPayDialog: an error code,
     * missing data, payStatus 0 or a failed request. The row's model is not changed here.
     */
    public void loadOrderDetail(final OrderCenterModel model, boolean flag,final int payType) {
        activity.showBaseLoadingDialog();
        new OrderPresenter().orderDetail(model.getOrderId(), flag, new HttpCallback() {

            @Override
            public void onSuccess(Object retObj) {
                handleOrderDetailResult((OrderDetailRespBean) retObj);
            }

            public void handleOrderDetailResult(OrderDetailRespBean resp) {
                activity.dismissBaseLoadingDialog();
                if(resp !=null && resp.getResultCode() == 0 && resp.hasData()){
                    OrderDetailRespBean.DataBean dataBean = resp.getData();
                    if (dataBean != null && dataBean.getPayStatus() != 0){
                        ChatOrderModel chatOrderModel = new ChatOrderModel();
                        chatOrderModel.setOrderId(model.getOrderId());
                        chatOrderModel.setMsg(ChatMessageFactory.createOrderMessage(model.getYxAccid(), chatOrderModel, null));
                        EventBus.getDefault().post(chatOrderModel);
                        return;
                    }
                }
                showStatusDialog(model.getOrderId(), payType);
            }

            @Override
            public void onFailure(HttpError error) {

                activity.dismissBaseLoadingDialog();
                showStatusDialog(model.getOrderId(), payType);
            }
        });
    }

    /**
     * Every pay flow that does not end in success opens the same status dialog for the order and
     * pay type.
     */
    private void showStatusDialog(long orderId, int payType) {
        new OrderPayDialog(activity, orderId, payType).show();
    }

    /**
     * Asks the server to rebuild an order from this one, then opens ConfirmOrderActivity with the
     * returned skill info, user info and order count.
     */
    private void reorder(OrderCenterModel model) {

        activity.showBaseLoadingDialog();
        new OrderPresenter().orderReOrder(model.getOrderId(), new HttpCallback() {

            @Override
            public void onSuccess(Object retObj) {
                handleReOrderResult((ReOrderRespBean) retObj);
            }

            public void handleReOrderResult(ReOrderRespBean resp) {
                activity.dismissBaseLoadingDialog();
                // All three parts of the response must be present. If any is missing, the response
                // is treated like an error and its message is shown, or "获取数据失败" when there is no
                // message.
                if (resp != null && resp.getResultCode() == 0 && resp.getData() != null && resp.getData().getOrderInfo() != null && resp.getData().getSkillInfo() != null && resp.getData().getUserInfo() != null) {
                    SocialTypeAction0000 action0000 = new SocialTypeAction0000();
                    // The type-3 action is logged only when the reorder data is complete.
                    action0000.setType(3);
                    action0000.onEvent(activity);

                    Intent intent = new Intent(activity, ConfirmOrderActivity.class);
                    intent.putExtra("skillInfo",resp.getData().getSkillInfo());
                    intent.putExtra("userInfo",resp.getData().getUserInfo());
                    intent.putExtra("orderNum",resp.getData().getOrderInfo().getOrderNum());
                    activity.startActivity(intent);
                } else if (resp != null && resp.getMessage() != null) {
                    ToastUtils.showToast(resp.getMessage());
                } else {
                    ToastUtils.showToast("获取数据失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                activity.dismissBaseLoadingDialog();
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("获取数据失败");
                }
            }
        });
    }

    private void confirmFinish(final OrderCenterModel model) {
        // The confirmation text says the money goes to the other party once the order is
        // completed. Only the right button goes on to finishOrder; dismissing the dialog leaves
        // the order unchanged.
        com.briladex.play.ui.dialog.AlertDialog.create(activity).setContent("请确保服务结束后再完成订单,完成后钱款将进入对方账户").setRightButtonClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOrder(model);
            }
        }).show();
    }

    private void finishOrder(final OrderCenterModel model) {

        activity.showBaseLoadingDialog();

        // Logged before the request is sent, so the action is counted even when the finish request
        // fails.
        new SocialAction1300().onEvent(MXApplication.get());

        new OrderPresenter().orderFinish(model.getOrderId(), new HttpCallback() {

            @Override
            public void onSuccess(Object retObj) {
                handleFinishResult((NoDataRespBean) retObj);
            }

            public void handleFinishResult(NoDataRespBean resp) {
                activity.dismissBaseLoadingDialog();
                if (resp != null && resp.getResultCode() == 0) {

                    // Stores a count of 1 under today's day string, taken from the application
                    // clock.
                    UserSettings.getInstance().setKeyTaskSize(DateUtils.formatDayFromMillis(MXApplication.get().getTimeMillis()),1);

                    if(model!=null){
                        // Mirrors the finished state locally: totalStatus 5 with orderStatus 1
                        // rebinds the row as "已完成，待评价" with the review button. The detail dialog
                        // then opens for the updated model.
                        model.setPayStatus(1);
                        model.setCustomerStatus(3);
                        model.setMasterStatus(1);
                        model.setOrderStatus(1);
                        model.setTotalStatus(5);
                        notifyDataSetChanged();

                        showInfoDialog(model);
                    }

                    // Builds an order-id chat message for the other party's account with this
                    // orderId.
                    ChatMessageFactory.createOrderIdMessage(model.getYxAccid(), model.getOrderId(), null);
                } else if (resp != null && resp.getMessage() != null) {
                    ToastUtils.showToast(resp.getMessage());
                } else {
                    ToastUtils.showToast("提交失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                activity.dismissBaseLoadingDialog();
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("提交失败");
                }
            }
        });
    }

    /**
     * Opens the OrderDetailDialog for the just-finished order, whose statuses have already been
     * updated above.
     */
    private void showInfoDialog(OrderCenterModel info) {
        OrderDetailDialog.create(activity,info).show();
    }

}
