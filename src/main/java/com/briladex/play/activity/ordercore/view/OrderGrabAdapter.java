/*
 * Binds OrderGrabModel items into grab-order rows and runs the grab action for each row. Binding
 * turns the model's codes into display text and picks the button and status text from the order
 * state. It also wires two buttons: the right one sends a grab request through OrderGrabPresenter,
 * and the left one opens a chat with the order's publisher. A successful grab changes the model's
 * state in place and redraws the list, while failures show a toast. Both outcomes are reported
 * through StatReporter and a request event, and the activity's loading dialog stays up for the
 * length of the request.
 */
package com.briladex.play.activity.ordercore.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.ordergrab.network.OrderGrabModel;
import com.briladex.play.activity.ordergrab.network.OrderGrabPresenter;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.chatroom.nim.uikit.api.model.session.SessionCustomization;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.event.playmate.Request200609;
import com.briladex.play.event.playmate.Request200613;
import com.briladex.play.event.playmate.Request200615;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.recyclerview.RecyclerViewBaseAdapter;
import com.briladex.play.ui.recyclerview.SimpleViewHolder;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import org.json.JSONObject;

public class OrderGrabAdapter extends RecyclerViewBaseAdapter {
    /**
     * Used for image loading, the loading dialog and chat navigation.
     */
    private BaseActivity activity;

    public OrderGrabAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected SimpleViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_order_core_grab_item, parent, false);
        return new OrderGrabViewHolder(content);
    }



    @Override
    protected void onBindDataViewHolder(final SimpleViewHolder holder, Object data, int position) {
        // Every data item is cast to OrderGrabModel, so any other type fails here.
        bindItem(holder, (OrderGrabModel) data, position);
    }

    protected void bindItem(SimpleViewHolder holder, final OrderGrabModel grabModel, int position) {
        final OrderGrabViewHolder orderGrabViewHolder = (OrderGrabViewHolder) holder;
        GlideUtils.loadImgFromUrl(activity, grabModel.getSkillIcon(), orderGrabViewHolder.picView);
        orderGrabViewHolder.nameView.setText(grabModel.getSkillName());
        // Gender 1 and 2 each get their own label; null or any other value shows the label meaning
        // all.
        String genderDesc = grabModel.getGender() == null ? "全部" : (grabModel.getGender() == 1 ? "男生" : (grabModel.getGender() == 2 ? "女生" : "全部"));
        // Play type 1 and 2 map to their own labels, and every other value maps to the third
        // label.
        String playType = grabModel.getPlayType() == 1 ? "匹配" : (grabModel.getPlayType() == 2 ? "娱乐" : "排位");
        // Builds the requirement line from the server name, the play-type label and the gender
        // label, joined with full-width commas.
        orderGrabViewHolder.requirementView.setText("要求："+grabModel.getServerName()+"，"+playType+"，"+genderDesc);
        // An empty remark still sets placeholder text, so a recycled row never keeps an earlier
        // item's remark.
        if (!StringUtils.isEmpty(grabModel.getExtraExplain())) {
            orderGrabViewHolder.descView.setText("备注：" + grabModel.getExtraExplain());
        }
        else {
            orderGrabViewHolder.descView.setText("备注：无");
        }
        // The label text is written inside the date pattern itself, in front of the month, day and
        // time fields.
        orderGrabViewHolder.timeView.setText(DateUtils.formatDate(grabModel.getPubTime(), "日期：MM月dd日 HH:mm"));
        // Only state 0 shows the grab button, with an empty status; states 10, 20 and 30 hide the
        // button and show their own status text.
        if (grabModel.getOrderState() == 0) {
            orderGrabViewHolder.rightButton.setVisibility(View.VISIBLE);
            orderGrabViewHolder.statusView.setText("");
        }
        else if (grabModel.getOrderState() == 10) {
            orderGrabViewHolder.rightButton.setVisibility(View.GONE);
            orderGrabViewHolder.statusView.setText("等待老板选择");
        }
        else if (grabModel.getOrderState() == 20) {
            orderGrabViewHolder.rightButton.setVisibility(View.GONE);
            orderGrabViewHolder.statusView.setText("老板已选择其他大神");
        }
        else if (grabModel.getOrderState() == 30) {
            orderGrabViewHolder.rightButton.setVisibility(View.GONE);
            orderGrabViewHolder.statusView.setText("老板取消订单");
        }
        // The listener captures this row's grabModel, so a later success updates the model the tap
        // came from.
        orderGrabViewHolder.rightButton.setOnClickListener(v -> {
            // The loading dialog is dismissed in both callbacks, on success and on failure.
            activity.showBaseLoadingDialog();
            // Statistics failures are swallowed so they never stop the grab request.
            try {
                StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_13", "", 0L, null);
            } catch (Exception e) {
            }
            new Request200613().onEvent(MXApplication.get());

            new OrderGrabPresenter().grabOrder(grabModel.getOrderId(), new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleGrabResult((NoDataRespBean)data);
                }

                void handleGrabResult(NoDataRespBean respBean) {
                    activity.dismissBaseLoadingDialog();
                    // Success needs a non-null body with result code 0; a body with any other code
                    // takes the failure branch, just as a transport error does.
                    if (respBean != null && respBean.getResultCode() == 0) {
                        // Sets the model to state 10 locally and redraws, so the row hides the
                        // grab button and shows the waiting status without a reload.
                        grabModel.setOrderState(10);
                        notifyDataSetChanged();
                        try {
                            StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_14", "", 0L, null);
                        } catch (Exception e) {
                        }
                        new Request200609().onEvent(MXApplication.get());
                    }
                    else {
                        // Falls back to the default failure text when there is no body or its
                        // message is empty; that same text goes to the toast, the stat record and
                        // Request200615.
                        String message = "抢单失败";
                        if (respBean != null && !StringUtils.isEmpty(respBean.getMessage())){
                            message = respBean.getMessage();
                        }
                        ToastUtils.showToast(message);
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("message", message);
                            StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_15", "", 0L, obj);
                        } catch (Exception e) {
                        }

                        Request200615 mRequestBean = new Request200615();
                        mRequestBean.setMsg(message);
                        mRequestBean.onEvent(MXApplication.get());
                    }
                }

                @Override
                public void onFailure(HttpError e) {
                    activity.dismissBaseLoadingDialog();
                    // Same fallback as the body-failure branch, using the HttpError message when
                    // one is present.
                    String message = "抢单失败";
                    if (e != null && !StringUtils.isEmpty(e.getMessage())){
                        message = e.getMessage();
                    }
                    ToastUtils.showToast(message);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("message", message);
                        StatReporter.getInstance().onClick("", "mx2", "mx2_4", "mx2_4_15", "", 0L, obj);
                    } catch (Exception ex) {
                    }

                    Request200615 mRequestBean = new Request200615();
                    mRequestBean.setMsg(message);
                    mRequestBean.onEvent(MXApplication.get());
                }
            });
        });
        // Opens a chat with the publisher's Yx account and uid through MsgActivity.startWithSkill,
        // passing a fresh SessionCustomization.
        orderGrabViewHolder.leftButton.setOnClickListener(v -> MsgActivity.startWithSkill(activity, grabModel.getPublisherYxAccId(), -1, grabModel.getPublisherUid(), new SessionCustomization(), null));
    }

    /**
     * Holds the row's views, which are looked up once when the row is created.
     */
    static class OrderGrabViewHolder extends SimpleViewHolder {
        RoundedImageView picView;
        TextView statusView;
        TextView nameView;
        TextView priceView;
        TextView requirementView;
        TextView descView;
        TextView timeView;
        TextView leftButton;
        TextView rightButton;

        public OrderGrabViewHolder(View itemView) {
            super(itemView);
            picView = (RoundedImageView) itemView.findViewById(R.id.img_pic);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            requirementView = (TextView) itemView.findViewById(R.id.tv_requirement);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            leftButton = (TextView) itemView.findViewById(R.id.tv_left_btn);
            rightButton = (TextView) itemView.findViewById(R.id.tv_right_btn);
        }
    }
}
