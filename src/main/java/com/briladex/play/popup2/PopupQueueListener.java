/*
 * Two callbacks that a PopupTask uses to tell its queue it has finished or was skipped.
 */
package com.briladex.play.popup2;

import com.briladex.play.popup.PopupTask;

public interface PopupQueueListener {
    void onTaskFinished(PopupTask task);

    void onTaskSkipped(PopupTask task);
}
