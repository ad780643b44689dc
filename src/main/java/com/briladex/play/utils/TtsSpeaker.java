/*
 * Wraps a TextToSpeech engine: it is created in the constructor, has its pitch and rate set once
 * the engine reports ready, and queues each text after whatever is already playing.
 */
package com.briladex.play.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class TtsSpeaker implements TextToSpeech.OnInitListener {

    private TextToSpeech tts = null;

    public TtsSpeaker(Context context) {
        initTts(context);
    }

    private void initTts(Context context) {
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Pitch and the 1.3 rate are set only on a successful init; after a failed init, speak
            // still calls the engine.
            tts.setPitch(1.0f);
            tts.setSpeechRate(1.3f);
        }
    }

    public void speak(String text) {
        if(StringUtils.isEmpty(text)) {
            return;
        }
        if (tts != null) {
            // QUEUE_ADD appends, so calls made in a row play one after another; empty or null text
            // was dropped above.
            tts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }

    public void shutdown() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    public void release() {
        // Same effect as shutdown; tts is not cleared afterwards.
        shutdown();
    }
}
