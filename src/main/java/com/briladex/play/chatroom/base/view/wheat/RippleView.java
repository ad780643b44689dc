/*
 * An image view that plays the ripple frames from RippleResources once per start, with a frame
 * duration of 50, through a FrameAnimation built by setupAnimation; the other methods do nothing
 * until setupAnimation has run.
 */
package com.briladex.play.chatroom.base.view.wheat;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.briladex.play.ui.data.progress.FrameAnimation;

public class RippleView extends AppCompatImageView{

    private FrameAnimation animation;//水波纹动画
    private int duration=50;
    private FrameAnimation.AnimationListener listener;

    public void setListener(FrameAnimation.AnimationListener listener) {
        this.listener = listener;
    }

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener field is read at this moment, so setListener must be called first for the
     * callbacks to reach the animation.
     */
    public void setupAnimation() {
        int[] frames=RippleResources.getRippleFrames(getContext());
        animation = new FrameAnimation(this);
        animation.setFrameRess(frames);
        animation.setIsRepeat(false);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        animation.setLevel(0);
    }

    public void startAnimation(){
        if (animation!=null){
            animation.setLevel(0);
            animation.stratAnimation();
        }
    }

    /**
     * True once the animation is set up and not paused, so it is false before setupAnimation.
     */
    public boolean isRunning(){
        return animation != null && !animation.isPause();
    }

    public void setLevel(int level){
        if (animation!=null){
            animation.setLevel(level);
        }
    }

}
