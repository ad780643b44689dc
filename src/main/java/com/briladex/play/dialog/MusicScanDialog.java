/*
 * Shows a progress dialog while MusicScanner searches for music on a background task, then hands
 * the found list to the caller's ScanCallback. scan shows the dialog and calls onStart at once.
 * When the scanner reports, the title shows the count, and the caller receives onCancel followed
 * by onResult before the dialog is dismissed. The cancel button dismisses and calls onCancel.
 */
package com.briladex.play.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.music.MusicModel;
import com.briladex.play.chatroom.music.MusicScanner;
import com.briladex.play.ui.dialog.DialogView;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.TaskUtils;

import java.util.ArrayList;

/**
 * 音乐扫描弹窗
 */
public class MusicScanDialog extends DialogView {

    private TextView titleView;
    private ScanCallback callback;

    public interface ScanCallback {
        void onStart(MusicScanDialog scanDialog);

        void onResult(ArrayList<MusicModel> result);

        void onCancel(MusicScanDialog scanDialog);
    }

    public MusicScanDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_load_music);
        initViews();
    }

    public void scan(final ScanCallback callback) {
        this.callback = callback;
        show();
        if (callback != null) {
            callback.onStart(this);
        }
        TaskUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The scanner reports through a ScanCallback of its own, and only its onResult is
                // acted on here.
                MusicScanner.scanMusic(context, new ScanCallback() {
                    @Override
                    public void onStart(MusicScanDialog scanDialog) {

                    }

                    @Override
                    public void onResult(ArrayList<MusicModel> result) {
                        int size = ListUtils.size(result);
                        // For 12 results the title reads 已扫描12首,请稍后...
                        titleView.setText("已扫描" + size + "首,请稍后...");
                        // Without a caller callback the dialog is not dismissed here and stays up
                        // until its cancel button is tapped.
                        if (callback != null) {
                            callback.onCancel(MusicScanDialog.this);
                            callback.onResult(result);
                            dismiss();
                        }
                    }

                    @Override
                    public void onCancel(MusicScanDialog scanDialog) {

                    }
                });
            }
        });

    }

    private void initViews() {
        View view = getView();
        titleView = (TextView) view.findViewById(R.id.title);
        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onCancel(MusicScanDialog.this);
                }
            }
        });
    }
}
