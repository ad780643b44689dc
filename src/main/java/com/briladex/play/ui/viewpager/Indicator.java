/*
 * Holds the page count and current position shared by indicator subclasses, and asks for a new
 * layout or a redraw as each change needs.
 */
package com.briladex.play.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator view: count pages, one of them (position) marked as current.
 * Subclasses measure and draw from getCount and getPosition.
 */
public abstract class Indicator extends View {

    /**
     * Nothing here keeps position within count; subclasses deal with a position out of range.
     */
    private int count;
    private int position;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCount() {
        return count;
    }

    /**
     * The size depends on the count, so this lays out again.
     */
    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        // Only redraws, since the position does not change the measured size.
        invalidate();
    }
}
