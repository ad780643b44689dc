/*
 * Inflates a countdown-text panel that starts GONE and plays a delayed show sequence. The enter
 * animation carries a 4000 ms start offset, and the view turns visible when that animation reports
 * its start. The end of the enter animation chains an exit animation delayed by 3 seconds, which
 * sets the view GONE.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;

public class OrderTimeView extends RelativeLayout {
    private TextView timeText;

    public OrderTimeView(Context context) {
        this(context, null);
    }

    public OrderTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.lay_order_time, this);
        bindViews();
    }

    /**
     * Safe to call any time after construction, because the text view is bound in the constructor.
     */
    public void setText(String text) {
        timeText.setText(text);
    }

    private void bindViews() {
        // Hidden from construction; only the enter animation makes it visible.
        setVisibility(GONE);
        timeText = findViewById(R.id.time_count_text);
    }

    public void playEnterAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this.getContext(), com.briladex.play.chatroom.R.anim.order_desc_in);
        // Waits 4000 ms before entering; calling this again restarts the sequence, because
        // startAnimation replaces the running animation.
        anim.setStartOffset(4000);
        anim.setAnimationListener(new AnimationAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                super.onAnimationStart(animation);
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                playExitAnimation(3);
            }
        });
        startAnimation(anim);
    }

    public void playExitAnimation(int delaySecond) {
        Animation anim = AnimationUtils.loadAnimation(this.getContext(), com.briladex.play.chatroom.R.anim.set_chatroom_gift_out);
        // Seconds become a millisecond start offset, so 3 gives 3000 ms before the exit animation
        // runs.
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
     * No-op listener, so the anonymous listeners override only the callbacks they need.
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
