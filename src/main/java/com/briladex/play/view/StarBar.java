/*
 * Sizes five stars from density-scaled constants. Each star is drawn as a grey path with a clipped
 * gold copy over its filled share. Touch positions become whole-star scores. Every score goes
 * through setStarMark, which clamps and redraws, and touches are ignored until
 * setTouchEnabled(true).
 */
package com.briladex.play.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars showing a score (setStarMark, 0..5, halves drawn partly filled). When touch is
 * enabled the user can set the score by tapping or dragging, in whole stars.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int FILLED_COLOR = 0xfff4ae00;
    private static final int EMPTY_COLOR = 0xffe3e3e3;

    private float starMark;
    private boolean touchEnabled;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int starSize;
    private int starGap;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        starSize = (int) (14 * density);
        starGap = (int) (4 * density);
    }

    public void setStarMark(float mark) {
        // Clamps into 0..5; for example 7 becomes 5 and -1 becomes 0.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired size is five stars plus four gaps plus padding, e.g. 14*5 + 4*4 = 86 px wide and
        // 14 px high at density 1, then fitted to the parent's spec.
        int w = starSize * STAR_COUNT + starGap * (STAR_COUNT - 1) + getPaddingLeft() + getPaddingRight();
        int h = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        float x = event.getX() - getPaddingLeft();
        // Each star owns its width plus the gap after it. At density 1 that is 18 px, so x = 20
        // gives ceil(1.11) = 2. Points past the right end give more than 5, which setStarMark
        // clamps.
        int mark = (int) Math.ceil(x / (starSize + starGap));
        // A touch at or left of the first star still gives 1, so touch never sets 0; down, move
        // and up events all apply.
        setStarMark(Math.max(1, mark));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stars shrink to the content height in a short view, but keep the full starSize spacing.
        int size = Math.min(starSize, getHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starGap);
            float top = getPaddingTop();
            buildStar(left, top, size);
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(star, paint);
            // Share of star i to fill: a mark of 3.5 gives 1 for stars 0 to 2, 0.5 for star 3
            // (left half clipped in) and 0 for star 4.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(FILLED_COLOR);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top, float size) {
        star.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        // Ten points 36 degrees apart, starting straight up and alternating outer and inner
        // radius, form a five-pointed star inside the size square.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float px = cx + (float) (r * Math.cos(angle));
            float py = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(px, py);
            } else {
                star.lineTo(px, py);
            }
        }
        star.close();
    }
}
