/*
 * Subclass of the dueeeke VideoView with its two usual constructors; setPlayState only delegates
 * to the parent, so it behaves like VideoView.
 */
package com.briladex.play.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

public class DKVideoView extends VideoView {

    public DKVideoView(Context context) {
        super(context);
    }

    public DKVideoView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
    }


}
