/*
 * Loads one online recommended user and queues itself to show a RecommendChatDialog for that user.
 * Unlike the base class, enqueue first makes a network request and adds the task only when the
 * response has result code 0 and non-null data. Running the task finishes at once if there is no
 * user or the user is logged out; otherwise it reports a show statistic and finishes when the
 * dialog is dismissed.
 */
package com.briladex.play.popup;

import android.app.Activity;

import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.popup2.PopupQueueListener;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.recommend.RecommendChatDialog;
import com.briladex.play.recommend.network.RecommendPresenter;
import com.briladex.play.recommend.network.RecommendUserRespBean;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.LoginGuard;

public class RecommendUserTask extends PopupTask {

    /**
     * Set by the network callback just before queueing; null means there is nothing to show.
     */
    private RecommendUserRespBean.DataBean recommendUser;
    public RecommendUserTask(PopupQueueListener listener) {
        super(listener);
    }

    @Override
    protected String getTaskKey() {
        return RecommendUserTask.class.getSimpleName();
    }

    @Override
    void onExecute(Activity activity) {

        // Both guards call notifyDone so the queue is never left marked as running.
        if (recommendUser == null) {
            notifyDone();
            return;
        }

        if (!LoginGuard.isLoggedIn()) {
            notifyDone();
            return;
        }
        try {
            // Reporting errors are swallowed so the dialog still shows.
            StatReporter.getInstance().reportShow("","mx0","mx0_5","mx0_5_1","",0L, null);
        } catch (Exception e) {

        }

        RecommendChatDialog chatDialog = new RecommendChatDialog(activity,recommendUser);
        chatDialog.setOnDismissListener(dialog -> notifyDone());
        chatDialog.show();
    }

    @Override
    public void enqueue() {

        // The request is sent without a login check; login is checked only when the task runs.
        new RecommendPresenter().loadOnlineRecommend(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((RecommendUserRespBean) response);
            }

            public void handleResult(RecommendUserRespBean resp) {
                // A null response, a non-zero result code or null data leaves the task unqueued;
                // failures are ignored.
                if (resp != null && resp.getResultCode() == 0) {
                    if (resp.getData()!= null) {
                        recommendUser = resp.getData();
                        // Equality by task key means this is dropped if another RecommendUserTask
                        // is already waiting.
                        PopupQueueManager.getInstance().enqueue(RecommendUserTask.this);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }
}
