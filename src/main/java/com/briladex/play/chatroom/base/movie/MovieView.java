/*
 * Hosts a MovieVideoView with a collapsed bar in its place, and passes playback calls straight
 * through to that view. The video view's collapse control hides the player and shows the bar
 * behind a fade and bounds transition. Tapping the bar reverses this. The player is only hidden,
 * so a movie keeps its state while collapsed.
 */
package com.briladex.play.chatroom.base.movie;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.transition.ChangeBounds;
import android.support.transition.Fade;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.movie.service.MovieInfo;

public class MovieView extends RelativeLayout {

    private MovieVideoView videoView;

    private LinearLayout shrinkLayout;

    public MovieView(Context context) {
        this(context, null);
    }

    public MovieView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.lay_movie_view, this);
        initViews();
    }

    private void initViews() {
        videoView = findViewById(R.id.movie_video);
        shrinkLayout = findViewById(R.id.lay_shrink);
        videoView.setClickShrink(v -> {
            final Fade in = new Fade(Fade.MODE_IN);
            // The fade-in runs for 700 ms while the fade-out and bounds change keep their default
            // durations, so the bar appears after the player has started to go.
            in.setDuration(700);
            TransitionSet set = new TransitionSet()
                    .addTransition(new Fade(Fade.MODE_OUT))
                    .addTransition(new ChangeBounds())
                    .addTransition(in);
            // beginDelayedTransition must come before the visibility changes so that those changes
            // are animated.
            TransitionManager.beginDelayedTransition(MovieView.this, set);
            shrinkLayout.setVisibility(VISIBLE);
            videoView.setVisibility(GONE);
        });
        shrinkLayout.setOnClickListener(v -> {
            // Expanding uses only a bounds change, so the player comes back without a fade.
            TransitionManager.beginDelayedTransition(MovieView.this, new ChangeBounds());
            shrinkLayout.setVisibility(GONE);
            videoView.setVisibility(VISIBLE);
        });
    }

    /**
     * Every call here is forwarded unchanged to the inner MovieVideoView, which holds all playback
     * state.
     */
    public void bind(long roomId, MovieInfo info, boolean canManage) {
        videoView.bind(roomId, info, canManage);
    }

    public void playMovie(MovieInfo info) {
        videoView.playMovie(info);
    }

    public void pause() {
        videoView.pause();
    }

    public void stop() {
        videoView.stop();
    }

    public void resume() {
        videoView.resume();
    }

    public boolean handleBackPressed() {
        return videoView.handleBackPressed();
    }
}
