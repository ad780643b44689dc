/*
 * A two-button confirmation dialog with a message. Text set through the chaining setters is stored
 * in fields and applied in onCreate, or written straight into the views once they exist, so
 * setters work before or after show. Either button dismisses the dialog and then notifies the
 * listener. A cancel by back press or outside touch is reported as a cancel-button click.
 */
package com.briladex.play.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;

public class AskDialog extends Dialog implements View.OnClickListener {
    private TextView messageView, okButton, cancelButton;
    private String message, okText, cancelText;

    private OnButtonClickListener listener;

    @Override
    public void onClick(View view) {
        // The dialog closes even when no listener is set. Because dismiss does not fire the cancel
        // listener, the cancel button reports onCancelButtonClick exactly once.
        dismiss();
        if (listener == null) return;
        switch (view.getId()) {
            case R.id.tv_ok:
                listener.onOKButtonClick();
                break;
            case R.id.tv_cancel:
                listener.onCancelButtonClick();
                break;
        }
    }

    public interface OnButtonClickListener {
        void onOKButtonClick();

        void onCancelButtonClick();
    }

    /**
     * Listener for callers that handle only one of the buttons.
     */
    public static abstract class Listener2 implements OnButtonClickListener {
        @Override
        public void onOKButtonClick() {
        }

        @Override
        public void onCancelButtonClick() {
        }
    }

    public AskDialog(@NonNull Context context) {
        super(context, R.style.IOSDialogStyle);
        // Touching outside cancels the dialog, which the listener below reports the same way as
        // the cancel button.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancelButtonClick();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_ask);

        messageView = (TextView) findViewById(R.id.tv_message);
        okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);

        // Empty values keep the text defined in the layout.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }

        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public AskDialog setListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public AskDialog setMessage(String message) {
        this.message = message;
        // The views are null until onCreate runs; in that case the stored value is applied there
        // instead.
        if (messageView != null) {
            messageView.setText(this.message);
        }
        return this;
    }

    public AskDialog setOkText(String okText) {
        this.okText = okText;
        if (okButton != null) {
            okButton.setText(this.okText);
        }
        return this;
    }

    public AskDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (cancelButton != null) {
            cancelButton.setText(this.cancelText);
        }
        return this;
    }

}
