/*
 * Shows the follow-recommendation dialog to logged-in users through the popup queue. It reports a
 * show statistic first and finishes when the dialog is dismissed.
 */
package com.briladex.play.popup;

import android.app.Activity;

import com.briladex.play.popup2.PopupQueueListener;
import com.briladex.play.recommend.RecommendFollowDialog;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.LoginGuard;

public class RecommendDialogTask extends PopupTask {

    public RecommendDialogTask(PopupQueueListener listener) {
        super(listener);
    }

    @Override
    protected String getTaskKey() {
        return RecommendDialogTask.class.getSimpleName();
    }

    @Override
    void onExecute(Activity activity) {
        // Login is checked only when the task runs, not at enqueue, so a logged-out run finishes
        // at once and the queue moves on.
        if (!LoginGuard.isLoggedIn()) {
            notifyDone();
            return;
        }
        try {
            // Reporting errors are swallowed so the dialog still appears.
            StatReporter.getInstance().reportShow("","mx0","mx0_4","mx0_4_1","",0L, null);
        } catch (Exception e) {

        }

        RecommendFollowDialog followDialog = new RecommendFollowDialog(activity);
        // Any dismissal finishes the task.
        followDialog.setOnDismissListener(dialog -> notifyDone());
        followDialog.show();
    }
}
