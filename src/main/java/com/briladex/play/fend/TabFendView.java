/*
 * Tab label whose style follows its selected state: bold at 20sp when selected, bold at 14sp
 * otherwise. setSelected applies the style at once, and onDraw applies it again after every draw.
 */
package com.briladex.play.fend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TabFendView extends AppCompatTextView {
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateTextStyle();
    }

    public TabFendView(Context context) {
        super(context);
    }

    public TabFendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateTextStyle() {
        if (this.isSelected()) {
            setTypeface(Typeface.DEFAULT_BOLD);
            // setTextSize with a plain number reads it as sp.
            setTextSize(20);
        } else {
            setTypeface(Typeface.DEFAULT_BOLD);
            setTextSize(14);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateTextStyle();
    }
}
