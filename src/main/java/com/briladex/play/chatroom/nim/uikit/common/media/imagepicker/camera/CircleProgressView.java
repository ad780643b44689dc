/*
 * Draws a faint full ring and, over it, an arc that grows with the time since the clock was
 * started. The arc reaches the full circle after maxProgressSize seconds. There is no timer: while
 * running, onDraw schedules the next frame with postInvalidateOnAnimation, and each frame
 * recomputes the fraction from SystemClock.uptimeMillis. A startTime of zero means not started,
 * and reset puts it back to zero.
 */
package com.briladex.play.chatroom.nim.uikit.common.media.imagepicker.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills by itself over a set number of seconds once started, as a countdown around a
 * record or play button. reset() empties it and stops it.
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /** Seconds for a full ring. */
    private int maxProgressSize;
    private boolean isStart;
    private long startTime;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both strokes are 3 dp, converted to pixels with the display density.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFFF5D7D"));
    }

    public void setMaxProgressSize(int maxProgressSize) {
        this.maxProgressSize = maxProgressSize;
        invalidate();
    }

    /**
     * Starting sets the ring's clock to now; stopping keeps what is filled.
     */
    public void setIsStart(boolean isStart) {
        // The clock is set only on a change from stopped to started, so repeated true calls keep
        // the running time. Starting again after a stop begins from zero.
        if (isStart && !this.isStart) {
            startTime = SystemClock.uptimeMillis();
        }
        this.isStart = isStart;
        invalidate();
    }

    public void reset() {
        isStart = false;
        startTime = 0;
        invalidate();
    }

    /**
     * Filled part from 0 to 1; a ring without a length (0 seconds) stays empty.
     */
    private float fraction() {
        if (startTime == 0 || maxProgressSize <= 0) {
            return 0f;
        }
        // Elapsed milliseconds over the full length. With 10 seconds and 2500 ms gone this is
        // 0.25, a 90 degree arc; the result is capped at 1.
        float f = (SystemClock.uptimeMillis() - startTime) / (maxProgressSize * 1000f);
        return Math.min(f, 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke on each side, so the stroke is not cut off at the
        // view's edges.
        float half = progressPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        float fraction = fraction();
        if (fraction > 0) {
            // Fills clockwise from twelve o'clock.
            canvas.drawArc(oval, -90, 360 * fraction, false, progressPaint);
        }
        // Frames are requested only while the ring is running and not yet full; once full, the
        // ring stops itself and drawing ends.
        if (isStart && fraction < 1f) {
            postInvalidateOnAnimation();
        } else if (fraction >= 1f) {
            isStart = false;
        }
    }
}
