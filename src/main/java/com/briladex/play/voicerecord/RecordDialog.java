/*
 * Dialog, opened with a bottom-to-top animation, for recording, replaying and confirming a voice
 * clip. It owns an AudioRecordHelper whose callbacks arrive through this class's
 * RecordStateListener methods. Those callbacks switch the layout between idle, recording and
 * playback, and rewind the chronometer and the progress ring. The buttons check storage and audio
 * permissions before starting, stop or cancel the helper, play the accepted file through the
 * shared SoundPlayer, and on confirm pass its path, duration and size to OnRecordFinishedListener.
 * Dismissing the dialog or tapping the outer layout cancels recording and stops playback; release
 * frees the recorder and the player.
 */
package com.briladex.play.voicerecord;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.nim.uikit.common.media.imagepicker.camera.CircleProgressView;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.ui.dialog.DialogView;

import java.util.ArrayList;
import java.util.List;

public class RecordDialog extends DialogView implements View.OnClickListener,SoundPlayer.PlaybackListener,RecordStateListener {
    /**
     * Both permissions must be granted before a tap on start_record begins recording; any that are
     * missing are requested instead.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };
    private View startRecordButton;
    private View stopRecordButton;
    private ImageView playIcon;
    private View recordLayout,playLayout;
    private TextView tipText,timeText,tipDescText;

    private OnRecordFinishedListener listener;
    private AudioRecordHelper recordHelper;
    private CircleProgressView progressView;
    private Chronometer timer;

    private BaseActivity activity;

    public RecordDialog(BaseActivity activity,OnRecordFinishedListener listener) {
        super(activity, R.style.DialogThemeDefalut, R.layout.view_record_voice);
        this.activity=activity;
        this.listener=listener;
        // The dialog is the helper's state listener, so the helper's callbacks update these views
        // directly.
        this.recordHelper=new AudioRecordHelper(activity,this);
        setAnimation(R.style.BottomToTopAnim);
        initViews();
    }

    private void initViews(){
        View view=getView();
        View layMain=view.findViewById(R.id.lay_main);
        View layData=view.findViewById(R.id.lay_data);
        timer = (Chronometer) view.findViewById(R.id.timer);
        timeText= (TextView) view.findViewById(R.id.tv_time);
        recordLayout = view.findViewById(R.id.lay_record);
        tipDescText = (TextView) view.findViewById(R.id.tip_desc);
        playLayout = view.findViewById(R.id.lay_play);
        startRecordButton = view.findViewById(R.id.start_record);
        stopRecordButton = view.findViewById(R.id.stop_record);
        tipText = (TextView) view.findViewById(R.id.tip_record);
        playIcon= (ImageView) view.findViewById(R.id.icon_play);
        progressView = (CircleProgressView) view.findViewById(R.id.progressView);

        startRecordButton.setOnClickListener(this);
        stopRecordButton .setOnClickListener(this);
        playIcon.setOnClickListener(this);
        view.findViewById(R.id.icon_rerecord).setOnClickListener(this);
        view.findViewById(R.id.icon_confirmrecord).setOnClickListener(this);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This runs on every dismissal, including the one from layMain, so any recording
                // in progress is cancelled and playback stops.
                recordHelper.finishRecord(true);
                SoundPlayer.getInstance().stop();
            }
        });

        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                chronometer.getBase();
            }
        });
        layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the outer layout cancels recording, stops playback and closes the
                // dialog.
                recordHelper.finishRecord(true);
                SoundPlayer.getInstance().stop();
                dismiss();
            }
        });
        // The empty listener still makes layData clickable, so taps on it are handled by it rather
        // than by the views beneath it.
        layData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The progress ring and the recorder share one limit, and the recorder applies it only when it
     * is next created.
     */
    public void setMaxDuration(int maxDuration){
        this.progressView.setMaxProgressSize(maxDuration);
        this.recordHelper.setMaxDuration(maxDuration);
    }

    /**
     * Cancels rather than completes, so no clip is kept.
     */
    public void stopRecording(){
        this.recordHelper.stop();
    }

    public void reset(){
        showIdle();
        SoundPlayer.getInstance().stop();
    }

    public void setTipDescVisibility(int visibility){
        this.tipDescText.setVisibility(visibility);
    }

    /**
     * Frees the recorder and releases the SoundPlayer instance, which getInstance shares with any
     * other caller.
     */
    public void release(){
        recordHelper.release();
        SoundPlayer.getInstance().release();
    }

    @Override
    public void showIdle() {
        recordLayout.setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.GONE);
        stopRecordButton.setVisibility(View.GONE);
        startRecordButton.setVisibility(View.VISIBLE);
        tipText.setText("点击录音");
        // onCompletion rewrites the time label from the helper's last stored duration and puts
        // back the play icon.
        onCompletion();
        progressView.reset();
        timer.stop();
        // Setting the base to the current time rewinds the chronometer to zero for the next
        // recording.
        timer.setBase(SystemClock.elapsedRealtime());
    }

    @Override
    public void showRecording() {
        recordLayout.setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.GONE);
        stopRecordButton.setVisibility(View.VISIBLE);
        startRecordButton.setVisibility(View.GONE);
        tipText.setText("点击停止");
        // The chronometer counts from zero for this recording.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        progressView.setIsStart(true);
    }

    @Override
    public void showPlayback() {
        startRecordButton.setVisibility(View.GONE);
        stopRecordButton.setVisibility(View.GONE);
        recordLayout.setVisibility(View.GONE);
        playLayout.setVisibility(View.VISIBLE);
        tipText.setText("点击录音");
        progressView.reset();
        timer.stop();
        timer.setBase(SystemClock.elapsedRealtime());
    }

    /**
     * Gathers each required permission that is not yet granted and returns an empty array when all
     * of them are.
     */
    private String[] getMissingPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }

        return missingPermissions.toArray(new String[missingPermissions.size()]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_record:
                String[] missingPermissions = getMissingPermissions();

                if (missingPermissions.length > 0) {
                    // Uses request code 1; this tap only requests the permissions and does not
                    // start recording.
                    ActivityCompat.requestPermissions(activity, missingPermissions, 1);
                } else {
                    recordHelper.startRecord();
                }
                break;
            case R.id.stop_record:
                // Passing false completes the recording, so onRecordSuccess in the helper decides
                // whether the clip is kept.
                recordHelper.finishRecord(false);
                break;
            case R.id.icon_play:
                // Plays only a clip the helper accepted, with this dialog receiving the position
                // and completion callbacks.
                if (recordHelper.getRecordFile()!=null){
                    SoundPlayer.getInstance().play(activity,recordHelper.getRecordFile().getPath(),this);
                }
                break;
            case R.id.icon_confirmrecord:
                if (recordHelper.getRecordFile()!=null && listener!=null){
                    // The length is the file size in bytes, and the dialog stays open after the
                    // callback.
                    listener.onRecordFinished(recordHelper.getRecordFile().getPath(), recordHelper.getRecordDuration(), recordHelper.getRecordFile().length());
                }
                break;
            case R.id.icon_rerecord:
                // Switches to idle before cancelling any recording, then stops playback.
                showIdle();
                recordHelper.finishRecord(true);
                SoundPlayer.getInstance().stop();
                break;
        }
    }

    @Override
    public void onTimePosition(int pos) {
        String time;
        // pos is in milliseconds and is shown as whole seconds, so 7400 gives 00:07 and 12000
        // gives 00:12.
        if (pos>=10*1000) {
            time= "00:"+String.valueOf(pos/1000);
        } else {
            time="00:0"+String.valueOf(pos/1000);
        }
        timeText.setText(time);
    }


    @Override
    public void onCompletion() {
        String time;
        // Uses the same format for the stored duration, so 15000 gives 00:15, then puts back the
        // play icon.
        if (recordHelper.getRecordDuration() >=10*1000) {
            time= "00:"+String.valueOf(recordHelper.getRecordDuration()/1000);
        } else {
            time="00:0"+String.valueOf(recordHelper.getRecordDuration()/1000);
        }
        timeText.setText(time);
        playIcon.setImageResource(R.drawable.icon_playrecord);
    }

    @Override
    public void onStartPlay() {
        // Shows the pause icon while the clip is playing.
        playIcon.setImageResource(R.drawable.icon_pause);
    }

    /**
     * Receives the confirmed clip's path, the duration stored by the helper and the file size in
     * bytes.
     */
    public interface OnRecordFinishedListener{
        void onRecordFinished(String path,long duration,long length);
    }
}
