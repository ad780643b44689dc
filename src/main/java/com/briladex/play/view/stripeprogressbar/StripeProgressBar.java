package com.briladex.play.view.stripeprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rounded progress bar whose filled part is drawn with diagonal stripes; progress runs from 0 to
 * max.
 */
public class StripeProgressBar extends View {

    private static final int TRACK_COLOR = 0x33ffffff;
    private static final int FILL_COLOR = 0xfff4ae00;
    private static final int STRIPE_COLOR = 0x33ffffff;

    private int max = 100;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path clip = new Path();

    public StripeProgressBar(Context context) {
        this(context, null);
    }

    public StripeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = Math.max(0, max);
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, progress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(TRACK_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (max <= 0 || progress <= 0) {
            return;
        }
        float filled = w * Math.min(1f, (float) progress / max);
        rect.set(0, 0, filled, h);
        paint.setColor(FILL_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        canvas.save();
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        paint.setColor(STRIPE_COLOR);
        paint.setStrokeWidth(h / 3f);
        paint.setStyle(Paint.Style.STROKE);
        for (float x = -h; x < filled + h; x += h) {
            canvas.drawLine(x, h, x + h, 0, paint);
        }
        canvas.restore();
    }
}
