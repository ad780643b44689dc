/*
 * FrameLayout that ties the visibility of its TextView children to the first non-TextView child,
 * the icon. onMeasure copies the icon's visibility onto every TextView on each measure pass.
 * drawChild skips TextViews while the icon is not VISIBLE, which covers the span between a
 * visibility change and the next measure.
 */
package com.briladex.play.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds an icon button the code shows and hides, and the word over it (a TextView child): the word
 * shows only while the icon does, so a hidden button leaves no word behind.
 */
public class IconWordLayout extends FrameLayout {

    public IconWordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the first child that is not a TextView, or null when every child is one; with no
     * icon nothing is synced or hidden.
     */
    private View icon() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof TextView)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View icon = icon();
        for (int i = 0; icon != null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView && child.getVisibility() != icon.getVisibility()) {
                child.setVisibility(icon.getVisibility());
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        View icon = icon();
        if (child instanceof TextView && icon != null && icon.getVisibility() != VISIBLE) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
