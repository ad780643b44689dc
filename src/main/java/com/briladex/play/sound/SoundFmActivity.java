/*
 * Full-screen player for one sound taken from the launching intent, with play/pause, previous and
 * next controls. SoundControl plays the sound and reports progress and play state back through its
 * listener, which updates the seek bar, the play icon and the playing flag. Previous and next walk
 * the shared SoundPlaylist singleton. Its index is set from the intent, so stepping starts at the
 * sound that was opened. Each step reloads the views and starts the new sound through loadSound.
 */
package com.briladex.play.sound;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.fend.sound.network.SoundModel;
import com.briladex.play.view.TextSeekBar;

public class SoundFmActivity extends BaseActivity implements View.OnClickListener {


    private ImageView playStatusView;
    private ProgressBar loadingView;
    private TextSeekBar seekBar;
    private ImageView coverView;
    private SoundModel soundModel;
    private TextView nameView;
    private SoundControl soundControl;
    /**
     * Position of the opened sound in SoundPlaylist; it is copied into the playlist once at
     * startup and not read again here.
     */
    private int currIndex;
    /**
     * Mirrors the last state reported by SoundControl and decides whether a tap on the play button
     * pauses or resumes.
     */
    private boolean playing;

    @Override
    protected void init() {

        setContentView(R.layout.activity_sound_fm);

        soundModel = (SoundModel) getIntent().getSerializableExtra("soundModel");
        currIndex = getIntent().getIntExtra("currIndex", 0);
        // Without a sound there is nothing to show, so the activity closes before any view or
        // SoundControl is created; the lifecycle methods null-check soundControl for this case.
        if (soundModel == null) {
            finish();
            return;
        }
        // Must happen before any next or previous tap, since the playlist steps relative to this
        // index; e.g. currIndex 2 in a five-item list makes next return item 3.
        SoundPlaylist.getInstance().setIndex(currIndex);

        coverView = findViewById(R.id.sound_cover);
        playStatusView = findViewById(R.id.play_status);
        nameView = findViewById(R.id.sound_name);
        seekBar = findViewById(R.id.sound_seekBar);
        loadingView = findViewById(R.id.pb_loading);

        soundControl = new SoundControl(this);
        playStatusView.setOnClickListener(this);
        findViewById(R.id.sound_previous).setOnClickListener(this);
        findViewById(R.id.sound_next).setOnClickListener(this);

        soundControl.setSoundControlListener(new SoundControl.SoundControlListener() {

            @Override
            public void onProgressChanged(long currentPosition, long totalTime) {
                seekBar.updateProgress(currentPosition, totalTime);
            }

            @Override
            public void isPlay(boolean isPlay) {
                // The loading indicator is hidden only once playback actually starts; a pause
                // report leaves it as it is.
                if (isPlay) {
                    loadingView.setVisibility(View.GONE);
                    playStatusView.setVisibility(View.VISIBLE);
                    playStatusView.setImageResource(R.drawable.icon_sound_pause);
                    playing = true;

                } else {
                    playStatusView.setImageResource(R.drawable.icon_sound_play);
                    playing = false;
                }
            }
        });
        loadSound(soundModel);
    }

    private void loadSound(SoundModel soundModel) {

        loadingView.setVisibility(View.VISIBLE);
        // Set before playback starts, so until the listener reports a state, a tap on the play
        // button is treated as pause.
        playing = true;
        nameView.setText(soundModel.getSoundstr());
        GlideUtils.loadImgFromUrl(mContext, soundModel.getFront_cover(),coverView,R.drawable.icon_sound_default);
        soundControl.playSound(soundModel.getSoundUrl());
        seekBar.setProgress(0);
        // Registered again on each load, replacing the previous listener; the seek value goes
        // straight to SoundControl in the unit TextSeekBar reports.
        seekBar.setOnSeekListener(progress -> {
            soundControl.seekTo(progress);
        });
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected void onPause() {
        // Playback pauses whenever the activity leaves the foreground.
        super.onPause();
        if (soundControl != null) {
            soundControl.onPause();
        }
    }


    @Override
    protected void onDestroy() {
        if (soundControl != null) {
            // Released before super.onDestroy so the player stops together with the activity.
            soundControl.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_status:
                if (playing) {
                    soundControl.onPause();
                } else {
                    soundControl.onStart();
                }
                break;
            case R.id.sound_previous:
                SoundModel previous = SoundPlaylist.getInstance().previous();
                // previous() and next() return null only for an empty playlist, and the current
                // sound then keeps playing.
                if (previous != null) {
                    loadSound(previous);
                }
                break;
            case R.id.sound_next:
                SoundModel next = SoundPlaylist.getInstance().next();
                if (next != null) {
                    loadSound(next);
                }
                break;
        }
    }
}
