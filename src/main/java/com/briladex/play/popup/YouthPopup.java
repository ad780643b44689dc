/*
 * Shows the youth-mode tip dialog through the popup queue. enqueue requests the password data,
 * stores the response in youthBean and queues this task on any successful response. When the task
 * runs, the dialog appears only if RewardTimeUtils.tryClaimNightReward accepts the current time,
 * and the task finishes when the dialog is dismissed or the check fails.
 */
package com.briladex.play.popup;

import android.app.Activity;
import android.content.DialogInterface;

import com.briladex.play.activity.youth.YouthTipDialog;
import com.briladex.play.activity.youth.network.YouthPresenter;
import com.briladex.play.activity.youth.network.YouthRespBean;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.RewardTimeUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.popup2.PopupQueueListener;
import com.briladex.play.popup2.PopupQueueManager;

/**
 * 青少年模式弹框
 */
public class YouthPopup extends PopupTask {

    public YouthPopup(PopupQueueListener listener) {
        super(listener);
    }

    private YouthRespBean youthBean;

    @Override
    protected String getTaskKey() {
        return YouthPopup.class.getSimpleName();
    }

    @Override
    protected void onExecute(Activity activity) {
        isActivityValid(activity);
    }

    @Override
    public void enqueue() {
        new YouthPresenter().getPassword( new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((YouthRespBean) o);
            }

            public void handleResponse(YouthRespBean response) {
                // The response is stored and the task queued without checking the response's
                // content or result code; a failed request leaves the task unqueued.
                youthBean = response;
                PopupQueueManager.getInstance().enqueue(YouthPopup.this);
            }
            @Override
            public void onFailure(HttpError error) {

            }
        });
    }

    private void isActivityValid(Activity activity) {
        // A false result from the claim finishes the task at once, so the queue is not left
        // waiting.
        if (!RewardTimeUtils.tryClaimNightReward(MXApplication.get().getTimeMillis())) {
            notifyDone();
            return;
        }
        YouthTipDialog tipDialog = new YouthTipDialog(activity);
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyDone();
            }
        });
        tipDialog.show();
    }
}
