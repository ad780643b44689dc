/*
 * Shows a PushAdDialog for a given dialog model through the popup queue. The task is queued with
 * duplicates allowed. It finishes when the dialog is dismissed, or at once when the model is null.
 */
package com.briladex.play.popup;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.briladex.play.chatroom.model.BaseDialogModel;
import com.briladex.play.dialog.PushAdDialog;
import com.briladex.play.popup2.PopupQueueListener;
import com.briladex.play.popup2.PopupQueueManager;

public class DialogTask extends PopupTask {
    private BaseDialogModel model;
    @Override
    protected String getTaskKey() {
        return DialogTask.class.getSimpleName();
    }

    public DialogTask(PopupQueueListener listener,BaseDialogModel model) {
        super(listener);
        this.model = model;
    }

    @Override
    public void enqueue() {
        // allowDuplicate true skips the contains check, so several dialog tasks can wait in the
        // queue at the same time.
        PopupQueueManager.getInstance().enqueue(true,this);
    }

    @Override
    protected void onExecute(Activity activity) {
        showDialog(activity);
    }

    private void showDialog(Activity activity) {

        if (model == null ) {
            notifyDone();
            return;
        }
        PushAdDialog dialog = new PushAdDialog(activity,model);
        // Any dismissal finishes the task, which lets the manager start the next one.
        dialog.setOnDismissListener(dialog1 -> notifyDone());
        dialog.show();
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equality is by model instead of the base task key. Two tasks are equal when both models
        // are null or the models are equal, and this is what queue.remove uses to find the
        // finished task.
        if (!(obj instanceof DialogTask)) {
            return false;
        } else {
            DialogTask another = (DialogTask) obj;
            if (another.model != null && model != null){
                return model.equals(another.model);
            }
            return another.model ==null && model == null;
        }
    }
}
