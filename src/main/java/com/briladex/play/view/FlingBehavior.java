/*
 * Lets a touch stop an ongoing AppBarLayout fling. On ACTION_DOWN it reaches the behavior's
 * private OverScroller by reflection and aborts it. A fling that reaches the fully expanded
 * position is also stopped. Both paths then hand over to the normal AppBarLayout.Behavior logic.
 */
package com.briladex.play.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.lang.reflect.Field;

public class FlingBehavior extends AppBarLayout.Behavior {
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return abortFling(parent, child, ev);
    }

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // A top-and-bottom offset of 0 means the app bar is fully expanded, so a non-touch (fling)
        // scroll ends there.
        if(type == ViewCompat.TYPE_NON_TOUCH && getTopAndBottomOffset() == 0) { // 上划到顶部，停止 fling
            ViewCompat.stopNestedScroll(target, type);
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
    }

    public boolean abortFling(CoordinatorLayout parent, AppBarLayout parent2, MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) { // 如果手指按下，停止fling
            // The scroller is read on each touch-down; when the lookup fails, the result is null
            // and nothing is aborted.
            Object scroller = readSuperField(this, "mScroller");
            if(scroller != null && scroller instanceof OverScroller) {
                ((OverScroller)scroller).abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, parent2, ev);
    }

    private Object readSuperField(Object target, String param) {
        Object obj = null;
        try {
            // Looks two classes above the runtime class of the behavior. That matches only while
            // FlingBehavior itself is the instance's class and not a subclass.
            Field field = target.getClass().getSuperclass().getSuperclass().getDeclaredField(param);
            field.setAccessible(true);
            obj = field.get(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null on any reflection failure, after printing the stack trace.
        return obj;
    }
}
