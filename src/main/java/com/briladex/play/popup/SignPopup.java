/*
 * Queues the sign-in dialog for logged-in users when the cumulative sign switch is non-zero. The
 * dialog is shown when the queue runs the task, and the task finishes when the dialog is
 * dismissed.
 */
package com.briladex.play.popup;

import android.app.Activity;

import com.briladex.play.activity.sign.SignDialog;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.popup2.PopupQueueListener;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.utils.LoginGuard;

public class SignPopup extends PopupTask {

    @Override
    protected String getTaskKey() {
        return SignPopup.class.getSimpleName();
    }

    public SignPopup(PopupQueueListener listener) {
        super(listener);
    }

    @Override
    protected void onExecute(Activity activity) {
        isActivityValid(activity);
    }

    @Override
    public void enqueue() {
        if (!LoginGuard.isLoggedIn()) {
            return;
        }
        int signOpen = AppSettings.getInstance().getCumulativeSignSwitch();
        if (signOpen == 0) {
            //不显示累计签到
            return;
        }
        PopupQueueManager.getInstance().enqueue(this);
    }


    private void isActivityValid(Activity activity) {
        // Login is checked again at run time because the user may have logged out since enqueue;
        // in that case the task just finishes.
        if (!LoginGuard.isLoggedIn()) {
            notifyDone();
            return;
        }
        SignDialog signDialog = new SignDialog(activity);
        // Calling notifyDone on dismissal lets the queue move on to its next popup.
        signDialog.setOnDismissListener(dialog -> notifyDone());
        signDialog.show();
    }
}
