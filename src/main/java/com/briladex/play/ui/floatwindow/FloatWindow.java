/*
 * Keeps one system overlay window in a static field. The builder B collects the view, position,
 * move type and listeners; build dismisses any earlier window and stores the new one. show adds
 * the view to the WindowManager once the permission is present and hide removes it, with the
 * showing flag keeping these calls paired. Every position change, whether from updateX/updateY, a
 * drag or the slide animation, goes through updateLayout. It pushes the params only while showing
 * and always reports the new position to the listener.
 */
package com.briladex.play.ui.floatwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * One app-wide floating window shown over other windows (needs the overlay permission).
 * Built once with {@code FloatWindow.with(context)...build()}, then reached with {@link #get()}.
 * <p>
 * Positions: setX/updateX take pixels; setY/updateY with type 0 take pixels, with type 1 a fraction
 * of the screen height. Move types: 1 fixed, 2 free drag, 3 drag and slide back to the nearest side.
 */
public class FloatWindow {

    public static final int MOVE_TYPE_INACTIVE = 1;
    public static final int MOVE_TYPE_ACTIVE = 2;
    public static final int MOVE_TYPE_SLIDE = 3;

    /**
     * Set only by B.build and cleared only by destroy.
     */
    private static FloatWindow instance;

    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private final View view;
    private final int moveType;
    private final ViewStateListener viewStateListener;
    private final PermissionListener permissionListener;
    /**
     * True between a successful addView and removeView, so the view is never added twice or
     * removed while absent.
     */
    private boolean showing;
    /**
     * Set through needHiden; it blocks show but does not hide a window that is already showing.
     */
    private boolean needHide;

    public static B with(Context context) {
        return new B(context);
    }

    /**
     * The window built last, or null before any build.
     */
    public static FloatWindow get() {
        return instance;
    }

    public static void destroy() {
        if (instance != null) {
            instance.dismiss();
            // dismiss removes the view if it is showing and notifies the listener before the
            // instance is dropped.
            instance = null;
        }
    }

    private FloatWindow(B b) {
        // Only the application context is kept, so the window does not hold the context passed to
        // with.
        context = b.context.getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A view passed to setView wins over a layout id; the layout is inflated without a parent.
        view = b.view != null ? b.view : LayoutInflater.from(context).inflate(b.layoutId, null);
        moveType = b.moveType;
        viewStateListener = b.viewStateListener;
        permissionListener = b.permissionListener;
        layoutParams = new WindowManager.LayoutParams();
        // From API 26 on, overlays must use TYPE_APPLICATION_OVERLAY; TYPE_PHONE is the overlay
        // type for older releases.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window takes only touches on itself and leaves key events and outside touches to the
        // windows below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // START|TOP makes x and y offsets from the top-left corner, which the drag and slide
        // arithmetic relies on.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = b.x;
        // For example, yType 1 with yRatio 0.3 on a 2000px-tall screen puts the window at y 600;
        // any other yType uses the pixel y.
        layoutParams.y = b.yType == 1 ? (int) (screenHeight() * b.yRatio) : b.y;
        if (moveType != MOVE_TYPE_INACTIVE) {
            // A fixed window gets no touch listener, so its touches reach the view normally.
            view.setOnTouchListener(new DragListener());
        }
    }

    private int screenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private int screenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public View getView() {
        return view;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * While set, show() keeps the window hidden (e.g. after the user closed it).
     */
    public void needHiden(boolean needHide) {
        this.needHide = needHide;
    }

    public void show() {
        // Returning while showing keeps addView from being called twice for the same view.
        if (needHide || showing) {
            return;
        }
        // Without the overlay permission only onFail is reported, and nothing is added.
        if (!PermissionUtil.hasPermission(context)) {
            if (permissionListener != null) {
                permissionListener.onFail();
            }
            return;
        }
        try {
            // A RuntimeException from addView is reported as a permission failure and leaves
            // showing false.
            windowManager.addView(view, layoutParams);
        } catch (RuntimeException e) {
            if (permissionListener != null) {
                permissionListener.onFail();
            }
            return;
        }
        // showing is set only after addView has succeeded.
        showing = true;
        if (permissionListener != null) {
            permissionListener.onSuccess();
        }
        if (viewStateListener != null) {
            viewStateListener.onShow();
        }
    }

    public void hide() {
        if (!showing) {
            return;
        }
        // Reached only while showing, so the view is known to be attached.
        windowManager.removeView(view);
        showing = false;
        if (viewStateListener != null) {
            viewStateListener.onHide();
        }
    }

    public void dismiss() {
        // onDismiss is reported even when the window was already hidden.
        hide();
        if (viewStateListener != null) {
            viewStateListener.onDismiss();
        }
    }

    public int getX() {
        return layoutParams.x;
    }

    public int getY() {
        return layoutParams.y;
    }

    public void updateX(int x) {
        layoutParams.x = x;
        updateLayout();
    }

    public void updateX(int type, float ratio) {
        // With type 1, ratio is a fraction of the screen width (0.5 on a 1080px screen gives x
        // 540); other types treat ratio as pixels and truncate it.
        layoutParams.x = type == 1 ? (int) (screenWidth() * ratio) : (int) ratio;
        updateLayout();
    }

    public void updateY(int y) {
        layoutParams.y = y;
        updateLayout();
    }

    public void updateY(int type, float ratio) {
        layoutParams.y = type == 1 ? (int) (screenHeight() * ratio) : (int) ratio;
        updateLayout();
    }

    private void updateLayout() {
        // While hidden only layoutParams change, and the next show uses them.
        if (showing) {
            windowManager.updateViewLayout(view, layoutParams);
        }
        // Reported on every change, including each drag event and each animation frame.
        if (viewStateListener != null) {
            viewStateListener.onPositionUpdate(layoutParams.x, layoutParams.y);
        }
    }

    private class DragListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the window moves under the finger,
                    // so view-local coordinates would shift.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    // The window position at touch-down; each move is computed from it rather than
                    // summed event by event.
                    startX = layoutParams.x;
                    startY = layoutParams.y;
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // The touch slop separates a tap from a drag.
                    int slop = ViewConfiguration.get(context).getScaledTouchSlop();
                    // Once moved is set, the window follows every later event, even ones back
                    // within the slop.
                    if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        moved = true;
                        // For example, down at raw x 100 with the window at x 50, then a move to
                        // raw x 160, puts the window at x 110.
                        layoutParams.x = startX + (int) dx;
                        layoutParams.y = startY + (int) dy;
                        updateLayout();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only a real drag in slide mode snaps to a side; a free drag stays where it
                    // was released.
                    if (moved && moveType == MOVE_TYPE_SLIDE) {
                        slideToSide();
                    }
                    if (moved) {
                        // Consuming the up event after a drag keeps the view from treating it as a
                        // click.
                        return true;
                    }
                    break;
                default:
                    break;
            }
            // A tap without a drag still reaches the view's click listener.
            return moved;
        }

        private void slideToSide() {
            // The side is chosen by the window's centre: on a 1080px screen a 100px window at x
            // 400 has centre 450, below 540, and slides to 0; at x 600 it slides to 980.
            int centerX = layoutParams.x + view.getWidth() / 2;
            int endX = centerX < screenWidth() / 2 ? 0 : screenWidth() - view.getWidth();
            ValueAnimator animator = ValueAnimator.ofInt(layoutParams.x, endX);
            // Runs for 200 ms, and each animated value goes through updateLayout just like a drag
            // step.
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.x = (int) animation.getAnimatedValue();
                    updateLayout();
                }
            });
            // onMoveAnimStart fires just before the animator starts, and onMoveAnimEnd fires when
            // it ends.
            if (viewStateListener != null) {
                viewStateListener.onMoveAnimStart();
            }
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (viewStateListener != null) {
                        viewStateListener.onMoveAnimEnd();
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * Builder of the floating window.
     */
    public static class B {
        private final Context context;
        private View view;
        private int layoutId;
        private int x;
        /**
         * Pixel y; when yType is 1 the constructor uses yRatio instead.
         */
        private int y;
        private int yType;
        private float yRatio;
        private boolean desktopShow;
        /**
         * Windows slide to the nearest side unless another move type is set.
         */
        private int moveType = MOVE_TYPE_SLIDE;
        private ViewStateListener viewStateListener;
        private PermissionListener permissionListener;

        private B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public B setX(int x) {
            this.x = x;
            return this;
        }

        public B setY(int y) {
            this.y = y;
            this.yType = 0;
            return this;
        }

        /**
         * type 0: ratio is a pixel value; type 1: ratio is a fraction of the screen height.
         */
        public B setY(int type, float ratio) {
            this.yType = type;
            this.yRatio = ratio;
            // y also takes the truncated ratio, so type 0 reads it as pixels; with type 1 only
            // yRatio is used.
            this.y = (int) ratio;
            return this;
        }

        /**
         * Whether the window stays when the app goes to the background. The window is an
         * application overlay, so it stays in both cases.
         */
        public B setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        public B setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public B setViewStateListener(ViewStateListener viewStateListener) {
            this.viewStateListener = viewStateListener;
            return this;
        }

        public B setPermissionListener(PermissionListener permissionListener) {
            this.permissionListener = permissionListener;
            return this;
        }

        /**
         * Makes the window (replacing an earlier one); it is shown by a later show().
         */
        public void build() {
            if (instance != null) {
                // Any earlier window is removed first, so at most one overlay is kept.
                instance.dismiss();
            }
            // The new window is not shown yet; get() returns it for a later show.
            instance = new FloatWindow(this);
        }
    }
}
