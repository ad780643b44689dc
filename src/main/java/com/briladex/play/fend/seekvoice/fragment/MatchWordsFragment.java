/*
 * Shows a text prompt to read aloud, records the user's clip and publishes it. Prompts come from a
 * cache first and then from the presenter's fetch of content type 2; the exchange button steps
 * through them in shuffled order with the index field, wrapping at the end. Publishing uploads the
 * recording and saves its URL and duration, closing the activity on success, and the host can
 * query or discard the recording through initHandler and showLoading.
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

public class MatchWordsFragment extends BaseFragment implements View.OnClickListener {

    private Activity activity;
    private VoiceRecordPanel player;
    private TextView titleView;
    private TextView contentView;
    private TextView exchangeView;
    /**
     * Position of the next prompt to show; it carries over when the list is replaced and wraps to
     * 0 once it reaches the list size.
     */
    private int index = 0;
    /**
     * Current prompt list from the cache or the server; null until one arrives.
     */
    private ArrayList<ContentModel> words;

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.stopPlayback();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_match_words, container, false);
        initViews(view);
        return view;
    }

    /**
     * Finds the text views, wires the exchange button and recorder, then starts loading prompts.
     */
    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_match_words_title);
        contentView = (TextView) view.findViewById(R.id.tv_match_words_content);
        exchangeView = (TextView) view.findViewById(R.id.tv_match_words_exchange);
        View layRecordItem = view.findViewById(R.id.lay_record_item);
        exchangeView.setOnClickListener(this);
        player = new VoiceRecordPanel(activity, layRecordItem, this::publish);
        // Recordings are capped at 60 through the panel.
        player.setMaxDuration(60);

        dismissLoading();
    }

    /**
     * Reports whether a recording exists; false before the views exist.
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

    // Shows cached words first, then refreshes them from the server.
    private void dismissLoading() {
        // A cached list is shuffled in place and its prompt shown at once, so the screen has text
        // before the network answers.
        CacheData data = CacheFacade.getInstance().get("match_words_text");
        if (data != null && data.getData() != null) {
            words = (ArrayList<ContentModel>) data.getData();
            Collections.shuffle(words);
            onRefreshFinished();
        }
        // A failed fetch changes nothing, leaving any cached prompt on screen.
        new SeekVoicePresenter().fetchContent(2, new HttpCallback<ContentRespBean>() {
            @Override
            public void onSuccess(ContentRespBean result) {
                if (result != null && result.getResultCode() == 0) {
                    // Every successful response overwrites the cache, so the next visit starts
                    // from the latest list.
                    CacheFacade.getInstance().put(new CacheData("match_words_text", result.getData()));

                    // Only when nothing is shown yet is the fresh list shuffled and displayed;
                    // otherwise it replaces the list unshuffled, and the next tap reads it at the
                    // current index.
                    if (ListUtils.isEmpty(words)) {
                        words = result.getData();
                        Collections.shuffle(words);
                        onRefreshFinished();
                    } else
                        words = result.getData();
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }

    /**
     * Shows the prompt at index and then advances it: with 3 prompts and index 3, index wraps to
     * 0, the first prompt shows, and index becomes 1. An empty or null list leaves the text
     * unchanged.
     */
    protected void onRefreshFinished() {
        if (ListUtils.isEmpty(words)) {
            return;
        }
        if (index >= words.size()) {
            index = 0;
        }
        ContentModel model = words.get(index);
        index++;
        titleView.setText(model.getTitle());
        contentView.setText(model.getContent());
    }

    /**
     * Uploads to an object key built from the current uid, then passes the URL and duration to
     * saveVoice; any failure dismisses the loading indicator and shows the failure toast.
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
                        // Result code 0 clears the recording, shows the success toast and closes
                        // the activity.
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
                requestDismissLoading();
                ToastUtils.showToast("发布失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The exchange button shows the next prompt.
        if (v.getId() == R.id.tv_match_words_exchange) {
            onRefreshFinished();
        }
    }
}
