// Stand-in for DKPlayer 3.x (com.dueeeke.videoplayer.controller.IControlComponent): a view added to
// a controller that follows the player's state.
package com.dueeeke.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

public interface IControlComponent {

    void attach(ControlWrapper controlWrapper);

    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    void onPlayStateChanged(int playState);

    void onPlayerStateChanged(int playerState);

    void setProgress(int duration, int position);

    /**
     * Nothing in this stub calls this, while DKPlayer's controller calls it when the controls are
     * locked or unlocked.
     */
    void onLockStateChanged(boolean isLocked);
}
