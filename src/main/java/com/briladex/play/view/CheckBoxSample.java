/*
 * State lives only in the checked field: setChecked redraws only when the value changes, and
 * toggle goes through it. onMeasure asks for an 18dp square, and onDraw scales everything from the
 * smaller side, so the circle stays round at any size it is given. The tick is rebuilt in the same
 * Path object on every checked draw.
 */
package com.briladex.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Small round check box drawn in code: a grey ring when unchecked, a filled circle with a white
 * tick when checked. It does not toggle by itself; callers set the state (setChecked/toggle).
 */
public class CheckBoxSample extends View implements Checkable {

    private static final int DEFAULT_SIZE_DP = 18;
    private static final int CHECKED_COLOR = 0xfff4ae00;
    private static final int UNCHECKED_COLOR = 0xffcccccc;

    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();

    public CheckBoxSample(Context context) {
        this(context, null);
    }

    public CheckBoxSample(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so no redundant redraw is requested.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 18dp rounded to pixels, e.g. 54px at density 3; resolveSize lets an exact or smaller
        // parent size win.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // At 54px the stroke is 4.5px and the ring radius is 22.5px, so the ring's outer edge sits
        // at 24.75px, inside the 27px half-size.
        float stroke = size / 12f;
        float radius = size / 2f - stroke;
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CHECKED_COLOR);
            // A fill radius of radius + stroke/2 reaches the ring's outer edge, so both states
            // cover the same circle.
            canvas.drawCircle(cx, cy, radius + stroke / 2f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke * 1.5f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(0xffffffff);
            tick.reset();
            // Tick points are fractions of the radius from the centre: a short stroke down to the
            // right, then a longer one up to the right.
            tick.moveTo(cx - radius * 0.45f, cy);
            tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            tick.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(UNCHECKED_COLOR);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
