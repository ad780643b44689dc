/*
 * Plays an array of drawable resources as the background of an ImageView, one frame every
 * mDuration milliseconds. Each step posts a delayed Runnable that shows the current frame, then
 * advances and schedules the next, so playback is a chain of posted callbacks. A shared pause flag
 * and a generation counter stop a chain: every pause or setLevel bumps the generation, and
 * callbacks queued earlier see the mismatch and return. setFrameRess must be called before
 * setLevel or any start.
 */
package com.briladex.play.ui.data.progress;

import android.widget.ImageView;

import com.briladex.play.base.RouteBuilder.ActivityUtils;

public class FrameAnimation {
    private ImageView mImageView;
    private int[] mFrameRess;//动画所需的资源图片
    private int mCurrentFrame;//播放到第几张
    private int mDuration;//间隔时间
    private int mLastFrame;//最后一帧
    private boolean mIsRepeat;//是否重复播放动画
    /**
     * Listener calls happen on the view's main thread, inside the posted Runnable.
     */
    private AnimationListener mAnimationListener;
    /**
     * Starts out paused, so nothing plays until stratAnimation or restartAnimation is called.
     */
    private boolean mPause = true;
    /**
     * Token for the current run. A pending callback captured an older value, and the mismatch ends
     * that chain, so a quick pause-then-start never leaves two chains stepping frames.
     */
    private int mGeneration;

    /**
     * 第一帧显示时回调 onAnimationStart
     * 最后一帧显示后，重复播放时回调 onAnimationRepeat，否则回调 onAnimationEnd
     */
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    public FrameAnimation(ImageView imageView) {
        mImageView = imageView;
    }

    /**
     * Jumps straight to the given frame and pauses playback. The level must lie between 0 and the
     * last index, or the array access throws.
     */
    public void setLevel(int level) {
        mCurrentFrame = level;
        mPause = true;
        mGeneration++;
        mImageView.setBackgroundResource(mFrameRess[mCurrentFrame]);
    }

    public void setIsRepeat(boolean isRepeat) {
        this.mIsRepeat = isRepeat;
    }

    public void setFrameRess(int[] frameRess) {
        this.mFrameRess = frameRess;
        // Last valid index: 4 frames give 3.
        mLastFrame = mFrameRess.length - 1;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    /**
     * Schedules exactly one frame after mDuration ms, and each frame schedules the next. With 3
     * frames and 200 ms, frames 0, 1 and 2 show at 200, 400 and 600 ms, and with repeat on, frame
     * 0 shows again at 800 ms.
     */
    private void play() {
        if (mImageView == null) {
            release();
            return;
        }
        // Stops the chain once the hosting activity is finishing, so no further frames are posted.
        if(ActivityUtils.getActivity(mImageView.getContext()).isFinishing()){
            release();
            return ;
        }
        // Captured at scheduling time and compared in run(), because mGeneration may change during
        // the delay.
        final int generation = mGeneration;
        mImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPause || generation != mGeneration)
                    return;
                // This fires whenever frame 0 is shown, including at the start of each repeat
                // loop, not just the first run.
                if (mCurrentFrame == 0 && null != mAnimationListener)
                    mAnimationListener.onAnimationStart();
                mImageView.setBackgroundResource(mFrameRess[mCurrentFrame]);
                if (mCurrentFrame == mLastFrame) {
                    if (mIsRepeat) {
                        if (mAnimationListener != null) {
                            mAnimationListener.onAnimationRepeat();
                        }
                        mCurrentFrame = 0;
                        play();
                    } else {
                        // Pausing before onAnimationEnd means the listener sees a paused state and
                        // can call restartAnimation from inside the callback.
                        release();
                        if (mAnimationListener != null) {
                            mAnimationListener.onAnimationEnd();
                        }
                    }
                } else {
                    mCurrentFrame++;
                    play();
                }
            }
        }, mDuration);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.mAnimationListener = listener;
    }

    /**
     * Only pauses; the ImageView and frame array stay referenced.
     */
    public void release() {
        pauseAnimation();
    }

    /**
     * 暂停动画，不重置当前帧
     */
    public void pauseAnimation() {
        mPause = true;
        mGeneration++;
    }

    public boolean isPause() {
        return mPause;
    }

    /**
     * Plays from frame 0. It does nothing if already running, so it cannot start a second chain.
     */
    public void restartAnimation() {
        if (!mPause)
            return;
        mPause = false;
        mCurrentFrame = 0;
        play();
    }

    /**
     * Resumes from the current frame, for example the one set by setLevel, and does nothing if
     * already running.
     */
    public void stratAnimation() {
        if (!mPause)
            return;
        mPause = false;
        play();
    }

    public int getLevel() {
        return mCurrentFrame;
    }
}
