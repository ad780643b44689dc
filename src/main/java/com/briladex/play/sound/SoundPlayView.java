/*
 * Floating, draggable mini player that shows a sound's cover, elapsed time and a seek bar, with
 * play/pause and close buttons. play() hands the sound's URL to this view's own SoundControl and
 * shows a loading state. SoundControl then reports progress and play state through its listener,
 * which updates the seek bar in whole seconds, the time text, a rotating cover and an animated
 * play indicator. Each play-state change is also forwarded to an optional SoundView. The close
 * button pauses, releases the player and hides the view.
 */
package com.briladex.play.sound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.common.util.ImageLoader2;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.view.appfloat.FloatingMoveView;
import com.briladex.play.fend.sound.SoundView;
import com.briladex.play.fend.sound.network.SoundModel;
import com.briladex.play.utils.DateUtils;

public class SoundPlayView extends FloatingMoveView {

    private RoundedImageView coverImage;
    private ImageView apngView;
    private ImageView playButton;
    private ImageView closeButton;

    private TextView timeView;
    private View avatarLayout;

    /**
     * Current playback position in milliseconds, written both by playback progress and by seek-bar
     * dragging, and shown by updateTime.
     */
    private long position;
    private ProgressBar loadingView;
    private SoundModel soundModel;
    private SeekBar progressSeekBar;
    private SoundControl soundControl;
    /**
     * Last play state reported by SoundControl; the play button pauses when it is true and resumes
     * when it is false.
     */
    private boolean playing;
    /**
     * Optional receiver of play-state changes; it may stay null.
     */
    private SoundView soundView;

    public SoundPlayView(Context context) {
        this(context, null);
    }

    public SoundPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void setSoundView(SoundView soundView) {
        this.soundView = soundView;
    }

    /**
     * Height of the empty area above the player on the full-screen sound page; the player is
     * placed below it.
     */
    public void setGapHeight(int gapHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only margin-capable layout parameters carry a top margin; when the view has no
        // parameters yet, the check fails and the call does nothing.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = gapHeight;
            setLayoutParams(params);
        }
    }

    private void initViews(Context context) {
        inflate(context, R.layout.lay_sound_play_view, this);

        avatarLayout = findViewById(R.id.lay_avatar);
        coverImage = findViewById(R.id.iv_sound);
        apngView = findViewById(R.id.img_apng);
        playButton = findViewById(R.id.icon_play);
        closeButton = findViewById(R.id.icon_sound_close);
        timeView = findViewById(R.id.tv_time);
        progressSeekBar = findViewById(R.id.sound_seekBar);
        loadingView = findViewById(R.id.pb_loading);

        soundControl = new SoundControl(getContext());
        // Loaded once and reused on every start; the linear interpolator keeps the rotation speed
        // constant instead of easing it each cycle.
        Animation rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnim.setInterpolator(lir);

        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // True only while the user drags, so progress changes coming from playback do not
            // overwrite position here.
            private boolean startTrack;
            private int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (startTrack) {
                    this.progress = progress;
                    // Seek-bar progress is in seconds, so it is scaled to milliseconds for the
                    // time text; e.g. progress 75 shows as position 75000.
                    position = progress * 1000;
                    updateTime();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startTrack = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                startTrack = false;
                // Seeks once, on release, to the bar's current value; progress is passed in
                // seconds, as the seek bar holds it.
                soundControl.seekTo(seekBar.getProgress());
            }
        });

        soundControl.setSoundControlListener(new SoundControl.SoundControlListener() {

            @Override
            public void onProgressChanged(long currentPosition, long totalTime) {
                position = currentPosition;
                // Both values arrive in milliseconds and are truncated to whole seconds for the
                // bar; e.g. 185500 ms total and 61200 ms elapsed give max 185 and progress 61.
                int duration = (int) (totalTime / 1000);
                int curPosition = (int) (position / 1000);
                // Skips the bar update while the duration is zero or the position runs past it,
                // but the time text below is still refreshed.
                if (duration > 0 && duration >= curPosition) {
                    progressSeekBar.setMax(duration);
                    progressSeekBar.setProgress(curPosition);
                }
                updateTime();
            }

            @Override
            public void isPlay(boolean isPlay) {
                if (isPlay) {
                    loadingView.setVisibility(View.INVISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setImageResource(R.drawable.icon_fend_pause);
                    startApngPlay();
                    playing = true;
                    // Restarts the shared rotation each time playback resumes; pausing clears it,
                    // so the cover stops turning.
                    coverImage.setAnimation(rotateAnim);
                    coverImage.startAnimation(rotateAnim);

                } else {
                    playButton.setImageResource(R.drawable.icon_fend_play);
                    playing = false;
                    stopApngPlay();
                    coverImage.clearAnimation();
                }

                // Forwards the new state together with the current sound, which is null if play()
                // has not been called yet.
                if (soundView != null) {
                    soundView.updatePlayState(playing,soundModel);
                }
            }
        });


        closeButton.setOnClickListener(v -> {
            pause();
            release();
            setVisibility(GONE);

        });
        playButton.setOnClickListener(v -> {
            if (playing) {
                soundControl.onPause();
            } else {
                soundControl.onStart();
            }
        });

        // An empty listener still makes the view clickable, so taps on the player's background are
        // consumed instead of reaching the views beneath it.
        setOnClickListener(v -> {

        });
    }


    public void updateTime() {
        timeView.setText(DateUtils.formatHms(position));
    }


    /**
     * A null sound is ignored and leaves the current one playing.
     */
    public void play(SoundModel soundModel) {
        if (soundModel == null) {
            return;
        }
        this.soundModel = soundModel;
        // Resets the elapsed time to zero before new progress arrives; the play button stays
        // hidden behind the loading indicator until the listener reports playback.
        position = 0;
        GlideUtils.loadImgFromUrl(getContext(), soundModel.getFront_cover(), coverImage);
        soundControl.playSound(soundModel.getSoundUrl());
        playButton.setImageResource(R.drawable.icon_fend_play);
        loadingView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        updateTime();
    }


    public void pause() {
        if (soundControl != null) {
            soundControl.onPause();
        }
    }

    public void release() {
        if (soundControl != null) {
            soundControl.release();
        }
    }

    /**
     * Loads the animated playing asset into the indicator view, with a transparent placeholder so
     * nothing shows while it loads.
     */
    private void startApngPlay() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.transparent);
        ImageLoader2.loadWebp(MXApplication.get(), "file:///android_asset/img_apng_play.webp", apngView, options, 1, null);
    }

    /**
     * Swaps the same view to the paused asset rather than clearing it.
     */
    private void stopApngPlay() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.transparent);
        ImageLoader2.loadWebp(MXApplication.get(), "file:///android_asset/img_apng_pause.webp", apngView, options, 1, null);
    }


}
