/*
 * A dialog with one text field and two buttons that reports the typed text, or a cancellation, to
 * a PasswordCallback. Button labels can be set before or after the views exist. The setters store
 * the text and apply it to the button if it is already bound, and onCreate applies any stored
 * text. show opens the soft keyboard on the field shortly after the window appears.
 */
package com.briladex.play.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;

public class PasswordDialog extends Dialog implements View.OnClickListener {

    private EditText messageInput;
    private TextView okButton;
    private TextView cancelButton;
    private PasswordCallback callback;
    private String okText;
    private String cancelText;

    public PasswordDialog(@NonNull Context context) {
        super(context, R.style.IOSDialogStyle);

        // Touching outside cancels the dialog. The cancel listener sends that to
        // callback.onCancel, so back and outside touches reach the same method as the cancel
        // button.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_password);

        messageInput = (EditText) findViewById(R.id.tv_message);

        okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);

        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);

        if (!TextUtils.isEmpty(okText)) {
            okButton.setText(okText);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
    }

    @Override
    public void show() {
        // super.show runs first, so onCreate has already bound messageInput by the time the check
        // below runs.
        super.show();
        if (messageInput != null) {
            // Focus and the keyboard request are posted 300 ms later, after the dialog window has
            // been shown.
            messageInput.postDelayed(() -> {
                messageInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
            }, 300);
        }
    }

    public PasswordDialog setCallback(PasswordCallback callback) {
        this.callback = callback;
        return this;
    }

    public PasswordDialog setOkText(String okText) {
        this.okText = okText;
        if (okButton != null) {
            okButton.setText(this.okText);
        }
        return this;
    }

    public PasswordDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if (cancelButton != null) {
            cancelButton.setText(this.cancelText);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dismissing does not trigger the cancel listener, so the cancel button calls onCancel
        // exactly once, below.
        dismiss();
        if (callback == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_ok:
                // The raw field text is passed on and may be empty.
                callback.onConfirm(messageInput.getText().toString());
                break;
            case R.id.tv_cancel:
                callback.onCancel();
                break;
        }
    }

    public interface PasswordCallback {
        void onConfirm(String password);

        void onCancel();
    }

}
