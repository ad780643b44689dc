/*
 * Loading dialog whose appearance is posted to the main thread after a delay, so it shows only if
 * the work outlasts the delay. A static instance tied to an owner activity is managed through
 * showLoadingDialog and dismissLoadingDialog. The message is kept in a field so it reaches the
 * text view whether show is called before or after the layout exists.
 */
package com.briladex.play.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    private TextView mMessageView = null;
    /**
     * Bound to the main looper so mShowRunnable runs on the UI thread whichever thread calls show.
     */
    private Handler mHandler = null;
    private String mMessage = null;

    /**
     * One shared instance, created for the activity passed in and kept while that activity is reused.
     */
    private static LoadingDialog mLoadingDialog;

    public LoadingDialog(final Context context) {
        super(context, R.style.CustomDialog);
        mHandler = new Handler(Looper.getMainLooper());
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_loading);
        mMessageView = (TextView) findViewById(R.id.txt_loading);
        // Applies a message passed to show(String, long) before the layout existed, since
        // mMessageView is null until this point.
        if (!TextUtils.isEmpty(mMessage)) {
            mMessageView.setText(mMessage);
        }
    }

    /**
     * Schedules rather than shows: even with delayMillis 0 the dialog appears only when the main
     * loop runs the posted runnable.
     */
    public void show(final String message, final long delayMillis) {
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
        mMessage = message;
        mHandler.postDelayed(mShowRunnable, delayMillis);
    }

    public Runnable mShowRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    @Override
    public void dismiss() {
        // Removing the pending runnable first lets a dismiss during the delay cancel the show:
        // show(msg, 500) followed by dismiss at 200 ms means the dialog never appears.
        mHandler.removeCallbacks(mShowRunnable);
        this.setOnCancelListener(null);
        super.dismiss();
    }

    /**
     * Later calls reuse the instance while the same activity is passed; a different activity gets
     * a new instance.
     */
    public static void showLoadingDialog(Activity context, String message, long delayMillis) {
        if (mLoadingDialog == null || mLoadingDialog.getOwnerActivity() != context) {
            if (mLoadingDialog != null) {
                // Cancels a pending show on the old instance so it cannot appear over the previous
                // activity after the switch.
                mLoadingDialog.mHandler.removeCallbacks(mLoadingDialog.mShowRunnable);
            }
            mLoadingDialog = new LoadingDialog(context);
            mLoadingDialog.setOwnerActivity(context);
        }
        mLoadingDialog.show(message, delayMillis);
    }

    public static void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
