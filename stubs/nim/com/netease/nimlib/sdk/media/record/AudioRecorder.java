// Stand-in for the NetEase NIM SDK (com.netease.nimlib): voice recorder on android.media.MediaRecorder; callbacks on the main thread.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class AudioRecorder {

    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private boolean recording;

    private final Runnable maxTimeTask = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            stopRecorder();
            callback.onRecordReachedMaxTime(maxDuration * 1000);
        }
    };

    /**
     * @param maxDuration longest recording in seconds
     */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (recording) {
            return;
        }
        callback.onRecordReady();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        file = new File(dir, "audio_" + System.currentTimeMillis() + recordType.getFileSuffix());
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(recordType.getOutputFormat());
            recorder.setAudioEncoder(recordType.getAudioEncoder());
            recorder.setOutputFile(file.getPath());
            // a device's recorder opens its output file as it prepares
            file.createNewFile();
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            file = null;
            callback.onRecordFail();
            return;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        handler.postDelayed(maxTimeTask, maxDuration * 1000L);
        callback.onRecordStart(file, recordType);
    }

    /**
     * Stops recording: cancel drops the file (onRecordCancel), otherwise the file is handed over
     * with its length in milliseconds (onRecordSuccess, or onRecordFail when nothing was written).
     */
    public void completeRecord(boolean cancel) {
        if (!recording) {
            return;
        }
        stopRecorder();
        handleEndRecord(!cancel, (int) (System.currentTimeMillis() - startTime), cancel);
    }

    /**
     * After onRecordReachedMaxTime: success hands over the file with the given length in
     * milliseconds, otherwise it is dropped.
     */
    public void handleEndRecord(boolean isSuccess, int duration) {
        handleEndRecord(isSuccess, duration, !isSuccess);
    }

    private void handleEndRecord(boolean isSuccess, int duration, boolean cancel) {
        File recorded = file;
        file = null;
        if (cancel) {
            if (recorded != null) {
                recorded.delete();
            }
            callback.onRecordCancel();
        } else if (!isSuccess || recorded == null || !recorded.exists() || recorded.length() <= 0) {
            callback.onRecordFail();
        } else {
            callback.onRecordSuccess(recorded, duration, recordType);
        }
    }

    private void stopRecorder() {
        handler.removeCallbacks(maxTimeTask);
        recording = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio was captured; the file is empty
            }
            recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public int getCurrentRecordMaxAmplitude() {
        if (!recording || recorder == null) {
            return 0;
        }
        try {
            return recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void destroyAudioRecorder() {
        stopRecorder();
        if (file != null) {
            file.delete();
            file = null;
        }
    }
}
