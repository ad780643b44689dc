/*
 * A process-wide singleton tracks one badge drag at a time. The drag flows in this order:
 * setCurrentId, then down, then move any number of times, then up. down records the view. The
 * first move fixes the origin, and each later move shifts the view by its offset from that origin.
 * up decides whether the drag counts as a clear, resets the view, and forgets both the view and
 * the id. Because of that, the id must be set again before every drag.
 */
package com.briladex.play.chatroom.nim.uikit.common.ui.drop;

import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Drag-to-clear of an unread badge: a badge dragged farther than CLEAR_DISTANCE from where the
 * drag began is released as "read", and the conversation's unread count is cleared.
 */
public class DropManager {

    /**
     * The distance is in raw screen pixels, and the comparison is strictly greater than.
     */
    private static final float CLEAR_DISTANCE = 150f;
    private static DropManager instance;

    private Object currentId;
    private View dragView;
    /**
     * NaN means no move has arrived since down. The first move adopts its own position as the
     * origin, so the badge starts with zero translation.
     */
    private float downX = Float.NaN;
    private float downY = Float.NaN;
    private float lastX;
    private float lastY;

    public static synchronized DropManager getInstance() {
        if (instance == null) {
            instance = new DropManager();
        }
        return instance;
    }

    public void setCurrentId(Object id) {
        this.currentId = id;
    }

    public Object getCurrentId() {
        return currentId;
    }

    public void down(View view, CharSequence text) {
        dragView = view;
        downX = Float.NaN;
        downY = Float.NaN;
    }

    public void move(float curX, float curY) {
        if (Float.isNaN(downX)) {
            downX = curX;
            downY = curY;
        }
        lastX = curX;
        lastY = curY;
        if (dragView != null) {
            dragView.setTranslationX(curX - downX);
            dragView.setTranslationY(curY - downY);
        }
    }

    public void up() {
        // Needs at least one move. For example, from (100,100) to (220,190) the distance is
        // hypot(120,90)=150, which does not clear. Ending at (221,190) does clear.
        boolean clear = !Float.isNaN(downX) && Math.hypot(lastX - downX, lastY - downY) > CLEAR_DISTANCE;
        if (dragView != null) {
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
            if (clear) {
                dragView.setVisibility(View.GONE);
            }
        }
        // Only a RecentContact id has its unread count cleared in NIM. Any other id just gets its
        // badge hidden.
        if (clear && currentId instanceof RecentContact) {
            RecentContact recent = (RecentContact) currentId;
            NIMClient.getService(MsgService.class).clearUnreadCount(recent.getContactId(), recent.getSessionType());
        }
        dragView = null;
        currentId = null;
    }
}
