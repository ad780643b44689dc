/*
 * Asks the user to confirm sending a gift and reports the choice through ConfirmCallback. The
 * message shows recipient, count, gift name and total price, with colored highlights. Setters
 * store their values and update the views only once onCreate has created them, and onCreate
 * applies whatever was stored. So the setters can be chained and called before or after show.
 * Button taps dismiss first and then notify, while back presses or outside taps go through the
 * cancel listener to onCancel2.
 */
package com.briladex.play.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.model.BaseAskGiftModel;

/**
 * 送礼确认弹窗
 */
public class ConfirmSendGiftDialog extends Dialog implements View.OnClickListener {

    private TextView cancelButton;
    private TextView okButton;
    private TextView messageView;

    private ConfirmCallback listener;
    private String cancelText;
    private String okText;
    private BaseAskGiftModel giftModel;


    @Override
    public void onClick(View v) {
        // A plain dismiss does not trigger the cancel listener, so one button tap yields exactly
        // one callback.
        dismiss();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_cancel:
                listener.onCancel2();
                break;
            case R.id.tv_ok:
                listener.onConfirm();
                break;
            default:
                break;
        }
    }

    public interface ConfirmCallback {
        void onCancel2();
        void onConfirm();
    }

    public ConfirmSendGiftDialog(@NonNull Context context) {
        super(context, R.style.IOSDialogStyle);
        this.setCanceledOnTouchOutside(true);
        // Cancelling by back press or outside tap is reported as onCancel2, the same as the cancel
        // button.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel2();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_send_gift);
        messageView = findViewById(R.id.tv_message);
        okButton = findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        // Null when no gift model is set yet, which leaves the message empty until setGiftModel
        // provides one.
        SpannableString spannableString = buildMessage();
        messageView.setText(spannableString);
        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
    }

    /**
     * Builds three lines and colors them by character offset. For nickName Amy, 3 Rose and a total
     * of 30, the first line is 9 characters long. The count spans 9-10, the unit character 10-11,
     * the name 11-15, and priceStartIndex is 16 with the price at 18-20.
     */
    private SpannableString buildMessage() {
        if (giftModel == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        String giftRecipientName = "是否赠送 " + giftModel.nickName + "\n";
        String goiftNumCount = String.valueOf(giftModel.giftNum);
        String giftName = String.valueOf(giftModel.giftName);
        String giftTotalPrice = String.valueOf(giftModel.totalPrice);
        stringBuffer.append(giftRecipientName);
        stringBuffer.append(goiftNumCount);
        stringBuffer.append("个");
        stringBuffer.append(giftName);
        stringBuffer.append("\n");
        // Start of the price line. The grey span covers the whole line, and the amount highlight
        // starts 2 past it to skip the two-character label. The highlight is added after the grey
        // span.
        int priceStartIndex = stringBuffer.length();
        stringBuffer.append("价值");
        stringBuffer.append(giftTotalPrice);
        stringBuffer.append("金币");
        SpannableString spannableString = new SpannableString(stringBuffer);
        //礼物数量颜色
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)),
                giftRecipientName.length(),
                giftRecipientName.length() + goiftNumCount.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The single unit character after the count is grey, which is why the name span starts one
        // past the count.
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_707375)),
                giftRecipientName.length() + goiftNumCount.length(),
                giftRecipientName.length() + goiftNumCount.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //礼物名称颜色
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)),
                giftRecipientName.length() + goiftNumCount.length() + 1,
                giftRecipientName.length() + goiftNumCount.length() + giftName.length() + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //价值
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_707375)),
                priceStartIndex,
                stringBuffer.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //礼物金币数颜色
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary)),
                priceStartIndex + 2,
                priceStartIndex + 2 + giftTotalPrice.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void show() {
        super.show();
    }

    public ConfirmSendGiftDialog setListener(ConfirmCallback listener) {
        this.listener = listener;
        return this;
    }

    public ConfirmSendGiftDialog setGiftModel(BaseAskGiftModel giftModel) {
        // Rebuilds the text on each call. Before onCreate, messageView is null, so only the model
        // is stored and onCreate renders it.
        this.giftModel = giftModel;
        SpannableString spannableString = buildMessage();
        if (messageView != null && spannableString != null) {
            messageView.setText(spannableString);
        }
        return this;
    }

    public ConfirmSendGiftDialog setOkText(String okTex) {
        this.okText = okTex;
        // Before onCreate the button does not exist yet. onCreate applies okText only when it is
        // non-empty, so otherwise the layout's label stays.
        if (okButton != null) {
            okButton.setText(okText);
        }
        return this;
    }

    public ConfirmSendGiftDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (cancelButton != null) {
            cancelButton.setText(cancelText);
        }
        return this;
    }

}
