/*
 * Full-screen FrameLayout that lets a downward drag dismiss its content. onInterceptTouchEvent
 * records the down point and, once a move is clearly downward, claims the gesture. onTouchEvent
 * then feeds each move to applyDrag, which moves, shrinks and fades in proportion to the drag. On
 * release it calls dismiss or restore. downX, downY and dragging are shared by the two handlers,
 * and only the first child is ever moved.
 */
package com.briladex.play.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Drag-to-close frame for full screen images: a vertical drag moves and shrinks the content
 * while the black background fades; letting go past a quarter of the height closes the screen,
 * otherwise the content springs back.
 */
public class DragFrameLayout extends FrameLayout {

    /**
     * Drag callbacks; every method has an empty default.
     */
    public abstract static class DragListener {
        /**
         * Abstract only so it must be subclassed; override just the events needed.
         */
        public void onDragStart() {
        }

        public void onDragRestore() {
        }

        public void onDragDismiss() {
        }
    }

    /**
     * Milliseconds for the spring-back animation in reset.
     */
    private static final long RESTORE_DURATION = 200;

    private DragListener dragListener;
    private final int touchSlop;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. Both handlers measure drag distance from
     * here, so values stay valid while the child moves under the finger.
     */
    private float downX;
    private float downY;
    /**
     * True from startDrag until the up or cancel that ends the gesture; it keeps onDragStart from
     * firing twice.
     */
    private boolean dragging;

    public DragFrameLayout(Context context) {
        this(context, null);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The platform's minimum move in pixels before a touch counts as a drag, already scaled
        // for screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Gives the view a background drawable. applyDrag calls getBackground() without a null
        // check and relies on this.
        setBackgroundColor(Color.BLACK);
    }

    public void setOnDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the child moves under the finger, which would
                // make view-relative positions drift.
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // Only a downward, mostly vertical single-finger move starts a drag.
                if (ev.getPointerCount() == 1 && dy > touchSlop && Math.abs(dy) > Math.abs(dx) * 2) {
                    // Example with touchSlop 16: dy 40 and dx 15 starts a drag (40 > 30), while dy
                    // 40 and dx 25 does not (40 < 50). Returning true sends the rest of the
                    // gesture to onTouchEvent and a cancel to the child.
                    startDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        // Otherwise children keep the touches, so taps and sideways swipes pass through.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims ACTION_DOWN when no child took it, so later moves over empty space still
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Covers drags that reach here without interception, such as a touch on empty
                // space where no child consumed the down.
                if (!dragging) {
                    startDrag();
                }
                // Offsets are measured from the down point, not from the previous move, so each
                // call sets an absolute position.
                applyDrag(event.getRawX() - downX, event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Uses the raw finger offset, not the clamped progress. On a 2000 px view, a
                    // release 520 px below the start (over 500) dismisses, while 480 px springs
                    // back. A cancel is judged the same way, by its last position.
                    if (event.getRawY() - downY > getHeight() / 4f) {
                        dismiss();
                    } else {
                        restore();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startDrag() {
        dragging = true;
        if (dragListener != null) {
            dragListener.onDragStart();
        }
    }

    private void applyDrag(float dx, float dy) {
        // Only the first child moves; other children stay put, and with no child nothing happens.
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return;
        }
        // Fraction of the view height dragged down, clamped to 0..1; Math.max(1, ...) avoids
        // dividing by zero before layout. Example: dy 500 on a 2000 px view gives 0.25, a scale of
        // 0.875 and a background alpha of 191.
        float progress = Math.max(0f, Math.min(1f, dy / Math.max(1, getHeight())));
        float scale = 1f - progress * 0.5f;
        child.setTranslationX(dx);
        // Upward offsets are clamped to 0 so the content never rises above its place, while
        // sideways motion follows the finger.
        child.setTranslationY(Math.max(0, dy));
        child.setScaleX(scale);
        child.setScaleY(scale);
        // mutate keeps the alpha change from spreading to other users of the same drawable state.
        getBackground().mutate().setAlpha((int) (255 * (1f - progress)));
    }

    private void restore() {
        // reset animates the content back and restores full alpha before the listener hears
        // onDragRestore.
        reset();
        if (dragListener != null) {
            dragListener.onDragRestore();
        }
    }

    private void dismiss() {
        // The listener runs before finish, so it can still act on the screen. Only an Activity
        // context is finished; otherwise the content stays where it was dragged.
        if (dragListener != null) {
            dragListener.onDragDismiss();
        }
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * Puts the content back in place, animated.
     */
    public void reset() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null) {
            child.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(RESTORE_DURATION).start();
        }
        if (getBackground() != null) {
            // Alpha returns to full at once rather than fading with the child's 200 ms animation.
            getBackground().mutate().setAlpha(255);
        }
    }
}
