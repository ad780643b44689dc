// Stand-in for the Zego LiveRoom SDK (com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing): plain stand-in, the voice effect
// settings are kept; there is no audio engine to apply them to.
package com.zego.zegoavkit2.audioprocessing;

public class ZegoAudioProcessing {

    private static boolean reverbEnabled;
    private static ZegoAudioReverbMode reverbMode;
    private static float voiceChangerParam;

    public static boolean enableReverb(boolean enable, ZegoAudioReverbMode mode) {
        // The values are only stored here, while the SDK applies the reverb to the captured voice
        // that is published.
        reverbEnabled = enable;
        reverbMode = mode;
        return true;
    }

    /** Pitch shift in semitones, -8 to 8; 0 is the original voice. */
    public static boolean setVoiceChangerParam(float param) {
        if (param < -8f || param > 8f) {
            return false;
        }
        voiceChangerParam = param;
        return true;
    }
}
