/*
 * Inflates an order-info panel that starts hidden and plays a timed show sequence.
 * playEnterAnimation makes the view visible as the enter animation starts and, once it ends,
 * chains playExitAnimation with a 3-second delay. The end of the exit animation sets the view GONE
 * again.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.briladex.play.R;

public class OrderInfoView extends RelativeLayout {
    public OrderInfoView(Context context) {
        this(context, null);
    }

    public OrderInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.lay_order_info, this);
        hideView();
    }

    private void hideView() {
        setVisibility(View.GONE);
    }

    public void playEnterAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this.getContext(), com.briladex.play.chatroom.R.anim.order_desc_in);
        anim.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Keeps the panel on screen for 3 seconds before the exit animation runs, because
                // the delay becomes the exit animation's start offset.
                playExitAnimation(3);
            }
        });
        startAnimation(anim);
    }

    public void playExitAnimation(int delaySecond) {
        Animation anim = AnimationUtils.loadAnimation(this.getContext(), com.briladex.play.chatroom.R.anim.set_chatroom_gift_out);
        // Seconds are converted to milliseconds, so 3 becomes a 3000 ms offset; startAnimation
        // replaces any animation still running on the view.
        anim.setStartOffset(delaySecond * 1000);
        anim.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                setVisibility(View.GONE);
            }
        });
        startAnimation(anim);
    }

    /**
     * No-op listener, so the anonymous listeners override only the callbacks they use.
     */
    class AnimationAdapter implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
