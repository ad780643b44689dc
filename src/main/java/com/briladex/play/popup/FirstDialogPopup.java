/*
 * Queues a one-time dialog for users who are not logged in. enqueue fetches the dialog data, and
 * only a valid response places this task in PopupQueueManager. When the queue runs the task,
 * onExecute shows an AdDialog2 built from the stored model and calls notifyDone when the dialog's
 * callback fires, which lets the queue move on.
 */
package com.briladex.play.popup;

import android.app.Activity;

import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.model.FristDialogModel;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.dialog.AdDialog2;
import com.briladex.play.popup2.PopupQueueListener;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.LoginGuard;
import com.briladex.play.utils.StringUtils;

public class FirstDialogPopup extends PopupTask {

    public FirstDialogPopup(PopupQueueListener listener) {
        super(listener);
    }

    private FristDialogModel model;

    @Override
    protected String getTaskKey() {
        return FirstDialogPopup.class.getSimpleName();
    }

    @Override
    void onExecute(Activity activity) {
        isActivityValid(activity);
    }


    @Override
    public void enqueue() {
        if (AppSettings.getInstance().isFristDialog() && !LoginGuard.isLoggedIn()) {
            new UserPresenter(MXApplication.get()).getDialog(new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    FristDialogModel dialogModel = (FristDialogModel) o;
                    this.handleDialog(dialogModel);
                }

                public void handleDialog(FristDialogModel dialogModel) {
                    // Login may finish while the request is in flight, so a logged-in user ends
                    // the task with notifyDone instead of queueing it.
                    if (LoginGuard.isLoggedIn()) {
                        notifyDone();
                        return;
                    }
                    // The model is stored and the task queued only with result code 0 and a
                    // non-empty dialog string.
                    if (dialogModel != null
                            && dialogModel.getResultCode() == 0
                            && dialogModel.getData() != null
                            && !StringUtils.isEmpty(dialogModel.getData().getDialog())) {
                        FirstDialogPopup.this.model = dialogModel;
                        PopupQueueManager.getInstance().enqueue(FirstDialogPopup.this);
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    notifyDone();
                }
            });
        }
        // The flag is cleared right away, whether or not the request is made or succeeds, so the
        // fetch happens at most once per setting of the flag.
        AppSettings.getInstance().setFristDialog(false);
    }

    private void isActivityValid(Activity activity) {
        // The model and the login state are checked again at run time; with no model, or with a
        // logged-in user, the task finishes without a dialog.
        if (model == null || LoginGuard.isLoggedIn()) {
            notifyDone();
            return;
        }
        AdDialog2 dialog = new AdDialog2(activity, model);
        dialog.setCallback(() -> notifyDone());
        dialog.loadAd();
        // The show report is wrapped so that any exception from it cannot stop the popup flow.
        try {
            StatReporter.getInstance().reportShow("", "mx0", "mx0_1", "mx0_1_1", "", 0L, null);
        } catch (Exception e) {
        }

    }
}
