/*
 * Shows the privacy agreement dialog through the popup queue, but only while app settings ask for
 * the protocol to be shown. When run, the task skips the dialog if the KEY_PRIVACY stored flag is
 * already set. When the dialog is dismissed, the agreement state goes to EventTracker's debug
 * mode, and the task finishes only if the user agreed.
 */
package com.briladex.play.popup;

import android.app.Activity;

import com.briladex.play.base.analytics.EventTracker;
import com.briladex.play.common.config.SettingsManager;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.popup2.PopupQueueListener;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.setting.SettingStore;
import com.briladex.play.view.PrivacyDialog;

public class PrivacyTask extends PopupTask {
    @Override
    protected String getTaskKey() {
        return PrivacyTask.class.getSimpleName();
    }

    public PrivacyTask(PopupQueueListener listener) {
        super(listener);
    }


    @Override
    protected void onExecute(Activity activity) {
        showPrivacyDialog(activity);
    }

    @Override
    public void enqueue() {
        // The setting is checked at enqueue and again when the task runs, so a change in between
        // ends the task without a dialog.
        if (!AppSettings.getInstance().isShowProtocol()) {
            return;
        }
        super.enqueue();
    }
    private void showPrivacyDialog(Activity activity) {
        if (!AppSettings.getInstance().isShowProtocol()) {
            notifyDone();
            return;
        }
        // A set stored flag skips the dialog: tracking debug mode is switched on and the task
        // finishes.
        if (!SettingStore.getBoolean("KEY_PRIVACY")) {
            PrivacyDialog privacyDialog = new PrivacyDialog((activity));
            privacyDialog.setOnDismissListener(dialog -> {
                // Agreement is read when the dialog is dismissed. Without it, notifyDone is not
                // called, the manager stays running and nothing queued after this task is shown.
                boolean agreed = SettingsManager.getInstance().isAgreed();
                if (SettingsManager.getInstance().isAgreed()) {
                    notifyDone();
                }
                EventTracker.setDebugMode(activity, agreed);
            });
            // The click statistic is best effort; an exception is swallowed so the dialog still
            // shows.
            try {
                StatReporter.getInstance().onClick("","mx0","mx0_1","mx0_1_4","",0L,null);
            } catch (Exception e) {

            }
            privacyDialog.show();
        } else {
            EventTracker.setDebugMode(activity, true);
            notifyDone();
        }
    }

}
