/*
 * Draws the outline of a rounded rectangle as a stroke that grows from the path's start point to
 * an animated fraction of its length. initAttributes reads the colors, stroke width and initial
 * progress from XML, builds the stroke paint and starts the animation when progress is non-zero.
 * onMeasure fixes the inset bounds and the corner base. startAnimation drives a ValueAnimator from
 * 0 to the target; each frame stores the fraction, notifies the listener and invalidates. onDraw
 * rebuilds the path every frame and strokes only the measured segment up to that fraction.
 */
package com.briladex.play.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.briladex.play.common.R;

public class RectProgressView extends View {

    private static final String TAG = "RectProgressView";
      RectF bounds;
    private Path path = null;
    private Path segmentPath = new Path();
    private Paint paint = null;
    private PathMeasure pathMeasure = new PathMeasure();
    /**
     * Fraction of the outline currently drawn; only the animator's update listener writes it, and
     * onDraw reads it.
     */
    private float animatedProgress = 0;
    /**
     * Values above 1 are treated as a percentage and divided by 100 in startAnimation, so 75
     * becomes 0.75; values up to 1 are used as they are.
     */
    private float targetProgress = 0;
    private long duration = 750L;
    private ValueAnimator animator;
    private int borderColor = Color.BLUE;
    private int strokeColor = Color.GRAY;
    private int strokeWidth = 5;
    private int halfWidth;
    private int halfHeight;
    /**
     * Divisor of the corner radius: the radius is diameter / roundness, so larger values give
     * tighter corners.
     */
    private float roundness = 1;
    /**
     * Twice the smaller half-dimension: a 200x120 view gives halfWidth 100, halfHeight 60,
     * diameter 120.
     */
    private int diameter;
    private ProgressListener progressListener;
    private Context context;
    /**
     * Called once per animation frame with the drawn fraction and the normalized target.
     */
    public interface ProgressListener{
        void onProgressChanged(float curProgress, float targetProgress);
    }
    public void setOnProgressListener(ProgressListener progressListener){
        this.progressListener = progressListener;
    }

    public RectProgressView(Context context) {
        super(context);
        this.context = context;
        initAttributes(null, 0);
    }
    public RectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs, 0);
    }
    public RectProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.RectProgressView, defStyle, 0);

        borderColor = a.getColor(R.styleable.RectProgressView_borderColor, borderColor);
        strokeColor = a.getColor(R.styleable.RectProgressView_strokeColor, strokeColor);
        strokeWidth = a.getDimensionPixelSize(R.styleable.RectProgressView_strokeWidth, strokeWidth);
        targetProgress = a.getFloat(R.styleable.RectProgressView_progress, targetProgress);
        a.recycle();

        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        if (targetProgress != 0){
            startAnimation(duration);
        }
        bounds = new RectF();
    }

    public void setRounded(float roundness){
        this.roundness = roundness;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        halfWidth = getMeasuredWidth()/2;
        halfHeight = getMeasuredHeight()/2;
        // Integer halves drop an odd pixel, so a 201-wide view yields halfWidth 100 and a right
        // edge based on 200.
        diameter = (halfWidth>halfHeight?halfHeight:halfWidth) * 2;
        // Insets the rectangle by the stroke width on every side so the stroke is not cut at the
        // view edge; 200x120 with stroke 5 gives (5, 5, 195, 115).
        bounds.set(strokeWidth, strokeWidth, halfWidth * 2 - strokeWidth, halfHeight * 2 - strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Path and segment are rebuilt on each draw, so a new size or roundness takes effect on
        // the next frame.
        path.reset();
        path.addRoundRect(bounds,diameter/roundness,diameter/roundness, Path.Direction.CW);
        // forceClosed makes the measured length include the closing edge, so progress 1 traces the
        // whole outline.
        pathMeasure.setPath(path, true);
        float pathLength = pathMeasure.getLength();
        segmentPath.reset();
        segmentPath.lineTo(0, 0);
        // For a path length of 600 and a progress of 0.5, the segment stops at 300.
        float stopOffset = pathLength * animatedProgress;
        // getSegment appends to segmentPath, which is why segmentPath is reset first on every
        // draw.
        pathMeasure.getSegment(0, stopOffset, segmentPath, true);
        canvas.drawPath(segmentPath, paint);
    }

    private void startAnimation(long duration) {
        // Normalizing here changes the stored target, so later calls and getProgress see the
        // fraction.
        if (targetProgress > 1)
            targetProgress = targetProgress / 100;
        // Cancelling the previous animator keeps two animators from writing animatedProgress at
        // once.
        if (animator != null)
            animator.cancel();
        // Always starts from 0, so each new target redraws the sweep from empty instead of
        // continuing from the current fraction.
        animator = ValueAnimator.ofFloat(0, targetProgress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedProgress = (float) animation.getAnimatedValue();
                if (progressListener != null){
                    progressListener.onProgressChanged(animatedProgress,targetProgress);
                }
                invalidate();
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Returns the target, not the drawn fraction; a target of 75 reads back 0.75 once an animation
     * has started.
     */
    public float getProgress() {
        return targetProgress;
    }

    /**
     * The duration is stored so that later restarts from the setters use it.
     */
    public void animateProgress(float progress, long duration) {
        this.targetProgress = progress;
        this.duration = duration;
        startAnimation(duration);
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Stores the color and restarts the sweep from zero with the last duration.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        startAnimation(duration);
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Stores the width and restarts the sweep from zero with the last duration.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        startAnimation(duration);
    }
}
