// Stand-in for the Glide WebP integration (com.bumptech.glide.integration.webp.decoder.WebpDrawable):
// an animated-WebP drawable. This stand-in holds one frame (the first) and draws it; starting it
// runs the loop count through at once and reports start/end to the registered callbacks.
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.Animatable2Compat;

import java.util.ArrayList;
import java.util.List;

public class WebpDrawable extends Drawable implements Animatable, Animatable2Compat {

    public static final int LOOP_FOREVER = -1;
    public static final int LOOP_INTRINSIC = 0;

    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect destRect = new Rect();
    private final List<AnimationCallback> animationCallbacks = new ArrayList<>();
    private int loopCount = LOOP_FOREVER;
    private boolean running;

    public WebpDrawable(Bitmap firstFrame) {
        this.firstFrame = firstFrame;
    }

    public Bitmap getFirstFrame() {
        return firstFrame;
    }

    /**
     * Always 1 in this stub, while the library returns the number of decoded frames.
     */
    public int getFrameCount() {
        return 1;
    }

    public void setLoopCount(int loopCount) {
        if (loopCount <= 0 && loopCount != LOOP_FOREVER && loopCount != LOOP_INTRINSIC) {
            throw new IllegalArgumentException("Loop count must be greater than 0, or equal to LOOP_FOREVER, or equal to LOOP_INTRINSIC");
        }
        this.loopCount = loopCount;
    }

    public int getLoopCount() {
        return loopCount;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        for (AnimationCallback callback : new ArrayList<>(animationCallbacks)) {
            callback.onAnimationStart(this);
        }
        // One frame: a finite loop count is done as soon as it starts.
        if (loopCount != LOOP_FOREVER) {
            running = false;
            for (AnimationCallback callback : new ArrayList<>(animationCallbacks)) {
                callback.onAnimationEnd(this);
            }
        }
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void registerAnimationCallback(AnimationCallback animationCallback) {
        if (animationCallback != null && !animationCallbacks.contains(animationCallback)) {
            animationCallbacks.add(animationCallback);
        }
    }

    @Override
    public boolean unregisterAnimationCallback(AnimationCallback animationCallback) {
        return animationCallbacks.remove(animationCallback);
    }

    @Override
    public void clearAnimationCallbacks() {
        animationCallbacks.clear();
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame == null ? -1 : firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame == null ? -1 : firstFrame.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (firstFrame == null || firstFrame.isRecycled()) {
            return;
        }
        destRect.set(getBounds());
        canvas.drawBitmap(firstFrame, null, destRect, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
