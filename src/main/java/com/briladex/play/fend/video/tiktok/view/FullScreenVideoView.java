/*
 * Stretches video playback to fill the view's bounds by replacing VideoView's aspect-keeping
 * measurement with the plain size the parent offers.
 */
package com.briladex.play.fend.video.tiktok.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that fills the space it is given instead of keeping the video's aspect ratio.
 */
public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec's size for EXACTLY and AT_MOST, and the given 0 for
        // UNSPECIFIED. In a 1080×1920 match_parent slot the view measures 1080×1920 even for a
        // 16:9 video.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Only forwards to setOnPreparedListener.
     */
    public void setOnPreparedIListener(MediaPlayer.OnPreparedListener listener) {
        setOnPreparedListener(listener);
    }
}
