/*
 * Binds each OrderCenterModel in the list to a card row and turns the order's status codes into a
 * status label and a single action button. bindOrderItem fills in the texts and images, then
 * branches on totalStatus (and inside it on masterStatus, payStatus or orderStatus) to pick the
 * label and the button's action. Buttons either open another screen (chat, feedback, order detail,
 * profile) or call takeOrder, startService or finishService. Those methods call OrderPresenter
 * and, on success, rewrite the clicked model's status fields and call notifyDataSetChanged, so the
 * next bind shows the next step. Every click handler first fires a request object's onEvent with
 * the activity before it does its own work.
 */
package com.briladex.play.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.feedback.FeedbackActivity;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.action.social.SocialAction1202;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chat.view.ChatMessageFactory;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.VipLeveView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.OrderPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderDetailRespBean;
import com.briladex.play.model.OrderCenterModel;
import com.briladex.play.order.OrderCancelRequest;
import com.briladex.play.order.OrderConfirmRequest;
import com.briladex.play.order.OrderCreateRequest;
import com.briladex.play.order.OrderListRequest;
import com.briladex.play.order.OrderPayRequest;
import com.briladex.play.order.OrderRefundRequest;
import com.briladex.play.order.OrderShipRequest;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adapter for the order rows; the base class routes data rows to onCreateDataViewHolder and
 * onBindDataViewHolder.
 */
public class OrderTakeCenterAdapter extends RecyclerViewBaseAdapter {

    /**
     * Used as the Context for image loading, navigation and tracking events. The network methods
     * cast it to BaseActivity, so it must be one if a take, start or finish button is ever
     * clicked.
     */
    private Activity activity;

    public OrderTakeCenterAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_order_take_center, parent, false);
        return new OrderTakeViewHolder(view);
    }

    @Override
    protected void onBindDataViewHolder(SimpleViewHolder holder, Object entity, int position) {
        // Every data entity is assumed to be an OrderCenterModel; any other type fails this cast
        // with a ClassCastException.
        bindOrderItem(holder, (OrderCenterModel) entity, position);
    }

    /**
     * Runs on every bind, including recycled rows, so each view whose content varies is set again
     * here rather than once in the holder.
     */
    protected void bindOrderItem(SimpleViewHolder holder, final OrderCenterModel model, int position) {
        OrderTakeViewHolder viewHolder = (OrderTakeViewHolder) holder;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.layTop.getLayoutParams();
        // The top spacer is 20dp tall on the first row and 10dp on the others, converted to pixels
        // for the current screen density.
        params.height = ScreenUtils.dpToPx(position == 0 ? MXApplication.get() : MXApplication.get(), position == 0 ? 20.0F : 10.0F);
        viewHolder.layTop.setLayoutParams(params);
        viewHolder.nameText.setText(model.getNickName());
        viewHolder.vipLevelView.setLevel(model.getFvipLevel());
        viewHolder.gameText.setText(model.getSkillName());

        // The same formatter, showing month, day, hour and minute, is used for both the service
        // time and the creation time; both model values are treated as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日  HH:mm");
        viewHolder.orderTimeText.setText("服务时间：" + sdf.format(new Date(model.getServiceTime())));
        // Builds the unit-price line by concatenation; for example, presentPrice 30, orderNum 2
        // and unit "h" give "30毛球 * 2h".
        viewHolder.orderDescText.setText(model.getPresentPrice() + "毛球 * " + model.getOrderNum() + model.getUnit());
        viewHolder.timeText.setText("下单时间：" + sdf.format(new Date(model.getCreateTime())));

        GlideUtils.loadImgFromUrl(activity, model.getAvatar(), viewHolder.avatarImage, R.drawable.icon_profile_default);
        GlideUtils.loadImgFromUrl(activity, model.getSkillImg(), viewHolder.skillIcon, R.drawable.icon_profile_default);

        viewHolder.orderPriceText.setText(String.valueOf(model.getOrderPrice()));

        // All five status codes are read once here. Only totalStatus chooses the main branch, and
        // the other codes only refine the label or button inside a branch.
        int orderStatus = model.getOrderStatus();
        int customerStatus = model.getCustomerStatus();
        int payStatus = model.getPayStatus();
        int masterStatus = model.getMasterStatus();
        int totalStatus = model.getTotalStatus();

        // Both buttons are hidden first so that a recycled row does not keep a button from an
        // earlier order. The left button is never shown in this method, and totalStatus values
        // outside 1 to 6 leave both buttons hidden.
        viewHolder.finishLeftButton.setVisibility(View.GONE);
        viewHolder.finishButton.setVisibility(View.GONE);
        if (totalStatus == 1) {
            //待确认
            viewHolder.statusText.setText("待确认");
            // totalStatus 1 means the order is waiting for confirmation. The button sends a
            // take-order request, and takeOrder then moves the row to totalStatus 2 with
            // masterStatus 1.
            viewHolder.finishButton.setVisibility(View.VISIBLE);
            viewHolder.finishButton.setText("确认接单");
            viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tracking event is fired before takeOrder, so it is recorded even if the
                    // network call then fails.
                    OrderPayRequest orderConfirmRequest = new OrderPayRequest();
                    orderConfirmRequest.setOrderId(model.getOrderId());
                    orderConfirmRequest.onEvent(activity);
                    takeOrder(model);
                }
            });
        } else if (totalStatus == 2) {
            // Inside totalStatus 2, masterStatus selects the step. 1 offers start service, 5
            // offers finish service, and 3 and 6 offer to contact the other party. Any other
            // masterStatus leaves the button hidden and sets no status text.
            if (masterStatus == 1) {
                viewHolder.statusText.setText("进行中");
                viewHolder.finishButton.setVisibility(View.VISIBLE);
                viewHolder.finishButton.setText("开始服务");
                viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderShipRequest orderShipRequest = new OrderShipRequest();
                        orderShipRequest.setOrderId(model.getOrderId());
                        orderShipRequest.onEvent(activity);
                        // On success, startService sets masterStatus to 5, so the rebind lands in
                        // the finish-service branch below.
                        startService(model);
                    }
                });
            } else if (masterStatus == 3) {
                viewHolder.statusText.setText("进行中");
                viewHolder.finishButton.setVisibility(View.VISIBLE);
                viewHolder.finishButton.setText("联系老板");
                viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderRefundRequest orderRefundRequest = new OrderRefundRequest();
                        orderRefundRequest.setUid(model.getFuid());
                        orderRefundRequest.onEvent(activity);
                        // Opens the chat session with the order's chat account id and the other
                        // user's uid; the 0 and the null are passed through unchanged.
                        MsgActivity.startWithSkill(activity, model.getYxAccid(), 0, model.getFuid(),
                                new SessionCustomization(), null);
                    }
                });
            } else if (masterStatus == 5) {
                viewHolder.statusText.setText("进行中，正在服务");
                viewHolder.finishButton.setVisibility(View.VISIBLE);
                viewHolder.finishButton.setText("服务完成");
                viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderConfirmRequest orderConfirmRequest = new OrderConfirmRequest();
                        orderConfirmRequest.setOrderId(model.getOrderId());
                        orderConfirmRequest.onEvent(activity);
                        // On success, finishService sets masterStatus to 6, so the rebind shows
                        // the completed label with a contact button.
                        finishService(model);
                    }
                });
            } else if (masterStatus == 6) {
                viewHolder.statusText.setText("进行中，服务完成");
                viewHolder.finishButton.setVisibility(View.VISIBLE);
                viewHolder.finishButton.setText("联系老板");
                viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderRefundRequest orderRefundRequest = new OrderRefundRequest();
                        orderRefundRequest.setUid(model.getFuid());
                        orderRefundRequest.onEvent(activity);
                        MsgActivity.startWithSkill(activity, model.getYxAccid(), 0, model.getFuid(),
                                new SessionCustomization(), null);
                    }
                });
            }
        } else if (totalStatus == 3) {
            // Within totalStatus 3, the label stays "in progress" only when payStatus is 2 and
            // masterStatus is 3; any other combination shows the refund-request label.
            if (payStatus == 2 && masterStatus == 3) {
                viewHolder.statusText.setText("进行中");
            } else {
                viewHolder.statusText.setText("申请退款");
            }
            viewHolder.finishButton.setVisibility(View.VISIBLE);
            viewHolder.finishButton.setText("联系老板");
            viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderRefundRequest orderRefundRequest = new OrderRefundRequest();
                    orderRefundRequest.setUid(model.getFuid());
                    orderRefundRequest.onEvent(activity);
                    MsgActivity.startWithSkill(activity, model.getYxAccid(), 0, model.getFuid(),
                            new SessionCustomization(), null);
                }
            });
        } else if (totalStatus == 4) {
            // totalStatus 4 is the only branch whose button opens FeedbackActivity, passing the
            // order id under the "orderId" extra.
            viewHolder.statusText.setText("申请退款，客服介入");
            viewHolder.finishButton.setVisibility(View.VISIBLE);
            viewHolder.finishButton.setText("问题反馈");
            viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCancelRequest orderCancelRequest = new OrderCancelRequest();
                    orderCancelRequest.setOrderId(model.getOrderId());
                    orderCancelRequest.onEvent(activity);
                    Intent intent = new Intent(activity, FeedbackActivity.class);
                    intent.putExtra("orderId", model.getOrderId());
                    activity.startActivity(intent);
                }
            });
        } else if (totalStatus == 5) {
            // orderStatus 1 adds the "awaiting review" suffix to the completed label; every other
            // value shows plain completed.
            if (orderStatus == 1) {
                viewHolder.statusText.setText("已完成，待评价");
            } else {
                viewHolder.statusText.setText("已完成");
            }
            viewHolder.finishButton.setVisibility(View.VISIBLE);
            viewHolder.finishButton.setText("联系老板");
            viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderRefundRequest orderRefundRequest = new OrderRefundRequest();
                    orderRefundRequest.setUid(model.getFuid());
                    orderRefundRequest.onEvent(activity);
                    MsgActivity.startWithSkill(activity, model.getYxAccid(), 0, model.getFuid(),
                            new SessionCustomization(), null);
                }
            });
        } else if (totalStatus == 6) {
            // payStatus 3 and 4 each give a closed label with a suffix; any other payStatus shows
            // plain closed.
            if (payStatus == 3) {
                viewHolder.statusText.setText("已关闭，已退款");
            } else if (payStatus == 4) {
                viewHolder.statusText.setText("已关闭，已作废");
            } else {
                viewHolder.statusText.setText("已关闭");
            }
            viewHolder.finishButton.setVisibility(View.VISIBLE);
            viewHolder.finishButton.setText("联系老板");
            viewHolder.finishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderRefundRequest orderRefundRequest = new OrderRefundRequest();
                    orderRefundRequest.setUid(model.getFuid());
                    orderRefundRequest.onEvent(activity);
                    MsgActivity.startWithSkill(activity, model.getYxAccid(), 0, model.getFuid(),
                            new SessionCustomization(), null);
                }
            });
        }

        // A tap anywhere on the card opens the order detail screen, whatever the status is.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCreateRequest orderCreateRequest = new OrderCreateRequest();
                orderCreateRequest.setOrderId(model.getOrderId());
                orderCreateRequest.onEvent(activity);
                Intent orderTakeIntent = new Intent(activity, OrderDetailTakeActivity.class);
                orderTakeIntent.putExtra("orderId", model.getOrderId());
                // The whole model is passed as an extra alongside its id, so OrderCenterModel must
                // be Serializable or Parcelable for putExtra to accept it.
                orderTakeIntent.putExtra("model", model);
                activity.startActivity(orderTakeIntent);
            }
        });
        // Only the nickname is tappable for the profile; the profile screen receives the other
        // user's uid under "uid".
        viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListRequest orderListRequest = new OrderListRequest();
                orderListRequest.setUid(model.getFuid());
                orderListRequest.onEvent(activity);
                Intent intent = new Intent(activity, ProfileInfoActivity.class);
                intent.putExtra("uid", model.getFuid());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Caches view lookups once per inflated row so binds do not call findViewById again.
     */
    static class OrderTakeViewHolder extends SimpleViewHolder {

        View rootView;
        View layTop;
        TextView statusText;
        RoundedImageView avatarImage;
        RoundedImageView skillIcon;
        TextView nameText;
        VipLeveView vipLevelView;
        TextView gameText;
        TextView timeText;
        TextView orderTimeText;
        TextView orderDescText;
        TextView orderPriceText;
        Button finishLeftButton;
        Button finishButton;

        /**
         * The ids must exist in lay_order_take_center. A missing id leaves its field null, and the
         * first bind that uses it throws.
         */
        public OrderTakeViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.root_view);
            layTop = view.findViewById(R.id.lay_top);
            statusText = view.findViewById(R.id.status);
            avatarImage = view.findViewById(R.id.avatar);
            skillIcon = view.findViewById(R.id.icon);
            nameText = view.findViewById(R.id.name);
            vipLevelView = view.findViewById(R.id.vip_level);
            gameText = view.findViewById(R.id.game);
            timeText = view.findViewById(R.id.time);
            orderTimeText = view.findViewById(R.id.order_time);
            orderDescText = view.findViewById(R.id.order_desc);
            orderPriceText = view.findViewById(R.id.order_price);
            finishLeftButton = view.findViewById(R.id.finish_left);
            finishButton = view.findViewById(R.id.finish);
        }
    }

    /**
     * 开始服务
     */
    private void startService(final OrderCenterModel model) {
        ((BaseActivity) activity).showBaseLoadingDialog();
        // The loading dialog is shown before the call, and each of the callback's two outcomes
        // dismisses it, so both success and failure close it.
        new OrderPresenter().startSvc(model.getOrderId(), new HttpCallback<OrderDetailRespBean>() {
            @Override
            public void onSuccess(OrderDetailRespBean respBean) {
                // onSuccess hands the body to handleResponse, which checks the business result
                // code separately from transport success.
                handleResponse(respBean);
            }

            @Override
            public void onFailure(HttpError httpError) {
                ((BaseActivity) activity).dismissBaseLoadingDialog();
                // The HTTP error's own message is shown when there is one; otherwise a fixed
                // start-failure text is shown.
                if (httpError != null && httpError.getMessage() != null) {
                    ToastUtils.showToast(httpError.getMessage());
                } else {
                    ToastUtils.showToast("服务开始失败");
                }
            }

            public void handleResponse(OrderDetailRespBean respBean) {
                ((BaseActivity) activity).dismissBaseLoadingDialog();
                // A resultCode of 0 is the only success case; a null body or any other code takes
                // the else branch.
                if (respBean != null && respBean.getResultCode() == 0) {
                    ToastUtils.showToast("服务开始");
                    // The statuses are set locally instead of being read back from the server.
                    // masterStatus 5 moves the row into the finish-service branch while
                    // totalStatus stays as it was.
                    model.setCustomerStatus(0);
                    model.setOrderStatus(0);
                    model.setPayStatus(1);
                    model.setMasterStatus(5);
                    notifyDataSetChanged();
                    // After the local update, an order-id chat message is created for the other
                    // party's chat account.
                    ChatMessageFactory.createOrderIdMessage(model.getYxAccid(), model.getOrderId(), null);
                } else {
                    if (respBean != null && respBean.getMessage() != null) {
                        ToastUtils.showToast(respBean.getMessage());
                    } else {
                        ToastUtils.showToast("服务开始失败");
                    }

                    // Sync the item with the server's state when the response carries it
                    if (respBean != null && respBean.getData() != null) {
                        // On failure only these four codes are copied from the server; totalStatus
                        // keeps its old value, so it alone still decides the main branch.
                        model.setCustomerStatus(respBean.getData().getCustomerStatus());
                        model.setOrderStatus(respBean.getData().getOrderStatus());
                        model.setPayStatus(respBean.getData().getPayStatus());
                        model.setMasterStatus(respBean.getData().getMasterStatus());
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 结束服务
     */
    private void finishService(final OrderCenterModel model) {
        ((BaseActivity) activity).showBaseLoadingDialog();
        // Mirrors startService, but it calls finishSvc and uses finish-failure texts.
        new OrderPresenter().finishSvc(model.getOrderId(), new HttpCallback<OrderDetailRespBean>() {
            @Override
            public void onSuccess(OrderDetailRespBean respBean) {
                handleResponse(respBean);
            }

            @Override
            public void onFailure(HttpError httpError) {
                ((BaseActivity) activity).dismissBaseLoadingDialog();
                // As in startService, the error's message is shown only when it is non-null;
                // otherwise the fixed finish-failure text is used.
                if (httpError != null && httpError.getMessage() != null) {
                    ToastUtils.showToast(httpError.getMessage());
                } else {
                    ToastUtils.showToast("服务结束失败");
                }
            }

            public void handleResponse(OrderDetailRespBean respBean) {
                ((BaseActivity) activity).dismissBaseLoadingDialog();
                // A null body or a non-zero resultCode skips the local update and falls through to
                // the message and server-sync path.
                if (respBean != null && respBean.getResultCode() == 0) {
                    ToastUtils.showToast("服务结束");
                    model.setCustomerStatus(0);
                    model.setOrderStatus(0);
                    model.setPayStatus(1);
                    // masterStatus 6 makes the rebind show the service-complete label and a
                    // contact button; payStatus is forced to 1 here, just as in startService.
                    model.setMasterStatus(6);
                    notifyDataSetChanged();
                    // As after starting service, a chat message carrying the order id is created
                    // once the status changes.
                    ChatMessageFactory.createOrderIdMessage(model.getYxAccid(), model.getOrderId(), null);
                } else {
                    if (respBean != null && respBean.getMessage() != null) {
                        ToastUtils.showToast(respBean.getMessage());
                    } else {
                        ToastUtils.showToast("服务结束失败");
                    }
                    // Sync the item with the server's state when the response carries it
                    if (respBean != null && respBean.getData() != null) {
                        model.setCustomerStatus(respBean.getData().getCustomerStatus());
                        model.setOrderStatus(respBean.getData().getOrderStatus());
                        model.setPayStatus(respBean.getData().getPayStatus());
                        model.setMasterStatus(respBean.getData().getMasterStatus());
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 陪玩师接单
     */
    private void takeOrder(final OrderCenterModel model) {
        ((BaseActivity) activity).showBaseLoadingDialog();
        // Fires this tracking event with the application context, before the request is sent.
        new SocialAction1202().onEvent(MXApplication.get());
        // The response has no data body, so on failure there is no server state to sync; only a
        // message is shown.
        new OrderPresenter().orderTaking(model.getOrderId(), new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean respBean) {
                handleResponse(respBean);
            }

            @Override
            public void onFailure(HttpError httpError) {
                ((BaseActivity) activity).dismissBaseLoadingDialog();
                // Here a non-null error's message is shown even when that message is null, unlike
                // in the other two methods.
                if (httpError != null) {
                    ToastUtils.showToast(httpError.getMessage());
                } else {
                    ToastUtils.showToast("接单失败");
                }
            }

            public void handleResponse(NoDataRespBean respBean) {
                ((BaseActivity) activity).dismissBaseLoadingDialog();
                // Success moves the order to totalStatus 2 with masterStatus 1, which rebinds the
                // row with the start-service button.
                if (respBean != null && respBean.getResultCode() == 0) {
                    model.setMasterStatus(1);
                    model.setTotalStatus(2);
                    notifyDataSetChanged();
                    ChatMessageFactory.createOrderIdMessage(model.getYxAccid(), model.getOrderId(), null);
                } else if (respBean != null) {
                    // A non-zero result shows the server's message as it is; only a null body
                    // falls back to the fixed take-order failure text.
                    ToastUtils.showToast(respBean.getMessage());
                } else {
                    ToastUtils.showToast("接单失败");
                }
            }
        });
    }
}
