/*
 * Draws a stroked open arc whose sweep follows an integer progress out of 100, and spins the whole
 * view while it runs. setProgress clamps the value and asks for a redraw. onDraw then picks white
 * or black from the light flag and sizes the arc from the stored progress. start and stop only add
 * or clear a rotation animation and leave the progress value unchanged.
 */
package com.briladex.play.ui.data.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.briladex.play.ui.R;
import com.briladex.play.utils.DensityUtils;

public class CircleProgress extends View implements ProgressView {
    int progress = 0;
    private int MAX_PROGRESS = 100;
    Paint paint = new Paint();
    int stroke;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);

        // The 2dp stroke in pixels serves as both the paint width and the inset of the arc's
        // bounds in onDraw.
        stroke = DensityUtils.dip2px(context, 2.0F);
        paint.setStrokeWidth(stroke);
    }

    @Override
    public void setProgress(int progress) {
        // Only the upper bound is clamped, so 150 becomes 100, but a negative value is stored as
        // given.
        this.progress = progress > MAX_PROGRESS ? MAX_PROGRESS : progress;
        invalidate();
    }

    private boolean isLight;

    /**
     * No invalidate here, so the new colour shows on the next draw, such as the one the next
     * setProgress triggers.
     */
    public void setLight(boolean isLight) {
        this.isLight = isLight;
    }

    /**
     * The percent argument is ignored; the colour depends only on the light flag.
     */
    private int color(int percent) {
        return isLight ? Color.WHITE : Color.BLACK;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(color(progress));
        // Insetting by the stroke on every side keeps the thick edge of the arc inside the view's
        // bounds.
        RectF oval =
                new RectF(stroke, stroke,
                        width - stroke, height - stroke); // 用于定义的圆弧的形状和大小的界限

        // 根据进度画圆弧
        canvas.drawArc(oval, 0,
                270 * progress / MAX_PROGRESS, false,
                paint);
    }

    @Override
    public void start() {
        // The spin is a view animation, so it rotates the drawn arc without touching the progress
        // field.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
    }

    @Override
    public void stop() {
        clearAnimation();
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public int getCount() {
        return MAX_PROGRESS;
    }
}
