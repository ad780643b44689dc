/*
 * Callback handed a QueueModel, which holds a user list and a queue index.
 */
package com.briladex.play.chatroom.base.view.orderqueue.callback;

import com.briladex.play.chatroom.base.view.orderqueue.service.QueueModel;

public interface QueueUpdateListener {
    void onQueueUpdate(QueueModel queueModel);
}
