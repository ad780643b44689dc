/*
 * Shows a recording indicator. start makes it visible, restarts the chronometer and begins polling
 * the recorder's maximum amplitude every 50 ms to set the image level. stop hides it and removes
 * the queued poll. start must run first because the poll reads the recorder stored there.
 * setCancelState swaps between the recording and cancel layouts, separately from the poll.
 */
package com.briladex.play.chat.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briladex.play.R;
import com.briladex.play.utils.TaskUtils;
import com.netease.nimlib.sdk.media.record.AudioRecorder;

public class AudioAnimView extends LinearLayout {

    private ImageView levelImage;
    private Chronometer timer;

    private View recordLayout;
    private View cancelLayout;
    /**
     * Delay in milliseconds between amplitude polls.
     */
    private final long intervalMs = 50;
    private AudioRecorder recorder;

    public AudioAnimView(Context context) {
        this(context, null);
    }

    public AudioAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.lay_msg_audio_anim, this);
        levelImage = findViewById(R.id.record_pro_img);

        timer = findViewById(R.id.timer);

        recordLayout = findViewById(R.id.lay_audio_record);
        cancelLayout = findViewById(R.id.lay_audio_cancel);

        setVisibility(GONE);
    }

    public void start(AudioRecorder recorder) {
        this.recorder = recorder;
        setVisibility(VISIBLE);
        // Setting the base to the current elapsed time makes the chronometer count from zero on
        // each start.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        scheduleAmplitude();
    }

    public void stop() {
        setVisibility(GONE);
        timer.stop();
        timer.setBase(SystemClock.elapsedRealtime());

        // Removing the queued runnable ends the self-rescheduling poll, which would otherwise keep
        // running while the view is hidden.
        TaskUtils.removeMainCallbacks(amplitudeRunnable);
    }

    public void setCancelState(boolean cancelState) {
        if (cancelState) {
            recordLayout.setVisibility(GONE);
            cancelLayout.setVisibility(VISIBLE);
        } else {
            recordLayout.setVisibility(VISIBLE);
            cancelLayout.setVisibility(GONE);
        }
    }


    private Runnable amplitudeRunnable = () -> {
        // Dividing by 1000 and clamping keeps the level within 0 to 9; for example, amplitude 4500
        // gives 4, and 12000 gives 12, which is clamped to 9.
        int level = recorder.getCurrentRecordMaxAmplitude() / 1000;
        if (level < 0) {
            level = 1;
        } else if (level > 9) {
            level = 9;
        }
        levelImage.setImageLevel(level);

        scheduleAmplitude();
    };

    private void scheduleAmplitude() {
        // Removing before posting keeps at most one poll queued, even when start is called again
        // before stop.
        TaskUtils.removeMainCallbacks(amplitudeRunnable);
        TaskUtils.runOnMainDelayed(amplitudeRunnable, intervalMs);
    }
}
