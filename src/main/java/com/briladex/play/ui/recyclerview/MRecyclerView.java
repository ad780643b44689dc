/*
 * RecyclerView with two conveniences: turning both scroll bars on or off together, and removing
 * every item decoration so a list set up again does not stack offsets or dividers.
 */
package com.briladex.play.ui.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that can drop all its item decorations at once, so a list set up again does not
 * stack dividers.
 */
public class MRecyclerView extends RecyclerView {

    public MRecyclerView(Context context) {
        super(context);
    }

    public MRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows or hides both scroll bars.
     */
    public void setScrollBarEnabled(boolean enabled) {
        setVerticalScrollBarEnabled(enabled);
        setHorizontalScrollBarEnabled(enabled);
    }

    public void removeAllItemDecoration() {
        while (getItemDecorationCount() > 0) {
            // Index 0 is removed each time because every removal shifts the rest down; the loop
            // ends when the count reaches zero.
            removeItemDecorationAt(0);
        }
    }
}
