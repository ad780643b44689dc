/*
 * Draws a row of rounded bars as a page indicator, filling the bar at the current position with
 * the highlight colour and the rest with the normal colour; the count and position come from the
 * Indicator base class. Each setter stores its value and calls invalidate to redraw. onMeasure and
 * onDraw use the same width and gap values, so the measured size covers every drawn bar.
 */
package com.briladex.play.ui.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.utils.DensityUtils;

public class LineIndicator extends Indicator {

    private static final int DEFAULT_HIGHLIGHT_COLOR = 0xfff4ae00;
    private static final int DEFAULT_NORMAL_COLOR = 0xffe3e3e3;
    private static final int DOT_WIDTH = 18;
    private static final int DOT_HEIGHT = 3;
    private static final int DOT_GAP = 4;

    private int dotWidth;
    private int dotHeight;
    private int dotGap;
    private int normalColor;
    private int highlightColor;

    private Paint paint;

    public LineIndicator(Context context) {
        this(context, null);
    }

    public LineIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are in dp and converted to pixels here, while the setters below take pixel
        // values as given.
        dotWidth = DensityUtils.dip2px(context, DOT_WIDTH);
        dotHeight = DensityUtils.dip2px(context, DOT_HEIGHT);
        dotGap = DensityUtils.dip2px(context, DOT_GAP);
        normalColor = DEFAULT_NORMAL_COLOR;
        highlightColor = DEFAULT_HIGHLIGHT_COLOR;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setColors(int normalColor, int highlightColor) {
        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
        invalidate();
    }

    public void setDotWidth(int dotWidth) {
        this.dotWidth = dotWidth;
        invalidate();
    }

    public void setDotHeight(int dotHeight) {
        this.dotHeight = dotHeight;
        invalidate();
    }

    public void setDotGap(int dotGap) {
        this.dotGap = dotGap;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dotCount = getCount();
        // Width reserves one extra dotWidth per dot plus the gaps, e.g. 3 dots of 18px with 4px
        // gaps give 108 + 8 = 116px; no dots measure as zero.
        int width = dotCount == 0 ? 0 : dotWidth * 2 * dotCount + dotGap * (dotCount - 1);
        int height = dotCount == 0 ? 0 : dotHeight * 2;
        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dotCount = getCount();
        for (int i = 0; i < dotCount; i++) {
            // Drawing starts one dotWidth in, so in that example the dots begin at 18, 40 and
            // 62px, each bar dotHeight tall with a corner radius of dotHeight.
            int startX = dotWidth + i * (dotWidth + dotGap);
            paint.setColor(i == getPosition() ? highlightColor : normalColor);
            int corner = dotHeight;
            RectF rectF = new RectF(startX, 0, startX + dotWidth, dotHeight + 0);
            canvas.drawRoundRect(rectF, corner, corner, paint);
        }
    }
}
