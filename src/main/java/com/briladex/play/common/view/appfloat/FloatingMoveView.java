/*
 * A touch is tracked from ACTION_DOWN, where the finger's raw screen position and the view's x/y
 * are saved, through moves that become a drag once either axis passes the touch slop.
 * onInterceptTouchEvent takes the event stream from a child only at that point. After that,
 * onTouchEvent moves the view by the finger's offset, clamped inside the parent. On release a drag
 * ends in the edge animation and a touch without a drag calls the listener; a cancel never counts
 * as a tap.
 */
package com.briladex.play.common.view.appfloat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Floating view the user can drag around its parent; on release it glides to the nearer side
 * edge (magnet). A touch that doesn't move past the touch slop is a tap and goes to the
 * {@link FloatClickListener}.
 */
public class FloatingMoveView extends FrameLayout {

    /**
     * Length of the edge glide in milliseconds.
     */
    private static final int MAGNET_DURATION = 200;

    /** Whether the float shows only its small icon; subclasses keep it in step. */
    protected boolean collapsed;
    private FloatClickListener magnetViewListener;
    private float downRawX;
    private float downRawY;
    /**
     * View position at ACTION_DOWN. A move sets x to downX + (rawX - downRawX): with the view at
     * 40 and the finger going from 100 to 130, x becomes 70.
     */
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public FloatingMoveView(Context context) {
        this(context, null);
    }

    public FloatingMoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(FloatClickListener listener) {
        this.magnetViewListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Children keep their own clicks until the finger moves far enough to be a drag.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true hands the rest of the gesture to onTouchEvent and cancels the
                // child's touch. dragging is already set, so the view starts moving at once.
                if (Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 8 px, a move of 5 by 5 stays a tap, while a move of 9 by 0 starts
                // a drag.
                if (!dragging && (Math.abs(event.getRawX() - downRawX) > touchSlop || Math.abs(event.getRawY() - downRawY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(downX + event.getRawX() - downRawX, downY + event.getRawY() - downRawY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveToEdge();
                } else if (magnetViewListener != null) {
                    magnetViewListener.onClick(this);
                }
                dragging = false;
                return true;
            // A cancelled gesture still snaps to an edge if it was a drag, but it is never treated
            // as a tap.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveToEdge();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startTouch(MotionEvent event) {
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        downX = getX();
        downY = getY();
        dragging = false;
        // Stops a running edge glide so that it cannot overwrite x while the finger holds the
        // view.
        animate().cancel();
    }

    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            // Keeps the view inside the parent. With a parent of 1080 and a view of 200, x may
            // range from 0 to 880, so 950 becomes 880 and -30 becomes 0; a view wider than its
            // parent is pinned to 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    /**
     * Glides to the left or right edge of the parent, whichever is nearer.
     */
    public void moveToEdge() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        float center = getX() + getWidth() / 2f;
        // Only x is animated and y stays. With a parent of 1080 and a view of 200: at x 400 the
        // center is 500, which is left of 540, so the view goes to 0; at x 500 it goes to 880.
        float targetX = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().x(targetX).setDuration(MAGNET_DURATION).start();
    }
}
