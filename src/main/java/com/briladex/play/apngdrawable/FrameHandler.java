package com.briladex.play.apngdrawable;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of an ApngDrawable: decoded frames are handed to the drawable here and the
 * drawable's callbacks run here.
 */
class FrameHandler extends Handler {

    private final ApngDrawable drawable;

    FrameHandler(ApngDrawable drawable) {
        super(Looper.getMainLooper());
        this.drawable = drawable;
    }

    /**
     * Shows the frame at index on the next draw; frames arriving after stop() are dropped.
     */
    void showFrame(final int index, final Bitmap frame) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!drawable.isRunning()) {
                    return;
                }
                drawable.frameIndex = index;
                drawable.currentFrame = frame;
                drawable.invalidateSelf();
            }
        });
    }
}
