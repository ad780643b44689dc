/*
 * Fetches badges from the server and shows them through the shared popup queue. enqueue sends a
 * request only when the user is logged in. The task joins the queue only when the response has
 * result code 0 and a non-empty list, which is stored in badges. When the queue runs the task, it
 * checks login again and hands the list to BadgeDialogManager. The task finishes when that manager
 * calls back, or at once if there is nothing to show.
 */
package com.briladex.play.popup;

import android.app.Activity;

import com.briladex.play.chatroom.base.badge.BadgeDialogManager;
import com.briladex.play.chatroom.base.badge.network.BadgeCheckModel;
import com.briladex.play.chatroom.base.badge.network.BadgeCheckRespBean;
import com.briladex.play.chatroom.base.badge.network.BadgePresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.popup2.PopupQueueListener;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LoginGuard;

import java.util.ArrayList;

public class BadgeCheckTask extends PopupTask {
    /**
     * Written by the network callback before the task is queued, and read later when the queue
     * runs the task.
     */
    private ArrayList<BadgeCheckModel> badges;

    @Override
    protected String getTaskKey() {
        return BadgeCheckTask.class.getSimpleName();
    }

    public BadgeCheckTask(PopupQueueListener listener) {
        super(listener);
    }


    @Override
    protected void onExecute(Activity activity) {
        showBadges(activity);
    }

    @Override
    public void enqueue() {
        // When logged out, no request is made and the task is never queued.
        if (!LoginGuard.isLoggedIn()) {
            return;
        }
        new BadgePresenter().checkBadgeTimeOut(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((BadgeCheckRespBean) response);
            }

            public void handleResult(BadgeCheckRespBean resp) {
                // A null response, a non-zero result code or an empty list leaves the task out of
                // the queue; onFailure does the same by doing nothing.
                if (resp != null && resp.getResultCode() == 0) {
                    if (ListUtils.isNotEmpty(resp.getData())) {
                        badges = resp.getData();
                        PopupQueueManager.getInstance().enqueue(BadgeCheckTask.this);
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
            }
        });

    }
    private void showBadges(Activity activity) {

        // Login may end between the fetch and the display, so logging out counts as finished and
        // the queue moves on.
        if (!LoginGuard.isLoggedIn()) {
            notifyDone();
            return;
        }

        if (ListUtils.isNotEmpty(badges)) {
            BadgeDialogManager.getInstance().showBadges(activity, badges, () -> notifyDone());
        } else {
            notifyDone();
        }
    }
}
