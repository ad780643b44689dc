/*
 * Behaviour for a WebViewX inside a CoordinatorLayout that makes it track any AppBarLayout
 * sibling. CoordinatorLayout asks layoutDependsOn which siblings matter, then calls
 * onDependentViewChanged whenever one of them moves or resizes.
 */
package com.briladex.play.utils;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.common.view.WebViewX;

public class BottomBarBehavior extends CoordinatorLayout.Behavior<WebViewX> {

    /**
     * The (Context, AttributeSet) constructor lets a layout XML name this behavior, which
     * CoordinatorLayout then builds by reflection.
     */
    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, WebViewX child, View dependency) {
        return isAppBarDependency(parent, child, dependency);
    }

    /**
     * Only AppBarLayout instances count as dependencies; parent and child are not looked at.
     */
    public boolean isAppBarDependency(CoordinatorLayout parent, WebViewX child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, WebViewX child, View dependency) {
        return shouldAcceptDependentChange(parent, child, dependency);
    }

    /**
     * Always returns true without moving the child here, which tells CoordinatorLayout that the
     * child's layout was affected.
     */
    public boolean shouldAcceptDependentChange(CoordinatorLayout parent, WebViewX child, View dependency) {
        return true;
    }
}
