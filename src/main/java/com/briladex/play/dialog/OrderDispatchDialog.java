/*
 * Presents a pushed order, showing the room name and number, skill and note, and lets the user
 * decline or join the room. It cannot be cancelled by back press or outside tap, so the two
 * buttons are the ways out. The order must be set with setOrder before the first show, because
 * onCreate reads it once to fill the text and attach the button listeners.
 */
package com.briladex.play.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.model.OrderPushModel;
import com.briladex.play.utils.StringUtils;

/**
 * 接单弹窗
 */
public class OrderDispatchDialog extends Dialog implements View.OnClickListener {

    private BaseActivity activity;

    private TextView roomNameView;
    private TextView gameNameView;
    private TextView noteView;
    private TextView leftButton;
    private TextView rightButton;

    private OrderPushModel orderModel;

    @Override
    public void onClick(View v) {

    }

    public OrderDispatchDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.IOSDialogStyle);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_new_order_dispatch);
        roomNameView = (TextView) findViewById(R.id.room_name);
        gameNameView = (TextView) findViewById(R.id.game_name);
        noteView = (TextView) findViewById(R.id.order_note);
        leftButton = (TextView) findViewById(R.id.btn_left);
        rightButton = (TextView) findViewById(R.id.btn_right);
        // Without an order, the labels keep the layout's text and neither button gets a listener.
        if (orderModel == null) {
            return;
        }
        roomNameView.setText(orderModel.getRoomName() + "（门牌号：" + orderModel.getRoomId() + "）");
        gameNameView.setText("技能：" + orderModel.getSkillName());
        // An empty description shows the note as none instead of a blank value.
        if (StringUtils.isEmpty(orderModel.getDescrib())) {
            noteView.setText("备注：无");
        } else {
            noteView.setText("备注：" + orderModel.getDescrib());
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining is skipped when the activity is finishing, but the dialog still closes.
                if (activity != null && !activity.isFinishing()) {
                    activity.joinRoom(orderModel, true);
                }
                dismiss();
            }
        });
    }

    public OrderDispatchDialog setOrder(OrderPushModel model) {
        orderModel = model;
        return this;
    }
}
