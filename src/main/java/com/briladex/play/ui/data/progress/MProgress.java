/*
 * Image view that shows progress as one frame of a drawable sequence, or plays that sequence as a
 * looping animation. The fluent setters only store settings. build() copies them into a new
 * FrameAnimation and shows frame 0, so it must run after the setters and before setProgress, start
 * or stop, which do nothing until then. setProgress maps a value out of MAX_PROGRESS onto a frame
 * index and pauses any playback.
 */
package com.briladex.play.ui.data.progress;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MProgress extends AppCompatImageView implements ProgressView {
    private FrameAnimation frameAnimation;
    private int MAX_PROGRESS = 100;
    private int[] resids;
    /**
     * Holds the last frame index rather than the frame count: 5 drawables give 4.
     */
    private int numberOfFrames;
    private FrameAnimation.AnimationListener listener;
    private boolean isRepeat = true;
    private int duration = 200;

    public MProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MProgress(Context context) {
        this(context, null);
    }

    public MProgress setProgressDrawable(int[] resids) {
        this.resids = resids;
        // An empty array gives -1 here, but build() then returns early, so no animation ever uses
        // it.
        numberOfFrames = resids == null ? 0 : resids.length - 1;
        return this;
    }

    public MProgress setProgressRepeat(boolean isRepeat) {
        this.isRepeat = isRepeat;
        return this;
    }

    public MProgress setAnimationListener(FrameAnimation.AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public MProgress setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Calling build again creates a fresh animation, and the old one is just unreferenced, not
     * paused. Setter calls made after build reach the animation only through another build.
     */
    public void build() {
        if (resids == null || resids.length <= 0)
            return;

        frameAnimation = new FrameAnimation(this);
        frameAnimation.setFrameRess(resids);
        frameAnimation.setIsRepeat(isRepeat);
        frameAnimation.setDuration(duration);
        frameAnimation.setAnimationListener(listener);
        // Shows the first frame and leaves the animation paused.
        frameAnimation.setLevel(0);
    }

    @Override
    public void setProgress(int progress) {
        if (frameAnimation == null)
            return;
        // Multiplying before dividing keeps small values from truncating. With 5 frames (last
        // index 4) and max 100, progress 50 gives 4*50/100 = 2, and 130 gives 5, which is clamped
        // to 4. Negative values clamp to 0.
        int level = numberOfFrames * progress / MAX_PROGRESS;
        level = level <= 0 ? 0 : level;
        level = level >= numberOfFrames ? numberOfFrames : level;
        // setLevel also pauses, so a progress update stops any running frame animation.
        frameAnimation.setLevel(level);
    }

    @Override
    public void start() {
        if (frameAnimation != null) {
            frameAnimation.stratAnimation();
        }
    }

    @Override
    public void stop() {
        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
        }
    }

    @Override
    public int getProgress() {
        // Returns the current frame index, not the value given to setProgress. It needs a
        // successful build() first, since frameAnimation is used without a null check.
        return frameAnimation.getLevel();
    }

    @Override
    public int getCount() {
        // The highest frame index, not the number of frames.
        return numberOfFrames;
    }

    public boolean isRunning() {
        // Also needs build() to have created the animation.
        return !frameAnimation.isPause();
    }

    /**
     * Changes only the divisor in setProgress: with max 10 and 5 frames, progress 5 gives 4*5/10 =
     * 2.
     */
    public void setMaxProgress(int max) {
        this.MAX_PROGRESS = max;
    }
}
