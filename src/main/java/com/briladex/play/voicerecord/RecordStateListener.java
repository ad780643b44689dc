/*
 * Callbacks through which the recording helper moves a view between idle, recording and playback,
 * plus a completion signal.
 */
package com.briladex.play.voicerecord;

public interface RecordStateListener {
    void onCompletion();

    void showIdle();

    void showPlayback();

    void showRecording();
}
