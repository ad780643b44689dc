/*
 * Shows gift-pack dialogs for one model through GiftPackDialogs and finishes when their callback
 * fires; a null model keeps the task out of the queue.
 */
package com.briladex.play.popup;

import android.app.Activity;

import com.briladex.play.popup2.PopupQueueListener;
import com.briladex.play.view.giftpack.GiftPackDialogs;
import com.briladex.play.view.giftpack.GiftPackModel;

public class GiftPackTask extends PopupTask {
    private GiftPackModel model;
    @Override
    protected String getTaskKey() {
        return GiftPackTask.class.getSimpleName();
    }

    public GiftPackTask(PopupQueueListener listener,GiftPackModel model) {
        super(listener);
        this.model = model;
    }

    @Override
    protected void onExecute(Activity activity) {
        GiftPackDialogs.show(model, () -> notifyDone());
    }


    @Override
    public void enqueue() {
        // A null model is never queued. Otherwise the base enqueue rejects duplicates by task key,
        // so a second GiftPackTask is dropped while one still waits.
        if(model == null){
            return;
        }
        super.enqueue();
    }
}
