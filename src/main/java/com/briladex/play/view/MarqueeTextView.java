/*
 * Sets up a single-line text view whose marquee starts at construction and scrolls without end, by
 * marking it selected and reporting focus at all times.
 */
package com.briladex.play.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Single-line text that scrolls sideways (marquee) when it does not fit, without needing focus.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        // Selection is one of the states in which TextView runs its marquee.
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // The marquee only runs on a focused view; this one always runs.
        return true;
    }
}
