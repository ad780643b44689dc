/*
 * Bus event whose playing flag tells subscribers to start or pause.
 */
package com.briladex.play.fend.video.tiktok.event;

public class PlaybackEvent {


    private boolean playing;

    public boolean isPlaying() {
        return playing;
    }

}
