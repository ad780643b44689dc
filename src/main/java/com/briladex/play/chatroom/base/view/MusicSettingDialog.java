/*
 * Lets the user set accompaniment and microphone volume with two seek bars in a bottom dialog.
 * Stored values are read per line id from SettingStore. Moving a bar applies the value at once to
 * the music player or to the live room's capture volume. The two fields holding the latest values
 * are written back only when the dialog is dismissed. The accompaniment row is hidden when
 * showAccompaniment is false, and the microphone bar is disabled while the stream's microphone is
 * muted.
 */
package com.briladex.play.chatroom.base.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;

import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.chatroom.audio.LiveRoomManager;
import com.briladex.play.chatroom.base.helper.ChatRoomStreamManager;
import com.briladex.play.chatroom.music.MusicPlayer;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.setting.SettingStore;

public class MusicSettingDialog extends DialogView {
    private boolean showAccompaniment;
    /**
     * These fields carry the latest slider values from the seek listeners to the dismiss listener;
     * the -1 is replaced in initViews by the stored value or by 100.
     */
    private int accompanimentVolume = -1;
    private int microphoneVolume = -1;

    public MusicSettingDialog(Context context, boolean showAccompaniment) {
        super(context, R.style.DialogThemeDefalut, com.briladex.play.R.layout.view_music_setting);
        setAnimation(R.style.BottomToTopAnim);
        // Must be assigned before initViews, which reads it to show or hide the accompaniment row.
        this.showAccompaniment = showAccompaniment;
        initViews();
    }

    private void initViews() {
        View root = getView();
        // The empty listener makes lay_main consume taps, so only taps outside it reach root's
        // dismiss handler.
        root.findViewById(com.briladex.play.R.id.lay_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Saves whatever the bars last held; a hidden accompaniment bar still saves the
                // value it loaded.
                saveVolumes(accompanimentVolume, microphoneVolume);
            }
        });

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        SeekBar accompanimentSeekBar = root.findViewById(com.briladex.play.R.id.accompaniment);

        View layAccompaniment = root.findViewById(com.briladex.play.R.id.lay_accompaniment);

        layAccompaniment.setVisibility(showAccompaniment ? View.VISIBLE : View.GONE);
        SeekBar microphoneSeekBar = root.findViewById(com.briladex.play.R.id.microphone);

        // The key is the line id followed by a fixed suffix, so line id 7 reads
        // "7KEY_ACCOMPANIMENT_VOLUME". A missing entry returns -1, which falls back to 100.
        accompanimentVolume = SettingStore.getInt(UserSettings.getInstance().getLineId() + "KEY_ACCOMPANIMENT_VOLUME", -1);
        if (accompanimentVolume < 0) accompanimentVolume = 100;
        // Progress is set before the listener is attached, so loading the stored value does not
        // push it to MusicPlayer.
        accompanimentSeekBar.setProgress(accompanimentVolume);
        accompanimentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                accompanimentVolume = i;
                MusicPlayer.getInstance().setPlayVolume(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        microphoneVolume = SettingStore.getInt(UserSettings.getInstance().getLineId() + "KEY_MICROPHONE_VOLUME", -1);
        if (microphoneVolume < 0) microphoneVolume = 100;
        // While muted, the bar still shows the stored value but ignores drags, so the capture
        // volume stays unchanged.
        if (ChatRoomStreamManager.getInstance().isMicrophoneMuted()) {
            microphoneSeekBar.setEnabled(false);
        } else {
            microphoneSeekBar.setEnabled(true);
        }
        // As with the accompaniment bar, progress is set before the listener, so the stored value
        // is not re-applied to the live room here.
        microphoneSeekBar.setProgress(microphoneVolume);
        microphoneSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                microphoneVolume = i;
                // Applied live on every change; the value is persisted only later, on dismiss.
                LiveRoomManager.getInstance().getLiveRoom().setCaptureVolume(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void saveVolumes(int accompanimentVolume, int microphoneVolume) {
        String keyAccompaniment = UserSettings.getInstance().getLineId() + "KEY_ACCOMPANIMENT_VOLUME";
        String keyMicrophone = UserSettings.getInstance().getLineId() + "KEY_MICROPHONE_VOLUME";

        SettingStore.putInt(keyAccompaniment, accompanimentVolume);
        SettingStore.putInt(keyMicrophone, microphoneVolume);
    }
}
