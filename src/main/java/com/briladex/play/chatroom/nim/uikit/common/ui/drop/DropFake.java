/*
 * Turns the badge text view into a drag handle. While a touch listener is set and the view is
 * visible, it takes the whole gesture and forwards down, move and up to that listener. Otherwise
 * it behaves as a plain TextView. The positions are raw screen coordinates because the view itself
 * is moved during the drag. Coordinates local to the view would shift along with it.
 */
package com.briladex.play.chatroom.nim.uikit.common.ui.drop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Unread badge that can be dragged; the drag is reported to the touch listener in raw screen
 * coordinates.
 */
public class DropFake extends TextView {

    public interface ITouchListener {
        void onDown();

        void onMove(float curX, float curY);

        void onUp();
    }

    private ITouchListener touchListener;

    public DropFake(Context context) {
        super(context);
    }

    public DropFake(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchListener(ITouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, or with the view hidden or gone, the event gets default TextView
        // handling.
        if (touchListener == null || getVisibility() != VISIBLE) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent, such as a list, from taking over the gesture partway
                // through the drag. The up and cancel case releases this again.
                getParent().requestDisallowInterceptTouchEvent(true);
                touchListener.onDown();
                return true;
            case MotionEvent.ACTION_MOVE:
                touchListener.onMove(event.getRawX(), event.getRawY());
                return true;
            // Cancel is handled like up, so onUp always ends a drag, even when the parent or the
            // system aborts the gesture.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                touchListener.onUp();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
