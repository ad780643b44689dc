/*
 * Wraps AlertDialog.Builder to make a two-button dialog. Each button dismisses the dialog and then
 * calls the matching method of the single listener. The caller owns showing the returned dialog.
 */
package com.briladex.play.chatroom.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Builds plain OK/Cancel confirmation dialogs.
 */
public class EasyAlertDialogHelper {

    /**
     * Gets exactly one call per button press. Closing the dialog with back or an outside tap, when
     * it is cancelable, calls neither method, since no cancel listener is set.
     */
    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    /**
     * The dialog is returned unshown; an empty title leaves the dialog without one.
     */
    public static AlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                   boolean cancelable, final OnDialogActionListener listener) {
        // The button labels are fixed in the code, not taken from string resources.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.doOkAction();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.doCancelAction();
                    }
                });
        // TextUtils.isEmpty covers both null and "", so either one skips setTitle.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }
}
