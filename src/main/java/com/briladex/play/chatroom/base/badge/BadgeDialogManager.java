/*
 * Shows badge check results one after another in one reused dialog and calls a listener when the
 * list is used up. showBadges hands the list to showNextBadge, or, if a badge dialog is already on
 * screen, waits for that dialog to be dismissed. Each dismissal then pops the next entry.
 */
package com.briladex.play.chatroom.base.badge;

import android.content.Context;
import android.content.DialogInterface;

import com.briladex.play.chatroom.base.badge.network.BadgeCheckModel;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class BadgeDialogManager {

    public static BadgeDialogManager getInstance() {
        if (instance == null) {
            instance = new BadgeDialogManager();
        }
        return instance;
    }

    private static BadgeDialogManager instance;

    private BadgeDialogManager() {
    }

    private ArrayList<BadgeCheckModel> pendingBadges;
    private BadgeCheckDialog badgeDialog;
    private Context dialogContext;

    public interface OnQueueFinishedListener {
        void onFinished();
    }

    /**
     * A null or empty list calls the listener at once. Otherwise the list itself becomes the
     * queue, so shown entries are removed from the caller's list.
     */
    public void showBadges(final Context context, final ArrayList<BadgeCheckModel> badges, final OnQueueFinishedListener listener) {
        if (ListUtils.isEmpty(badges)) {
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }
        this.pendingBadges = badges;
        // The new list replaces any unshown entries. The swapped dismiss listener means only this
        // call's listener hears the finish.
        if (badgeDialog != null && badgeDialog.isShowing()) {
            badgeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showNextBadge(context, listener);
                }
            });
            return;
        }
        showNextBadge(context, listener);
    }

    private void showNextBadge(final Context context, final OnQueueFinishedListener listener) {
        // The dialog and its context are dropped at the end so the next run builds a fresh dialog.
        if (ListUtils.isEmpty(this.pendingBadges)) {
            badgeDialog = null;
            dialogContext = null;
            if (listener != null) {
                listener.onFinished();
            }
            return;
        }
        BadgeCheckModel model = pendingBadges.get(0);
        pendingBadges.remove(0);
        // Null entries are skipped, so a queue of [null, b] shows only b.
        if (model == null) {
            showNextBadge(context, listener);
            return;
        }

        // The dialog is built with the current context and kept while that context stays the same.
        if (badgeDialog == null || dialogContext != context) {
            badgeDialog = new BadgeCheckDialog(context);
            dialogContext = context;
        }

        badgeDialog.bindBadge(model);

        badgeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNextBadge(context, listener);
            }
        });

        badgeDialog.show();

    }

}
