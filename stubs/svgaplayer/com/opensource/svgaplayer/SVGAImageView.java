// Stand-in for SVGAPlayer 2.5.x (com.opensource.svgaplayer.SVGAImageView): an ImageView that plays
// its SVGADrawable. Plain stand-in for the renderer: frames are not drawn, but playing advances the
// frame at the movie's fps and reports onStep/onRepeat/onFinished to the SVGACallback, so callers
// waiting for the end of an animation go on. loops 0 means endless.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public enum FillMode {
        Backward,
        Forward,
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loops;
    private boolean clearsAfterStop = true;
    private FillMode fillMode = FillMode.Forward;
    private SVGACallback callback;
    private boolean animating;
    private int frame;
    private int playedLoops;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public FillMode getFillMode() {
        return fillMode;
    }

    public void setFillMode(FillMode fillMode) {
        this.fillMode = fillMode;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    public void startAnimation() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        handler.removeCallbacks(tick);
        drawable.setCleared(false);
        frame = 0;
        playedLoops = 0;
        animating = true;
        drawable.setCurrentFrame(0);
        handler.postDelayed(tick, frameDelay(drawable));
    }

    /**
     * Frames advance by Handler posts, one every 1000/fps ms (40 ms at 25 fps), rather than
     * through SVGAPlayer's animator, and nothing is rendered on each step.
     */
    private long frameDelay(SVGADrawable drawable) {
        int fps = drawable.getVideoItem() != null ? drawable.getVideoItem().getFPS() : SVGAVideoEntity.DEFAULT_FPS;
        return 1000L / Math.max(1, fps);
    }

    private void onTick() {
        SVGADrawable drawable = svgaDrawable();
        if (!animating || drawable == null) {
            animating = false;
            return;
        }
        int frames = drawable.getVideoItem() != null ? drawable.getVideoItem().getFrames() : SVGAVideoEntity.DEFAULT_FRAMES;
        frame++;
        if (frame >= frames) {
            playedLoops++;
            if (loops > 0 && playedLoops >= loops) {
                finish(drawable, frames);
                return;
            }
            frame = 0;
            if (callback != null) {
                callback.onRepeat();
            }
        }
        drawable.setCurrentFrame(frame);
        if (callback != null) {
            callback.onStep(frame, (frame + 1) / (double) frames);
        }
        handler.postDelayed(tick, frameDelay(drawable));
    }

    private void finish(SVGADrawable drawable, int frames) {
        animating = false;
        if (fillMode == FillMode.Backward) {
            drawable.setCurrentFrame(0);
        } else {
            drawable.setCurrentFrame(Math.max(0, frames - 1));
        }
        if (clearsAfterStop) {
            drawable.setCleared(true);
        }
        if (callback != null) {
            callback.onFinished();
        }
    }

    public void pauseAnimation() {
        stopAnimation(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(tick);
        animating = false;
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null) {
            drawable.setCleared(clear);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(true);
    }
}
