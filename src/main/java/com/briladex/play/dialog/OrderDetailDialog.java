/*
 * Builds a summary dialog from one OrderCenterModel. The constructor stores the activity and the
 * model, then initView fills the views once. Clicks on the comment and close views come back
 * through onClick, which dismisses the dialog. For the comment view it also starts
 * OrderCommentActivity, passing the model under the extra key model.
 */
package com.briladex.play.dialog;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.OrderCommentActivity;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.model.OrderCenterModel;
import com.briladex.play.ui.dialog.DialogView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shown once the customer has finished an order: sums up the order (who served it, skill, count,
 * price, service time) and offers to rate the companion, which opens OrderCommentActivity with
 * the same model.
 */
public class OrderDetailDialog extends DialogView implements View.OnClickListener {

    private BaseActivity activity;
    private OrderCenterModel model;

    /**
     * Static factory that only forwards to the private constructor, so every instance goes through
     * the same setup.
     */
    public static OrderDetailDialog create(BaseActivity activity, OrderCenterModel model) {
        return new OrderDetailDialog(activity, model);
    }

    private OrderDetailDialog(BaseActivity activity, OrderCenterModel model) {
        super(activity, R.style.DialogThemeDefalut, R.layout.dialog_order_detail);
        this.activity = activity;
        this.model = model;
        // initView must run after both fields are set, because it reads model.
        initView();
    }

    private void initView() {
        View contentView = getView();
        ImageView avatarView = (ImageView) contentView.findViewById(R.id.iv_avatar);
        TextView nickNameView = (TextView) contentView.findViewById(R.id.tv_nick_name);
        TextView skillView = (TextView) contentView.findViewById(R.id.tv_skill_name);
        TextView countView = (TextView) contentView.findViewById(R.id.tv_order_count);
        TextView priceView = (TextView) contentView.findViewById(R.id.tv_order_price);
        TextView timeView = (TextView) contentView.findViewById(R.id.tv_service_time);
        // Listeners are wired before the null check, so the close and comment views still respond
        // when model is null.
        contentView.findViewById(R.id.tv_comment).setOnClickListener(this);
        contentView.findViewById(R.id.icon_close).setOnClickListener(this);

        // With a null model the views keep their layout defaults and no image is loaded.
        if (model == null) {
            return;
        }
        GlideUtils.loadImgFromUrl(context, model.getAvatar(), avatarView);
        nickNameView.setText(model.getNickName());
        skillView.setText(model.getSkillName());
        // A null unit adds nothing: orderNum 3 with a null unit shows 3, and with unit h it shows
        // 3h.
        countView.setText(model.getOrderNum() + (model.getUnit() == null ? "" : model.getUnit()));
        priceView.setText(model.getOrderPrice() + "毛球");
        // A serviceTime of 0 or less shows a fixed immediate-service label. Otherwise the time is
        // formatted as month-day hour:minute in the device's default time zone.
        if (model.getServiceTime() > 0) {
            timeView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(model.getServiceTime())));
        } else {
            timeView.setText("立即服务");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_comment) {
            // The dialog is dismissed before the comment screen opens, and with a null model the
            // tap only dismisses.
            dismiss();
            if (model != null) {
                Intent intent = new Intent(activity, OrderCommentActivity.class);
                intent.putExtra("model", model);
                activity.startActivity(intent);
            }
        } else if (v.getId() == R.id.icon_close) {
            dismiss();
        }
    }
}
