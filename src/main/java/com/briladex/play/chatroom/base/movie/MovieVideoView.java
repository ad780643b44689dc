/*
 * Plays the room's current movie and keeps the local player in step with MovieInfo values pushed
 * in through bind and playMovie. The controller is built by setupController in one of two modes. A
 * manager gets seekable VOD controls, and the manager's play, pause, seek and completion events
 * are sent back with reportPlayStatus. Everyone else gets live-style controls that can only resume
 * to the shared play time. The canManage, currentMovie, lastReportTime and requesting fields are
 * shared between the controller callbacks, the state listener and the public methods.
 */
package com.briladex.play.chatroom.base.movie;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.LiveControlView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.util.ActivityUtils;
import com.briladex.play.chatroom.base.movie.service.MovieInfo;
import com.briladex.play.chatroom.base.movie.service.MoviePresenter;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.ResultEntity;
import com.briladex.play.sdk.DKVideoView;
import com.briladex.play.stat.StatReporter;

import org.json.JSONObject;

public class MovieVideoView extends LinearLayout {

    private DKVideoView videoView;

    private ImageView thumbView;

    private TextView titleText;

    private TextView changeText;

    private LinearLayout emptyLayout;

    private TextView emptyText;

    private TextView emptyAddText;

    private LinearLayout arrLayout;

    private long roomId;

    /**
     * Holds the latest server state. It is null when nothing is playing, and that null makes the
     * next bind go through the full playMovie setup.
     */
    private MovieInfo currentMovie;

    private boolean canManage;

    /**
     * Guards setupController against building a second controller. bind clears it when canManage
     * changes, so the controller is rebuilt once for the new role.
     */
    private boolean controllerReady;

    /**
     * Set while a playback sync request is in flight, so reportPlayStatus drops further reports
     * until the request succeeds or fails.
     */
    private boolean requesting;

    /**
     * Seconds position of the last sync. Starting at -30 lets the first automatic progress report
     * pass the more-than-30 test as soon as the position is above 0; position 1 gives 1 minus -30,
     * which is 31.
     */
    private long lastReportTime = -30;

    public MovieVideoView(Context context) {
        this(context, null);
    }

    public MovieVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.lay_movie_video_view, this);
        initViews();
    }

    /**
     * Consumes clicks on the whole view so they do not reach views behind it.
     */
    private void initViews() {
        setOnClickListener(v -> {

        });
        titleText = findViewById(R.id.tv_movie_title);
        changeText = findViewById(R.id.tv_change);
        arrLayout = findViewById(R.id.lay_arr);
        videoView = findViewById(R.id.video_view);
        emptyLayout = findViewById(com.briladex.play.chatroom.R.id.lay_empty);
        emptyText = findViewById(R.id.tv_empty);
        emptyAddText = findViewById(R.id.tv_empty_add);
        emptyAddText.setOnClickListener(v -> {
            MovieNoticeDialog.newInstance(v.getContext(), roomId).show();
        });
        changeText.setOnClickListener(v -> {
            try {
                JSONObject params = new JSONObject();
                params.put("type", videoView.isPlaying() ? 1 : 0);
                StatReporter.getInstance().onClick("", "mx117", "mx117_2",
                        "mx117_2_8", "", 0, params);
            } catch (Exception ignored) {

            }
            MovieSelectDialog.newInstance(v.getContext(), roomId).show();
        });
        // canManage is still false here, so the first controller is always the non-manager one. A
        // later bind with true rebuilds it.
        setupController(canManage);
    }

    private void setupController(boolean canManage) {
        if (controllerReady) {
            return;
        }
        controllerReady = true;
        StandardVideoController controller = new StandardVideoController(getContext()) {
            @Override
            protected void togglePlay() {
                // For non-managers a tap can pause freely, but it starts playback only when a
                // movie exists and is neither paused nor ended. Before starting, the player seeks
                // to the shared playTime.
                if (!canManage) {
                    if (videoView.isPlaying()) {
                        super.togglePlay();
                        return;
                    }
                    if (currentMovie == null) {
                        return;
                    }
                    if (currentMovie.pause == 1) {
                        return;
                    }
                    if (currentMovie.end == 1) {
                        return;
                    }
                    MovieVideoView.this.setProgress(currentMovie.playTime);
                }
                super.togglePlay();
            }

            @Override
            protected void onVisibilityChanged(boolean isVisible, Animation anim) {
                super.onVisibilityChanged(isVisible, anim);
                // Only managers have the change button shown and hidden together with the
                // controller.
                if (!canManage) {
                    return;
                }
                if (isVisible) {
                    if (changeText.getVisibility() == GONE) {
                        changeText.setVisibility(VISIBLE);
                        if (anim != null) {
                            changeText.startAnimation(anim);
                        }
                    }
                } else {
                    changeText.setVisibility(GONE);
                    if (anim != null) {
                        changeText.startAnimation(anim);
                    }
                }
            }
        };
        controller.setEnableOrientation(false);
        PrepareView prepareView = new PrepareView(getContext());
        thumbView = prepareView.findViewById(com.briladex.play.chatroom.R.id.thumb);
        controller.addControlComponent(prepareView);
        View startVideoView = prepareView.findViewById(com.briladex.play.chatroom.R.id.start_play);
        // Shows the start button only when the player is idle at the time the controller is built.
        if (videoView.isPlaying()) {
            startVideoView.setVisibility(GONE);
        } else {
            startVideoView.setVisibility(VISIBLE);
        }

        if (!canManage) {
            LiveControlView controlView = new LiveControlView(getContext()) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    try {
                        if (v.getId() == com.briladex.play.chatroom.R.id.fullscreen) {
                            JSONObject params = new JSONObject();
                            params.put("type ", videoView.isFullScreen() ? 1 : 0);
                            StatReporter.getInstance().onClick("", "mx117", "mx117_2",
                                    "mx117_2_5", "", 0, params);
                        } else if (v.getId() == com.briladex.play.chatroom.R.id.iv_refresh) {
                            StatReporter.getInstance().onClick("", "mx117", "mx117_2",
                                    "mx117_2_6", "", 0, null);
                        }
                    } catch (Exception ignored) {

                    }
                }
            };
            controlView.findViewById(com.briladex.play.chatroom.R.id.iv_play).setVisibility(View.GONE);
            controller.addControlComponent(controlView);
            // Replaces any click handling on the start button with a no-op, so non-managers cannot
            // start playback from it.
            startVideoView.setOnClickListener(v -> {});
        } else {
            controller.addControlComponent(new VodControlView(getContext()) {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            super.onProgressChanged(seekBar, progress, fromUser);
                            int state = videoView.getCurrentPlayState();
                            int paused = state == VideoView.STATE_PAUSED ? 1 : 0;
                            int completed = state == VideoView.STATE_PLAYBACK_COMPLETED ? 1 : 0;
                            // Converts the seek-bar fraction into a position in seconds. A 600000
                            // ms movie at progress 500 of 1000 gives 300.
                            long duration = mControlWrapper.getDuration() * progress / seekBar.getMax() / 1000;
                            // Drags by the user are reported at once. Automatic progress updates
                            // are reported only when the position has moved more than 30 seconds
                            // past lastReportTime.
                            if (fromUser) {
                                reportPlayStatus(paused, duration, completed, 0);
                            } else {
                                // automatic progress is synced only after more than 30 seconds since the last report
                                if (duration - lastReportTime > 30) {
                                    reportPlayStatus(paused, duration, completed, 1);
                                }
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            super.onClick(v);
                            try {
                                if (v.getId() == com.briladex.play.chatroom.R.id.fullscreen) {
                                    JSONObject params = new JSONObject();
                                    params.put("type ", videoView.isFullScreen() ? 1 : 0);
                                    StatReporter.getInstance().onClick("", "mx117", "mx117_2",
                                            "mx117_2_5", "", 0, params);
                                } else if (v.getId() == com.briladex.play.chatroom.R.id.iv_play) {
                                    JSONObject params = new JSONObject();
                                    params.put("pause", !videoView.isPlaying());
                                    params.put("status ", 0);
                                    StatReporter.getInstance().onClick("", "mx117", "mx117_2",
                                            "mx117_2_2", "", 0, null);
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }
            );
            startVideoView.setOnClickListener(v -> {
                try {
                    JSONObject params = new JSONObject();
                    params.put("pause", false);
                    params.put("status ", 0);
                    StatReporter.getInstance().onClick("", "mx117", "mx117_2",
                            "mx117_2_2", "", 0, params);
                } catch (Exception ignored) {
                }
                // A manager's start tap releases and restarts the player, and the state listener
                // then seeks to playTime once the player is prepared.
                restart();
            });
        }
        GestureView gestureView = new GestureView(getContext());
        controller.addControlComponent(gestureView);
        // Passes canManage to the controller, so only managers can change the position.
        controller.setCanChangePosition(canManage);
        videoView.setVideoController(controller);
        // Re-applies the current play state so the newly attached controller's components match
        // the player.
        videoView.setPlayState(videoView.getCurrentPlayState());
        videoView.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                super.onPlayStateChanged(playState);
                // The position is read in milliseconds and divided by 1000 before reporting.
                long duration = videoView.getCurrentPosition();
                // Preparing always seeks to the shared playTime, so a restarted player joins at
                // the room's position and not at zero.
                if (playState == VideoView.STATE_PREPARED) {
                    if (currentMovie != null) {
                        setProgress(currentMovie.playTime);
                    }
                } else if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    try {
                        StatReporter.getInstance().reportShow("", "mx117", "mx117_2",
                                "mx117_2_7", "", 0, null);
                    } catch (Exception ignored) {

                    }
                    reportPlayStatus(0, duration / 1000, 1, 0);
                } else if (playState == VideoView.STATE_PAUSED) {
                    reportPlayStatus(1, duration / 1000, 0, 0);
                } else if (playState == VideoView.STATE_PLAYING) {
                    reportPlayStatus(0, duration / 1000, 0, 0);
                }
            }
        });

    }

    /**
     * Only a change in canManage rebuilds the controller. With no movie playing, the player is set
     * up and started. Otherwise currentMovie is only replaced, and the player keeps running until
     * playMovie applies the new state.
     */
    public void bind(long roomId, MovieInfo info, boolean canManage) {
        this.roomId = roomId;
        if (info != null) {
            boolean canManageChanged = this.canManage != canManage;
            if (canManageChanged) {
                controllerReady = false;
                this.canManage = canManage;
                setupController(canManage);
            }
            if (currentMovie == null) {
                emptyLayout.setVisibility(GONE);
                videoView.setVisibility(VISIBLE);
                titleText.setText(info.name);
                videoView.release();
                playMovie(info);
            } else {
                currentMovie = info;
            }
        } else {
            currentMovie = null;
            emptyLayout.setVisibility(VISIBLE);
            videoView.setVisibility(GONE);
            emptyAddText.setVisibility(canManage ? VISIBLE : GONE);
            // Managers get an add button and a message asking them to add videos. Others get a
            // message asking the owner or an admin to add them.
            emptyText.setText(canManage ? "播放列表已空，请添加视频" : "播放列表已空，请房主或管理员添加视频");
        }
    }

    public void setClickShrink(OnClickListener listener) {
        arrLayout.setOnClickListener(listener);
    }

    /**
     * A different movieId, or no current movie because -1 is used, loads the new cover and url and
     * releases the old stream. The same movie only gets its position and pause or end state
     * re-applied.
     */
    public void playMovie(MovieInfo info) {
        if (info == null) {
            return;
        }
        int currentMovieId = currentMovie == null ? -1 : currentMovie.movieId;
        if (info.movieId != currentMovieId) {
            emptyLayout.setVisibility(GONE);
            videoView.setVisibility(VISIBLE);
            titleText.setText(info.name);
            GlideUtils.loadImgFromUrl(MXApplication.get(), info.cover, thumbView, ImageLoadConfig.largeSize);
            videoView.setUrl(info.url);
            videoView.release();
        }
        currentMovie = info;
        setProgress(info.playTime);
        // end takes priority over pause. A movie with both flags is treated as completed.
        if (info.end == 1) {
            onPlayComplete();
        } else if (info.pause == 1) {
            pause();
        } else {
            if (!videoView.isPlaying()) {
                videoView.start();
            }
        }
    }

    public void restart() {
        videoView.release();
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void stop() {
        videoView.release();
        resetPlayer();
    }

    /**
     * Clears currentMovie so that the next bind runs the full playMovie setup, and shows the
     * change button to managers so they can pick another movie.
     */
    public void onPlayComplete() {
        currentMovie = null;
        videoView.onCompletion();
        resetPlayer();
        changeText.setVisibility(canManage ? VISIBLE : GONE);
    }

    public void resume() {
        videoView.resume();
    }

    /**
     * Leaves fullscreen, forces portrait and resets lastReportTime to -30, so the next movie's
     * first automatic progress report is sent.
     */
    private void resetPlayer() {
        if (videoView.isFullScreen()) {
            videoView.stopFullScreen();
        }
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity != null && activity.getRequestedOrientation() !=
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        lastReportTime = -30;
    }

    public boolean handleBackPressed() {
        return videoView.onBackPressed();
    }

    /**
     * Seeks only when the shared time differs from the local position by more than 30 seconds, or
     * when it is 0. Time 100 against a local 85000 ms is a difference of 15, so there is no seek;
     * against 60000 ms it is 40, so the player seeks to 100000.
     */
    public void setProgress(long progress) {
        if (Math.abs(progress - videoView.getCurrentPosition() / 1000) > 30
                || progress == 0) {
            videoView.seekTo(progress * 1000);
        }
    }

    /**
     * paused and completed are 0 or 1, duration is in seconds, and second is 1 only for automatic
     * progress reports. Nothing is sent for non-managers.
     */
    private void reportPlayStatus(int paused, long duration, int completed, int second) {
        if (requesting) {
            return;
        }
        if (!canManage) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("duration", duration);
            params.put("status", canManage ? 1 : 0);
            StatReporter.getInstance().onClick("", "mx117", "mx117_2",
                    "mx117_2_3", "", 0, params);
        } catch (Exception ignored) {

        }
        // The position is recorded before the request completes, so the 30-second spacing counts
        // from when a report was sent, whether or not it succeeds.
        lastReportTime = duration;
        requesting = true;
        MoviePresenter presenter = new MoviePresenter(getContext());
        presenter.syncPlayback(roomId, paused, duration, completed, second, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((ResultEntity) o);
            }

            // Success and failure both clear requesting, so one failed request does not block
            // later reports.
            public void handleResult(ResultEntity ret) {
                requesting = false;
            }

            @Override
            public void onFailure(HttpError e) {
                requesting = false;
            }
        });
    }
}
