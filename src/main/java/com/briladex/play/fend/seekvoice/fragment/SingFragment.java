/*
 * Shows song lyrics to sing, records the user's clip and publishes it. Lyrics load from the
 * sing_text cache first, then from content type 1 through the presenter, and each tap on the
 * exchange button shows the next entry of the shuffled list, wrapping at its end. The recorder
 * panel passes finished recordings to publish, which uploads the file, saves its URL and duration
 * and closes the activity on success; initHandler and showLoading let the host check for or
 * discard a recording.
 */
package com.briladex.play.fend.seekvoice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.cache.db.CacheData;
import com.briladex.play.cache.db.CacheFacade;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.fend.seekvoice.network.ContentModel;
import com.briladex.play.fend.seekvoice.network.ContentRespBean;
import com.briladex.play.fend.seekvoice.network.SeekVoicePresenter;
import com.briladex.play.fragment.BaseFragment;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SingFragment extends BaseFragment implements View.OnClickListener {

    private Activity activity;
    private VoiceRecordPanel player;
    private TextView titleView;
    private TextView contentView;
    private TextView exchangeView;
    /**
     * Index of the next lyric entry; kept when the list is replaced and reset to 0 once it reaches
     * the list size.
     */
    private int index = 0;
    /**
     * Current lyric list from the cache or the server; null until either supplies one.
     */
    private ArrayList<ContentModel> lines;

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
        // Stops the panel's playback when the fragment is destroyed.
        player.stopPlayback();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_sing, container, false);
        initViews(view);
        return view;
    }

    /**
     * Finds the title and lyric views, wires the exchange button and recorder, then starts loading
     * lyrics.
     */
    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_sing_title);
        contentView = (TextView) view.findViewById(R.id.tv_sing_content);
        exchangeView = (TextView) view.findViewById(R.id.tv_sing_exchange);
        View layRecordItem = view.findViewById(R.id.lay_record_item);
        exchangeView.setOnClickListener(this);
        player = new VoiceRecordPanel(activity, layRecordItem, this::publish);
        // Recordings are capped at 60 through the panel.
        player.setMaxDuration(60);

        dismissLoading();
    }

    /**
     * True only when the panel exists and holds a recording.
     */
    public boolean initHandler() {
        if (player != null) {
            return player.hasRecording();
        }
        return false;
    }

    /**
     * Discards the panel's recording, if the panel exists.
     */
    public void showLoading() {
        if (player != null)
            player.resetRecorder();
    }

    // Shows cached lyrics first, then refreshes them from the server.
    private void dismissLoading() {
        // Cached lyrics are shuffled in place and the first shown at once, before the network
        // replies.
        CacheData data = CacheFacade.getInstance().get("sing_text");
        if (data != null && data.getData() != null) {
            lines = (ArrayList<ContentModel>) data.getData();
            Collections.shuffle(lines);
            onRefreshFinished();
        }
        // Failures are ignored, so any cached lyric stays on screen.
        new SeekVoicePresenter().fetchContent(1, new HttpCallback<ContentRespBean>() {
            @Override
            public void onSuccess(ContentRespBean result) {
                if(result!=null&&result.getResultCode()==0){
                    // Each successful reply overwrites the cache for the next visit.
                    CacheFacade.getInstance().put(new CacheData("sing_text", result.getData()));

                    // The fresh list is shuffled and shown only when nothing was shown yet;
                    // otherwise it replaces the list as returned, and the visible lyric stays
                    // until the next tap.
                    if (ListUtils.isEmpty(lines)) {
                        lines = result.getData();
                        Collections.shuffle(lines);
                        onRefreshFinished();
                    } else
                        lines = result.getData();
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }

    /**
     * Shows the entry at index, then advances index: with 2 entries and index 2, index resets to
     * 0, the first entry shows, and index becomes 1. A null or empty list leaves the text
     * unchanged.
     */
    protected void onRefreshFinished() {
        if (ListUtils.isEmpty(lines)) {
            return;
        }
        if (index >= lines.size()) {
            index = 0;
        }
        ContentModel model = lines.get(index);
        index++;
        titleView.setText(model.getTitle());
        contentView.setText(model.getContent());
    }

    @Override
    public void onClick(View v) {
        // The exchange button shows the next lyric entry.
        if(v.getId() == R.id.tv_sing_exchange){
            onRefreshFinished();
        }
    }

    /**
     * Uploads to an object key built from the current uid, then saves the URL and duration through
     * the presenter; the loading indicator covers both steps.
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
                        // Only a non-null response with result code 0 counts as published.
                        if (result != null && result.getResultCode() == 0) {
                            // The activity finishes only after the recorder has been reset.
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
                // A failed upload stops here without calling saveVoice.
                requestDismissLoading();
                ToastUtils.showToast("发布失败");
            }
        });
    }
}
