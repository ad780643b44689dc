/*
 * Plays queued gift animations one at a time, filling this layout. playNext takes the head of
 * GiftQueue, builds a player from the gift's file suffix and adds it as a child. When the player
 * reports onHide, the view is cleared and another playNext is scheduled 500 ms later, so the queue
 * drains as a chain. The busy flag is static and shared by every instance. onMeasure keeps the
 * width-to-height ratio whenever one side is exact.
 */
package com.briladex.play.chatroom.base.view.giftplay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briladex.play.chatroom.base.view.giftplay.template.APNGView;
import com.briladex.play.chatroom.base.view.giftplay.template.GifWebpView;
import com.briladex.play.chatroom.base.view.giftplay.template.SVGAView;
import com.briladex.play.common.listener.PlayBindable;
import com.briladex.play.common.listener.PlayListenerAdapter;
import com.briladex.play.common.gift.model.GiftModel;
import com.briladex.play.common.util.GiftEffectUtil;
import com.briladex.play.utils.TaskUtils;

/**
 * Description:礼物播放view
 */

public class GiftPlayView extends RelativeLayout {
    /**
     * Width divided by height; a value of 0 or below turns ratio sizing off. Both constructors end
     * up at 1, a square.
     */
    protected float ratio = 0;

    public GiftPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRatio(1);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Calls requestLayout so that onMeasure applies the new ratio.
        requestLayout();
    }

    public GiftPlayView(Context context) {
        this(context, null);
    }

    /**
     * Is set when a player starts and cleared in resetPlay; while it is set, playNext returns at
     * once.
     */
    private static boolean busy = false;

    /**
     * Is kept per instance, unlike busy.
     */
    private int playCount;//已显示的动画数量，达到两次时释放

    /**
     * 播放队列里的礼物
     */
    public void playNext() {
        if (busy) return;
        GiftModel gift = GiftQueue.poll();
        // An empty queue ends the chain with no retry scheduled, so playback resumes only when
        // playNext is called again.
        if (gift == null) {
            busy = false;
            return;
        }

        PlayBindable player = createPlayer(gift);
        if (player == null) {
            resetPlay();
            return;
        }
        player.setPlayListener(new PlayListenerAdapter() {
            @Override
            public void onStart() {
                busy = true;
            }

            @Override
            public void onShow(View playView) {
                playCount++;
                if (playCount >= 2) {
                    playCount = 0;
                    GiftEffectUtil.release();
                }
            }

            @Override
            public void onHide(View playView) {
                if (playView != null) {
                    if (playView instanceof SVGAView) {
                        ((SVGAView) playView).stopAnimation(true);
                    }
                    if (playView instanceof ImageView) {
                        ((ImageView) playView).setImageDrawable(null);
                    }
                }
                resetPlay();
            }
        });
        player.bind(gift);
        RelativeLayout.LayoutParams params = createLayoutParams(gift);
        addView((View) player, params);
    }

    /**
     * 默认全屏
     */
    private LayoutParams createLayoutParams(GiftModel gift) {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 根据礼物类型创建不同播放器SVGA播放器播放svga动画，其他播放器播放png或webp动画
     */
    private PlayBindable createPlayer(GiftModel gift) {
        // An empty suffix defaults to png, and matching is by substring: "png" goes to APNGView,
        // "svga" to SVGAView, and anything else, such as "webp", to GifWebpView.
        String suffix = TextUtils.isEmpty(gift.suffix) ? "png" : gift.suffix;
        if (suffix.contains("png")) {
            return new APNGView(getContext());
        } else if (suffix.contains("svga")) {
            return new SVGAView(getContext());
        }
        return new GifWebpView(getContext());
    }

    /**
     * 重置播放
     */
    private void resetPlay() {
        removeAllViews();
        // busy is cleared before the delayed call so the next playNext is not refused; the 500 ms
        // gap spaces consecutive animations.
        busy = false;
        TaskUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                playNext();
            }
        }, 500);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width, the height becomes width / ratio, rounded, and capped by any
        // AT_MOST limit; for example, width 1080 with ratio 1.5 gives height 720. Otherwise, with
        // an exact height, the width becomes height * ratio, capped the same way. If neither side
        // is exact, the specs pass through unchanged.
        if (ratio > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == MeasureSpec.EXACTLY) {
                if (heightSpecMode != MeasureSpec.EXACTLY) {
                    if (heightSpecMode == MeasureSpec.AT_MOST) {
                        heightSpecSize = Math.min(heightSpecSize, (int) (widthSpecSize / ratio + 0.5f));
                    } else {
                        heightSpecSize = (int) (widthSpecSize / ratio + 0.5f);
                    }
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.EXACTLY);
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                if (widthSpecMode == MeasureSpec.AT_MOST) {
                    widthSpecSize = Math.min(widthSpecSize, (int) (heightSpecSize * ratio + 0.5f));
                } else {
                    widthSpecSize = (int) (heightSpecSize * ratio + 0.5f);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
