/*
 * Starts GiftPackDialogActivity from the application context. It keeps at most one dismiss
 * listener in a static field until the activity reports that it finished.
 */
package com.briladex.play.view.giftpack;

import android.content.Context;
import android.content.Intent;

import com.briladex.play.application.MXApplication;

/**
 * Opens the gift pack dialog (GiftPackDialogActivity) from anywhere.
 */
public class GiftPackDialogs {

    public interface OnDismissListener {
        void onDismiss();
    }

    private static OnDismissListener pendingListener;

    /**
     * Shows the pushed offer; listener runs once the dialog is closed.
     */
    public static void show(GiftPackModel model, OnDismissListener listener) {
        // A second show before the first dialog closes replaces the earlier listener.
        pendingListener = listener;
        start(model);
    }

    /**
     * Shows the first-recharge gift pack, which leads to the charge page.
     */
    public static void showRechargeGift() {
        // Leaves any pending listener in place, so it runs when this dialog closes.
        start(null);
    }

    private static void start(GiftPackModel model) {
        Context context = MXApplication.get().getApplicationContext();
        Intent intent = new Intent(context, GiftPackDialogActivity.class);
        // Required when starting an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (model != null) {
            intent.putExtra(GiftPackDialogActivity.EXTRA_MODEL, model);
        }
        context.startActivity(intent);
    }

    static void notifyDismissed() {
        OnDismissListener listener = pendingListener;
        // Cleared before the call, so the listener runs once and may safely call show again from
        // onDismiss.
        pendingListener = null;
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
