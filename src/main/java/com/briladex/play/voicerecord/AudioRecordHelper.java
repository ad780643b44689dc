/*
 * Wraps the SDK's AudioRecorder to record AAC clips and reports each state change to a
 * RecordStateListener. startRecord creates the recorder on first use, keeps the screen on and
 * begins capture. finishRecord clears the recording flag and asks the recorder to either complete
 * or cancel. The recorder then calls back into this class, which keeps the temp file, accepts or
 * rejects the finished clip, and moves the listener between idle, recording and playback. The
 * accepted file and its duration stay readable through the getters until they are cleared or
 * released.
 */
package com.briladex.play.voicerecord;

import android.app.Activity;
import android.view.WindowManager;

import com.briladex.play.R;
import com.briladex.play.chatroom.nim.uikit.common.ToastHelper;
import com.briladex.play.utils.ToastUtils;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;

public class AudioRecordHelper implements IAudioRecordCallback {
    protected AudioRecorder recorder;
    private boolean recording = false;
    private boolean cancelled = false;
    private File recordFile;
    private File tempFile;
    private long recordDuration;
    /**
     * This is read only when the recorder is created, so a later setMaxDuration has no effect
     * until after release.
     */
    private int maxDuration = 15;
    private Activity activity;
    private RecordStateListener listener;

    public AudioRecordHelper(Activity activity, RecordStateListener listener) {
        this.activity=activity;
        this.listener=listener;
    }

    /**
     * The recorder is built once and then reused, so maxDuration stays at the value it had on the
     * first start after construction or release.
     */
    private void initRecorder(){
        if (recorder == null) {
            recorder = new AudioRecorder(activity, RecordType.AAC, maxDuration, this);
        }
    }

    public void setMaxDuration(int maxDuration){
        this.maxDuration=maxDuration;
    }

    /**
     * Cancels through finishRecord(true), but only once a recorder exists; before the first start
     * it does nothing.
     */
    public void stop(){
        if (recorder!=null) {
            finishRecord(true);
        }
    }

    /**
     * Destroys the recorder and drops both files, so the next startRecord builds a fresh recorder.
     */
    public void release(){
        if (recorder!=null){
            recorder.destroyAudioRecorder();
            recorder=null;
        }
        recordFile=null;
        tempFile=null;
    }

    public void startRecord(){
        initRecorder();
        // Keeps the screen awake during capture; finishRecord clears the flag again.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The flag is set before capture starts so that onRecordFail can tell an active recording
        // from one already finished.
        recording = true;
        recorder.startRecord();

        cancelled = false;
    }

    public void finishRecord(boolean cancel) {
        recording = false;
        // Setting the flags to 0 under the keep-screen-on mask clears only that flag.
        activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (recorder!=null) {
            // With cancel set to true the clip is discarded; with false it is completed and the
            // recorder reports the result.
            recorder.completeRecord(cancel);
        }
    }

    public boolean isRecording(){
        return recorder!=null && recorder.isRecording();
    }

    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // The file is remembered so that onRecordReachedMaxTime can use the file being written.
        tempFile=audioFile;
        listener.showRecording();
    }

    @Override
    public void onRecordSuccess(File audioFile, long duration, RecordType recordType) {
        // Only clips longer than 3000 ms are kept. A clip of 3001 ms is stored; one of 3000 or
        // 2500 ms shows a toast and returns the listener to idle, leaving any earlier recordFile
        // as it was.
        if (duration>3000){
            recordFile=audioFile;
            recordDuration=duration;
            listener.showPlayback();
            listener.onCompletion();
        }else{
            ToastUtils.showToast("录音不能小于3秒");
            listener.showIdle();
        }
    }

    @Override
    public void onRecordFail() {
        // The toast appears only if finishRecord has not already cleared the recording flag.
        if (recording) {
            ToastHelper.showToast(activity, R.string.recording_error);
        }
    }

    @Override
    public void onRecordCancel() {
        recordFile=null;
        listener.showIdle();
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        listener.showPlayback();
        // At the limit, the kept file is the one from onRecordStart and maxTime is stored as the
        // duration.
        recordFile=tempFile;
        recordDuration=maxTime;
        listener.onCompletion();
    }

    public File getRecordFile(){
        return recordFile;
    }

    public void clearRecordFile(){
        recordFile=null;
    }

    public long getRecordDuration(){
        return recordDuration;
    }
}
