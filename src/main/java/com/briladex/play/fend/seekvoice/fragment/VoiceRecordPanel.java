/*
 * Drives a voice panel with two layouts: a record layout with start and stop buttons, and a
 * playback layout with play, re-record and confirm icons. Clicks are turned into calls on
 * AudioRecordHelper, which is given this panel as its RecordStateListener. Its showIdle,
 * showRecording and showPlayback switch the visible layout, the chronometer and the progress ring.
 * Playback goes through the shared SoundPlayer, and this panel receives its onTimePosition,
 * onStartPlay and onCompletion callbacks. Confirming hands the recorded file's path, duration and
 * byte length to OnSaveListener.
 */
package com.briladex.play.fend.seekvoice.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.nim.uikit.common.media.imagepicker.camera.CircleProgressView;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.voicerecord.AudioRecordHelper;
import com.briladex.play.voicerecord.RecordStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音录制和播放面板
 */
public class VoiceRecordPanel implements View.OnClickListener, SoundPlayer.PlaybackListener, RecordStateListener {
    /**
     * Recording needs both permissions; only the ones not yet granted are requested.
     */
    private static final String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.RECORD_AUDIO};

    private Activity activity;

    private View layRecord;
    private View layPlay;

    private View startRecord;
    private View stopRecord;
    private TextView tipRecord;

    private TextView timeText;
    private ImageView iconPlay;
    private CircleProgressView progressView;
    private Chronometer timer; // 录音计时

    private OnSaveListener saveListener;

    private AudioRecordHelper recorder; // 录音

    public VoiceRecordPanel(Activity activity, View parent, OnSaveListener saveListener) {
        this.activity = activity;
        this.saveListener = saveListener;

        recorder = new AudioRecordHelper(activity, this);

        timer = parent.findViewById(R.id.timer);
        timeText = parent.findViewById(R.id.tv_time);

        layRecord = parent.findViewById(R.id.lay_record);
        layPlay = parent.findViewById(R.id.lay_play);

        startRecord = parent.findViewById(R.id.start_record);
        stopRecord = parent.findViewById(R.id.stop_record);
        tipRecord = parent.findViewById(R.id.tip_record);

        iconPlay = parent.findViewById(R.id.icon_play);
        progressView = parent.findViewById(R.id.progressView);

        startRecord.setOnClickListener(this);
        stopRecord.setOnClickListener(this);

        iconPlay.setOnClickListener(this);
        parent.findViewById(R.id.icon_rerecord).setOnClickListener(this);
        parent.findViewById(R.id.icon_confirmrecord).setOnClickListener(this);

        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                chronometer.getBase();
            }
        });
    }

    /**
     * One value in seconds bounds both the progress ring and the recorder, which keeps the two
     * limits in step.
     */
    public void setMaxDuration(int second) {
        progressView.setMaxProgressSize(second);
        recorder.setMaxDuration(second);
    }

    // 检查是否进行了声音录制

    public boolean hasRecording() {
        // True while a recording is in progress, and also after it stops as long as the recorder
        // still holds a file.
        return recorder.isRecording() || recorder.getRecordFile() != null;
    }

    // 重置录音机状态
    public void resetRecorder() {
        recorder.finishRecord(true);
    }

    // 释放录音机和播放器资源
    public void stopPlayback() {
        // Releases the recorder as well as the SoundPlayer singleton, not just playback.
        recorder.release();
        SoundPlayer.getInstance().release();
    }

    //展示录音视图
    @Override
    public void showIdle() {
        layRecord.setVisibility(View.VISIBLE);
        layPlay.setVisibility(View.GONE);
        stopRecord.setVisibility(View.GONE);
        startRecord.setVisibility(View.VISIBLE);
        tipRecord.setText("点击录音");
        // Reuses onCompletion to set the time text from the last recorded duration and to restore
        // the play icon.
        onCompletion();
        progressView.reset();
        timer.stop();
        // Resetting the base while stopped makes the chronometer read zero the next time it is
        // shown.
        timer.setBase(SystemClock.elapsedRealtime());
    }

    //展示正在录音视图
    @Override
    public void showRecording() {
        layRecord.setVisibility(View.VISIBLE);
        layPlay.setVisibility(View.GONE);
        stopRecord.setVisibility(View.VISIBLE);
        startRecord.setVisibility(View.GONE);
        tipRecord.setText("点击停止");
        // The base is reset before start so each recording counts from zero.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        progressView.setIsStart(true);
    }

    //展示录完音试听视图
    @Override
    public void showPlayback() {
        startRecord.setVisibility(View.GONE);
        stopRecord.setVisibility(View.GONE);
        layRecord.setVisibility(View.GONE);
        layPlay.setVisibility(View.VISIBLE);
        tipRecord.setText("点击录音");
        progressView.reset();
        timer.stop();
        timer.setBase(SystemClock.elapsedRealtime());
    }

    //提取未获得权限的权限列表
    private String[] getMissingPermissions() {
        List<String> permissions = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED)
                permissions.add(permission);
        }
        // An empty array means everything is granted, which is how onClick decides between
        // requesting permissions and recording.
        return permissions.toArray(new String[permissions.size()]);
    }

    // 点击事件监听

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_record:
                String[] mPermissions = getMissingPermissions();
                if (mPermissions.length > 0) {
                    // Uses request code 1, and this tap does not start recording.
                    ActivityCompat.requestPermissions(activity, mPermissions, 1);
                } else {
                    recorder.startRecord();
                }
                break;

            case R.id.icon_confirmrecord:
                // Nothing is saved without a file or a listener; the size passed is the file
                // length in bytes.
                if (recorder.getRecordFile() != null && saveListener != null)
                    saveListener.onSave(recorder.getRecordFile().getPath(), recorder.getRecordDuration(), recorder.getRecordFile().length());
                break;

            case R.id.icon_play:
                if (recorder.getRecordFile() != null)
                    SoundPlayer.getInstance().play(activity, recorder.getRecordFile().getPath(), this);
                break;

            case R.id.icon_rerecord:
                // The UI is switched to idle first; then the recording is ended, its file cleared
                // and any playback stopped.
                showIdle();
                recorder.finishRecord(true); //结束当前录音
                recorder.clearRecordFile();// 清除录音文件
                SoundPlayer.getInstance().stop();
                break;

            case R.id.stop_record:
                recorder.finishRecord(false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onTimePosition(int position) {
        // Takes the position as milliseconds and pads single-digit seconds, for example 5000 gives
        // "00:05" and 12345 gives "00:12".
        String time = position >= 10000 ? "00:" + position / 1000 : "00:0" + position / 1000;
        timeText.setText(time);
    }

    @Override
    public void onCompletion() {
        // Same formatting as onTimePosition, applied to the total recorded duration so the label
        // shows the full length once playback ends.
        String time = recorder.getRecordDuration() >= 10000 ? "00:" + recorder.getRecordDuration() / 1000 : "00:0" + recorder.getRecordDuration() / 1000;
        timeText.setText(time);
        iconPlay.setImageResource(R.drawable.icon_playrecord);
    }

    @Override
    public void onStartPlay() {
        // Switches the icon to pause while SoundPlayer is playing; onCompletion switches it back.
        iconPlay.setImageResource(R.drawable.icon_pause);
    }

    /**
     * Receives the local file path, the recorded duration as reported by the recorder, and the
     * file size in bytes.
     */
    public interface OnSaveListener {
        void onSave(String localPath, long duration, long size);
    }
}
