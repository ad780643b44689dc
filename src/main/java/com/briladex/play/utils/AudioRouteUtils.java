/*
 * Switches audio output between the loudspeaker and the earpiece voice path through the given
 * AudioManager; the context argument is never read.
 */
package com.briladex.play.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public class AudioRouteUtils {
    public static void setSpeakerMode(Context context, AudioManager audioManager, boolean speakerOn) {
        if (speakerOn) {
            audioManager.setSpeakerphoneOn(true);
            // Speaker on uses normal mode, and the system stream volume is set to its own current
            // value, so its level does not change.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM), 0);
        } else {
            audioManager.setSpeakerphoneOn(false);
            // Earpiece path: the voice-call stream goes to its maximum volume; API 21 and later
            // use communication mode, and older releases use in-call mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        }
    }
}
