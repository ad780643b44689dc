/*
 * Shows a skip image with a countdown ring over it that shrinks as a linear animation runs, then
 * tells a listener when the countdown ends. startCountdown drives a ValueAnimator from -90 to 270,
 * and each update stores the value as the arc's start angle and redraws. onDraw uses arcBounds
 * from onSizeChanged, so it depends on layout having run first.
 */
package com.briladex.play.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.briladex.play.R;
import com.briladex.play.utils.ScreenUtils;

public class SkipView extends View implements ValueAnimator.AnimatorUpdateListener{

    private int viewWidth;
    private int viewHeight;
    private RectF arcBounds;
    private float arcRadius;
    private float strokeWidth;
    private int sweepAngle = 0;
    private Paint paint;
    private ValueAnimator animator = null;
    private Bitmap bitmap;

    public SkipView(Context context) {
        super(context);
        init();
    }

    public SkipView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SkipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SkipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Stroke of 3dp and text size of 10sp; the bitmap is taken once from the skip drawable and
     * drawn unscaled at the top-left.
     */
    private void init(){
        strokeWidth  = ScreenUtils.dpToPx(getContext(),3);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setSubpixelText(true);
        paint.setTextSize(ScreenUtils.spToPx(getContext(),10));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeCap(Paint.Cap.ROUND);

        bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.skip_drawable)).getBitmap();
    }

    private SkipListener skipListener;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // The bounds are inset by the stroke width on each side so the ring sits inside the view.
        arcRadius = Math.min(viewWidth, viewHeight) * 1.0f / 2;

        arcBounds = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(bitmap, 0,0, paint);

        paint.setColor(getResources().getColor(R.color.colorPrimary));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The start angle follows the animation and the sweep is 270 minus it, so the ring always
        // ends at 270 degrees, the top. At -90 it is a full 360-degree circle, at 90 a half, and
        // at 270 nothing is drawn.
        canvas.drawArc(arcBounds, sweepAngle, 270-sweepAngle, false, paint);

    }

    /**
     * Restarts from a full ring, with duration in milliseconds. A running animator is ended first,
     * and end() pushes it to its final value of 270. That value reaches onAnimationUpdate, and so
     * onSkip if a listener is set, before its update listeners are removed.
     */
    public void startCountdown(int duration){
        if(null!=animator && animator.isRunning()){
            animator.end();
            animator.removeAllUpdateListeners();
        }
        sweepAngle = 0;
        animator = ValueAnimator.ofInt(-90,270);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.start();
    }

    public void cancelCountdown(){
        // The listener is cleared before cancelling, so a cancelled countdown does not report a
        // skip, and a listener must be set again for the next one.
        skipListener = null;
        if(null!=animator && animator.isRunning()){
            animator.cancel();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is an Integer because the animator was built with ofInt.
        sweepAngle = (int) animation.getAnimatedValue();
        invalidate();
        // Only the final frame reaches 270, so onSkip fires when the countdown completes.
        if(sweepAngle>=270&&skipListener!=null){
            skipListener.onSkip();
        }
    }

    public void setSkipListener(SkipListener listener){
        this.skipListener = listener;
    }

    public interface SkipListener{
        public void onSkip();
    }
}
