/*
 * Records a voice clip under the user's own avatar and publishes it. The VoiceRecordPanel built in
 * initViews hands each finished recording to publish, which uploads the file and then saves the
 * returned URL with its duration, with a loading indicator over both steps. The host can ask
 * initHandler whether a recording exists and call showLoading to discard it.
 */
package com.briladex.play.fend.seekvoice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.fend.seekvoice.network.SeekVoicePresenter;
import com.briladex.play.fragment.BaseFragment;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.ToastUtils;

public class ComplaintMoodFragment extends BaseFragment {

    /**
     * Host activity, captured in onCreateView and finished after a successful publish.
     */
    private Activity activity;
    private VoiceRecordPanel player;
    private UserHeadView avatarView;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the panel's playback when the fragment goes away.
        player.stopPlayback();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_complaint_mood, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        avatarView = (UserHeadView) view.findViewById(R.id.avatar);
        // The avatar shown is the current user's, from UserSettings.
        avatarView.bindUserAvatar(0L, UserSettings.getInstance().getAvatarUrl(), "");
        View layRecordItem = view.findViewById(R.id.lay_record_item);
        // The panel calls publish with the file path, duration and size of a finished recording;
        // its limit is set to 60.
        player = new VoiceRecordPanel(activity, layRecordItem, this::publish);
        player.setMaxDuration(60);
    }

    /**
     * Reports whether the panel holds a recording; false before the views exist.
     */
    public boolean initHandler() {
        if (player != null) {
            return player.hasRecording();
        }
        return false;
    }

    /**
     * Discards the panel's recording; does nothing before the views exist.
     */
    public void showLoading() {
        if (player != null)
            player.resetRecorder();
    }

    /**
     * Two steps: upload the file to an object key built from the current uid, then save the
     * uploaded URL and duration through the presenter. Each ending dismisses the loading indicator
     * before its toast.
     */
    private void publish(final String filePath, final long duration, long size) {
        requestShowLoading();
        String path = ObjectKeyBuilder.getInstance().dynamicAudioPath(UserSettings.getInstance().getUid());
        OssUploader.getInstance().upload(path, filePath, 2, new StringCallback() {
            @Override
            public void onSuccess(String url) {
                new SeekVoicePresenter().saveVoice(url, duration, new HttpCallback<NoDataRespBean>() {

                    @Override
                    public void onSuccess(NoDataRespBean result) {
                        requestDismissLoading();
                        // Only a non-null response with result code 0 counts as saved; the
                        // recording is then cleared and the activity closed.
                        if (result != null && result.getResultCode() == 0) {
                            showLoading();
                            ToastUtils.showToast("发布成功");
                            activity.finish();
                        } else {
                            // A refused save keeps the screen and its recording, to publish again.
                            ToastUtils.showToast("发布失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        requestDismissLoading();
                        ToastUtils.showToast("发布失败");
                    }
                });
            }

            @Override
            public void onFailure(String reason) {
                // A failed upload never reaches the save call.
                requestDismissLoading();
                ToastUtils.showToast("发布失败");
            }
        });
    }
}
