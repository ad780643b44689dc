/*
 * Shows an exchange prompt with a message, a close icon and an identity button that opens a web
 * page, reporting a stat event for either tap. A static reference tracks the shown instance: show
 * closes the one shown before it, and the internal dismiss listener clears the reference.
 * Listeners passed to setOnDismissListener are stored and called from that internal listener, not
 * swapped in for it.
 */
package com.briladex.play.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.text.StringUtil;

/**
 * 兑换dialog
 */
public class ExchangeDialog extends DialogView implements View.OnClickListener {

    private Context context;
    private TextView contentView;
    private String content;
    private DialogInterface.OnDismissListener dismissListener;

    public ExchangeDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_exchange);
        this.context = context;
        initViews();
    }

    /**
     * The last instance passed through show; cleared when any instance is dismissed.
     */
    private static ExchangeDialog sCurrent;
    @Override
    public DialogView show() {
        if (sCurrent != null) {
            sCurrent.dismiss();
        }
        sCurrent = this;
        return super.show();
    }

    public void setContent(String content) {
        this.content = content;
        // Empty content leaves the current text in place.
        if (!StringUtil.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    private void initViews() {
        View view = getView();
        view.findViewById(R.id.icon_close).setOnClickListener(this);
        view.findViewById(R.id.tv_identity).setOnClickListener(this);
        contentView = view.findViewById(R.id.content);
        if (!StringUtil.isEmpty(content)) {
            contentView.setText(content);
        }
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sCurrent = null;
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
    }

    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_close:
                try {
                    StatReporter.getInstance().reportShow("", "mx111", "mx111_1",
                            "mx111_1_2", "", 0L, null);
                } catch (Exception e) {
                }
                dismiss();
                break;
            case R.id.tv_identity:
                try {
                    StatReporter.getInstance().reportShow("", "mx111", "mx111_1",
                            "mx111_1_1", "", 0L, null);
                } catch (Exception e) {
                }
                // Opens the identity page in WebViewActivity, bringing an existing instance of it
                // to the front if it is already in the task, then closes the dialog.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.IDENTITY_URL);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
                dismiss();
                break;
        }
    }
}
