/*
 * Draws one filled circle per page and measures itself to fit exactly that row plus padding. Count
 * and current position come from Indicator; the size setters lay out again, and the colour setter
 * only redraws.
 */
package com.briladex.play.ui.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.utils.DensityUtils;

/**
 * Row of round dots, the current page's dot in the highlight colour.
 */
public class DotIndicator extends Indicator {

    private static final int DEFAULT_HIGHLIGHT_COLOR = 0xfff4ae00;
    private static final int DEFAULT_NORMAL_COLOR = 0xffe3e3e3;
    /** Sizes in dp, turned into pixels in the constructor. */
    private static final int DOT_SIZE = 6;
    private static final int DOT_GAP = 6;

    private int dotSize;
    private int dotGap;
    private int normalColor;
    private int highlightColor;
    private final Paint paint;

    public DotIndicator(Context context) {
        this(context, null);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = DensityUtils.dip2px(context, DOT_SIZE);
        dotGap = DensityUtils.dip2px(context, DOT_GAP);
        normalColor = DEFAULT_NORMAL_COLOR;
        highlightColor = DEFAULT_HIGHLIGHT_COLOR;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColors(int normalColor, int highlightColor) {
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
        invalidate();
    }

    /**
     * Takes pixels, unlike the dp constants.
     */
    public void setDotSize(int dotSize) {
        this.dotSize = dotSize;
        requestLayout();
    }

    public void setDotGap(int dotGap) {
        this.dotGap = dotGap;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // e.g. 4 dots of 12px with 12px gaps: 4*12 + 3*12 = 84 plus left and right padding; with
        // no pages the view measures 0 by 0.
        int width = count == 0 ? 0 : dotSize * count + dotGap * (count - 1) + getPaddingLeft() + getPaddingRight();
        int height = count == 0 ? 0 : dotSize + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent's spec is exact or allows less.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // The dots are centred in the view whatever size the parent gave it.
        int contentWidth = dotSize * count + dotGap * (count - 1);
        // Centring uses the full width and height, so padding only adds to the measured size and
        // does not move the dots.
        float startX = (getWidth() - contentWidth) / 2f;
        float cy = getHeight() / 2f;
        float radius = dotSize / 2f;
        for (int i = 0; i < count; i++) {
            // A position outside 0 to count - 1 leaves every dot in the normal colour.
            paint.setColor(i == getPosition() ? highlightColor : normalColor);
            // Dot i's centre is radius plus i steps of dotSize + dotGap from startX; e.g. with
            // 12px dots and gaps the second centre is at startX + 6 + 24.
            canvas.drawCircle(startX + radius + i * (dotSize + dotGap), cy, radius, paint);
        }
    }
}
