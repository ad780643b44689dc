/*
 * Keeps one process-wide prompt view, the frame it should sit in and the layout params it uses.
 * Screens name the frame with attachToActivity or attachToLayout, and setPromptView supplies the
 * view. refresh then adds the view to that frame, and does nothing until both a view and a frame
 * are known. The frame is held through a weak reference, and dismiss removes the view on the main
 * thread.
 */
package com.briladex.play.prompt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class PromptHolder {
    /**
     * volatile lets the double-checked creation in getInstance hand a fully built holder to other
     * threads.
     */
    private static volatile PromptHolder instance;

    private PromptView promptView;
    private WeakReference<FrameLayout> parentRef;

    private ViewGroup.LayoutParams layoutParams;

    private PromptHolder() {
        layoutParams = createDefaultLayoutParams();
    }

    public static PromptHolder getInstance() {
        if (instance == null) {
            synchronized (PromptHolder.class) {
                if (instance == null) {
                    instance = new PromptHolder();
                }
            }
        }
        return instance;
    }

    public PromptHolder dismiss() {
        // The view is captured now, so the posted task removes the one that was current at the
        // call. It clears the field only if no other view was set in the meantime.
        final PromptView view = promptView;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (view == null) {
                return;
            }
            if (ViewCompat.isAttachedToWindow(view) && getParentLayout() != null) {
                getParentLayout().removeView(view);
            }
            if (promptView == view) {
                promptView = null;
            }
        });

        return this;
    }

    public PromptHolder refresh() {
        synchronized (this) {
            // Params are reapplied so that a view set through setPromptView after setLayoutParams
            // still gets the stored ones.
            if (promptView != null) {
                promptView.setLayoutParams(layoutParams);
                addToParent(promptView);
            }
            return this;
        }
    }

    public PromptHolder attachToActivity(Activity activity) {
        FrameLayout layout = findContentLayout(activity);
        attachToLayout(layout);
        return this;
    }

    public PromptHolder attachToLayout(FrameLayout layout) {
        // If there is no frame or no view yet, only the frame is remembered (possibly null), so a
        // later refresh adds the view there. A view already inside this frame is left alone.
        if (layout == null || promptView == null) {
            parentRef = new WeakReference<>(layout);
            return this;
        } else if (promptView.getParent() == layout) {
            return this;
        }

        //移除老的
        if ((getParentLayout() != null)
                && (promptView.getParent() == getParentLayout())) {
            getParentLayout().removeView(promptView);
        }
        // The view may sit in a frame the holder no longer remembers, so it is also removed from
        // its actual parent before it moves. If addView throws IllegalStateException, the call
        // still returns normally, with parentRef already pointing at the new frame.
        try {
            if (promptView.getParent() != null) {
                ((ViewGroup) promptView.getParent()).removeView(promptView);
            }
            parentRef = new WeakReference<>(layout);
            layout.addView(promptView);
        }catch(java.lang.IllegalStateException e){

        }
        return this;
    }

    public PromptHolder detachFromActivity(Activity activity) {
        FrameLayout layout = findContentLayout(activity);
        detachFromLayout(layout);
        return this;
    }

    public PromptHolder detachFromLayout(FrameLayout layout) {
        if ((layout != null) && (promptView != null)) {
            if (ViewCompat.isAttachedToWindow(promptView)) {
                layout.removeView(promptView);
            }
        }
        // The remembered frame is forgotten only when it is the one given. After attaching to
        // frame A and then frame B, detaching A leaves B as the target.
        if ((getParentLayout() == layout)) {
            //将弱饮用置空
            parentRef = null;
        }
        return this;
    }

    public PromptView getPromptView() {
        return promptView;
    }

    public PromptHolder setPromptView(PromptView promptView) {
        this.promptView = promptView;
        return this;
    }

    public PromptHolder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        if (promptView != null) {
            this.promptView.setLayoutParams(layoutParams);
        }
        return this;
    }

    private FrameLayout getParentLayout() {
        if (parentRef == null) {
            return null;
        }
        return parentRef.get();
    }

    private FrameLayout findContentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            return container;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void addToParent(View view) {
        if (getParentLayout() == null) {
            return;
        }
        getParentLayout().addView(view);
    }

    private FrameLayout.LayoutParams createDefaultLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM;
        return layoutParams;
    }
}
