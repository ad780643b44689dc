/*
 * Builds a list dialog from titles and actions collected beforehand. addItem appends to two
 * parallel lists, so the item index that AlertDialog passes on a tap selects the matching action.
 * Any setCancelable or setCanceledOnTouchOutside calls, and all addItem calls, must come before
 * show(). show() copies the titles into an array, so items added afterwards do not appear in a
 * dialog that is already showing.
 */
package com.briladex.play.chatroom.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of menu items; tapping one closes the menu and runs its action.
 */
public class CustomAlertDialog {

    public interface onSeparateItemClickListener {
        void onClick();
    }

    private final Context context;
    private final List<String> titles = new ArrayList<>();
    private final List<onSeparateItemClickListener> actions = new ArrayList<>();
    /**
     * Both flags default to true, so back and outside taps close the menu unless they are turned
     * off.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    public void addItem(String title, onSeparateItemClickListener action) {
        titles.add(title);
        actions.add(action);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setItems(titles.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The menu is dismissed before the action runs, so it is already closed
                        // when the action begins.
                        dialog.dismiss();
                        actions.get(which).onClick();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
