/*
 * Subclass that adds nothing: its constructor passes the context to the share module's
 * LoadingDialog, so all behaviour is inherited.
 */
package com.briladex.play.common.view;

import android.content.Context;

/**
 * The app's loading dialog, the same one the share module shows (layout dialog_loading).
 */
public class LoadingDialog extends com.briladex.play.share.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
