/*
 * Player bar that drives the shared MusicPlayer singleton and mirrors its state on screen. The
 * buttons and the seek bar send commands to the player. A Handler loop, running every 300 ms while
 * the view is attached, moves the seek bar and refreshes the time text. The listener installed by
 * playMusic updates title, singer and play icon on player events. playMusic must be called to hand
 * the player its playlist and that listener; detaching stops the loop and clears the listener, and
 * changes are passed on to an optional PlayStateListener.
 */
package com.briladex.play.chatroom.music;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;

public class MusicPlayView extends LinearLayout {

    private ImageView playButton;
    private TextView nameText;
    private TextView singerText;
    private ImageView playModeButton;
    private ImageView nextButton;
    private SeekBar seekBar;
    private TextView timeText;

    // Handler用于更新UI
    private Handler handler;
    // 定时更新播放进度的Runnable
    private Runnable progressRunnable;

    // 更新间隔时间（毫秒）
    private final long updateInterval = 300;

    // True while the user is dragging the seek bar
    private boolean isSeeking;


    /**
     * Optional outside observer; every use checks it for null first.
     */
    private PlayStateListener playListener;

    public interface PlayStateListener {
        void onSongChanged(MusicModel song);

        void onPlayStateChanged(boolean isPlaying);
    }


    public void setOnPlayListener(PlayStateListener listener) {
        this.playListener = listener;
    }

    public MusicPlayView(Context context) {
        this(context, null);
    }

    public MusicPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_music_play, this);
        initViews();
        initProgressUpdater();
    }

    /**
     * The Handler binds to the looper of the thread that builds the view, so the runnable touches
     * widgets on that thread. The runnable posts itself again after each run, so it keeps going
     * until removeCallbacks in onDetachedFromWindow.
     */
    private void initProgressUpdater() {
        handler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // 更新进度条
                if (!isSeeking) {
                    // Skipped during a drag so the thumb does not jump back under the finger; the
                    // time text below still follows the real play position.
                    seekBar.setProgress((int) MusicPlayer.getInstance().getPlayPosition());
                }
                updateProgress();
                handler.postDelayed(this, updateInterval);
            }
        };
    }

    private void initViews() {
        playButton = findViewById(R.id.music_play);
        nameText = findViewById(R.id.music_name);
        singerText = findViewById(R.id.music_des);
        playModeButton = findViewById(R.id.music_play_type);
        nextButton = findViewById(R.id.icon_music_next);
        timeText = findViewById(R.id.music_time); // 时间文本显示
        seekBar = findViewById(R.id.seek_ber);
        seekBar.setProgress(0);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });

        playModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayMode();
            }
        });
        // 下一首按钮监听器
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last progress the bar reported; the player is asked to seek only once, on release,
            // to this value. It is in the same units as getPlayPosition, since the bar's max comes
            // from getTotalDuration.
            private int progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 结束拖动时跳转到所选位置
                isSeeking = false;
                MusicPlayer.getInstance().seekTo(progress);
            }
        });
    }

    public void playMusic(MusicModel song, ArrayList<MusicModel> playList) {
        // A null song stops playback, yet the rest of the method still runs and passes null on to
        // setPlaylist.
        if (song == null) {
            MusicPlayer.getInstance().stopPlayback();
        }

        MusicPlayer.getInstance().setPlaylist(song, playList);
        int length = ListUtils.size(playList);
        // The next button is shown only when the playlist holds at least two songs.
        nextButton.setVisibility(length > 1 ? View.VISIBLE : View.GONE);

        // 更新播放模式图标
        updatePlayModeIcon(MusicPlayer.getInstance().playMode);

        // 更新歌曲信息和播放状态
        updateSongInfo();
        updatePlayButton();

        // 如果正在播放，更新进度条最大值
        if (MusicPlayer.getInstance().isPlaying) {
            seekBar.setMax((int) MusicPlayer.getInstance().getTotalDuration());
        }

        // 监听歌曲切换和播放状态变化
        MusicPlayer.getInstance().setListener(new MusicPlayListener() {

            @Override
            public void onMusicChanged(MusicModel song) {
                if (playListener != null) {
                    playListener.onSongChanged(song);
                }
                updateSongInfo();
            }

            @Override
            public void onPlayStart(int playState) {
                seekBar.setMax((int) MusicPlayer.getInstance().getTotalDuration());
                updatePlayButton();
            }

            @Override
            public void onPlayStop(int playState) {
                updatePlayButton();
            }

            @Override
            public void onPlayPause(int playState) {
                updatePlayButton();
            }

            @Override
            public void onPlayEnd(int playState) {
                updatePlayButton();
            }
        });
    }

    private void updateSongInfo() {
        MusicModel currentSong = MusicPlayer.getInstance().currentMusic;
        // With no current song, the previous title and singer stay on screen.
        if (currentSong != null) {
            nameText.setText(currentSong.song);
            singerText.setText(currentSong.singer);
        }
    }

    private void updateProgress() {
        // 更新时间显示
        updateTimeText(MusicPlayer.getInstance().getPlayPosition(), MusicPlayer.getInstance().getTotalDuration());
    }

    private void updateTimeText(long current, long total) {
        String currentTime = DateUtils.formatDuration(current);
        String totalTime = DateUtils.formatDuration(total);
        // Shows "position/total", both formatted by DateUtils.formatDuration.
        timeText.setText(currentTime + "/" + totalTime);
    }

    private void playNext() {
        MusicPlayer.getInstance().playNext();
    }

    private void togglePlayMode() {
        MusicPlayer.getInstance().switchPlayMode();
        updatePlayModeIcon(MusicPlayer.getInstance().playMode);
    }


    public void togglePlayPause() {
        MusicPlayer.getInstance().togglePlayPause();
        updatePlayButton();
        // updatePlayButton has already notified the listener, so each tap reports
        // onPlayStateChanged twice.
        if (playListener != null) {
            playListener.onPlayStateChanged(MusicPlayer.getInstance().isPlaying);
        }

    }


    private void updatePlayButton() {
        if (MusicPlayer.getInstance().isPlaying) {
            playButton.setImageResource(R.mipmap.icon_music_play); // 播放状态图标
        } else {
            playButton.setImageResource(R.mipmap.icon_music_pause); // 暂停状态图标
        }
        if (playListener != null) {
            playListener.onPlayStateChanged(MusicPlayer.getInstance().isPlaying);
        }
    }

    private void updatePlayModeIcon(int playMode) {
        // Any mode other than 0 and 2, such as 1, gets the list-cycle icon.
        if (playMode == 0) {
            playModeButton.setImageResource(R.mipmap.icon_music_random); // 随机播放图标
        } else if (playMode == 2) {
            playModeButton.setImageResource(R.mipmap.icon_music_single); // 单曲循环图标
        } else {
            playModeButton.setImageResource(R.mipmap.icon_music_cycle); // 列表循环图标
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null && progressRunnable != null) {
            // The first tick comes one interval after attaching; removing the callback on detach
            // keeps a later reattach from starting a second loop.
            handler.postDelayed(progressRunnable, 300);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
        // The player outlives this bar: it lets go of the listener playMusic gave it.
        MusicPlayer.getInstance().setListener(null);
    }
}
