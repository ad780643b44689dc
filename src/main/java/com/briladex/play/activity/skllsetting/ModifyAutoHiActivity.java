/*
 * Lets the user edit an automatic greeting made of text, an optional voice clip and up to three
 * interest tags, then save it to the server. The starting values arrive in the OrderSetting extra.
 * init binds them to the views and loads recommended tags, and after that user actions change
 * editingSetting and the views are redrawn from it. A finished recording is uploaded to OSS, and
 * its URL, duration, size and MD5 are then stored. A successful save returns the updated setting
 * as the activity result, and back or toolbar navigation asks for confirmation first when
 * something has changed.
 */
package com.briladex.play.activity.skllsetting;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.skllsetting.network.SkillPricePresenter;
import com.briladex.play.activity.skllsetting.network.TagsListRespBean;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.corenet.network.respbean.OrderSettingRespBean;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.utils.FileHashUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.voicerecord.RecordDialog;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;

public class ModifyAutoHiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * originalSetting is the object read from the intent; editingSetting is what the screen
     * changes and submits. Whether the two are separate objects depends on DataBean.getData, and
     * confirmExit detects edits by comparing them with equals.
     */
    private OrderSettingRespBean.DataBean originalSetting, editingSetting;

    /**
     * Recommended tags from the server; stays null until requestTagList gets a response with
     * resultCode 0.
     */
    private ArrayList<InterestItemModel> recommendTagList;

    private Button releaseButton;
    private RecyclerView selectedList, recommendList;
    private EditText inputEdit;
    private TextView inputIndexView, labelNumView;
    private AutoHiAdapter recommendAdapter;
    private AutoHiSelectAdapter selectedAdapter;

    private View addVoiceLayout, voiceLayout;
    private ImageView voiceDeleteButton, voiceBgView;
    private SVGAImageView voiceSvgaView;
    private TextView voiceDurationView;
    private RecordDialog voiceDialog;

    private SVGAParser svgaParser;

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * Stops any recording in progress when the screen leaves the foreground; the null check covers
     * a pause before bindData has created the dialog, as when init finishes early.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != voiceDialog) {
            voiceDialog.stopRecording();
        }
    }

    /**
     * Releases the recorder; still null-checked because init can finish before the dialog exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != voiceDialog) {
            voiceDialog.release();
        }
    }

    /**
     * The hardware back key is consumed and sent to the same unsaved-changes check as the toolbar
     * arrow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On each new touch, a tap outside the focused EditText hides the soft keyboard; the event is
     * still dispatched normally afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle, built from getLocationInWindow plus its width and height. The bounds are
     * exclusive, so a touch exactly on an edge counts as outside. For a field at (40, 200) sized
     * 600 by 150, a touch at y = 360 is outside. A null or non-EditText focus returns false.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * A null token means there is no window to hide the keyboard from; HIDE_NOT_ALWAYS leaves the
     * keyboard up if it was forced open.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void init() {

        // Without the OrderSetting extra there is nothing to edit, so the screen closes before any
        // layout is set; the remaining init steps need this value.
        originalSetting = (OrderSettingRespBean.DataBean) getIntent().getSerializableExtra("OrderSetting");

        if (null == originalSetting) {
            finish();
            return;
        }

        editingSetting = originalSetting.getData();

        setContentView(R.layout.activity_modify_auto_hi);

        Toolbar toolbar = findViewById(R.id.toolbar);

        this.setSupportActionBar(toolbar);
        this.setSupportActionBarTitle("");

        // The toolbar arrow uses the same confirmation as the hardware back key.
        toolbar.setNavigationOnClickListener(view -> confirmExit());

        releaseButton = findViewById(R.id.release);
        inputEdit = findViewById(R.id.input_tv);
        inputIndexView = findViewById(R.id.input_index);
        labelNumView = findViewById(R.id.label_num);
        selectedList = findViewById(R.id.select_label);
        recommendList = findViewById(R.id.recycler_label);

        addVoiceLayout = findViewById(R.id.lay_voice_add);
        voiceLayout = findViewById(R.id.lay_voice);
        voiceDeleteButton = findViewById(R.id.img_voice_delete);
        voiceBgView = findViewById(R.id.img_voice_bg);
        voiceSvgaView = findViewById(R.id.svga_bg);
        voiceDurationView = findViewById(R.id.voice_duration);


        svgaParser = new SVGAParser(mContext);

        addVoiceLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        voiceDeleteButton.setOnClickListener(this);

        releaseButton.setOnClickListener(this);

        // When the field's text can scroll, the parent is told not to intercept, so a drag scrolls
        // the text instead of the page; ACTION_UP lifts the block. Returning false lets the
        // EditText handle the touch as usual.
        inputEdit.setOnTouchListener((view, motionEvent) -> {
            if (inputEdit.canScrollVertically(1)
                    || inputEdit.canScrollVertically(-1)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            return false;
        });
        inputEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Updates the counter as length/300 (42 characters show 42/300) and rechecks the
            // release button. The watcher is attached before bindData, so setting the initial text
            // also fires it.
            @Override
            public void afterTextChanged(Editable editable) {
                if (null == editable) {
                    inputIndexView.setText("0/300");

                } else {
                    inputIndexView.setText(editable.length() + "/300");

                }
                updateReleaseButton();
            }
        });
        recommendList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        selectedAdapter = new AutoHiSelectAdapter(this);
        selectedList.setAdapter(selectedAdapter);

        recommendAdapter = new AutoHiAdapter(this);
        recommendList.setAdapter(recommendAdapter);

        // Tapping a selected chip removes that tag from editingSetting's list, updates the count
        // label and redraws both lists. Nothing happens when the list is null.
        selectedAdapter.setOnItemSelectListener(data -> {
            if (null != editingSetting.getInterestTags()) {
                editingSetting.getInterestTags().remove(data);
                labelNumView.setText("（" + ListUtils.size(editingSetting.getInterestTags()) + "/3）");
                selectedAdapter.notifyDataSetChanged();
                recommendAdapter.notifyDataSetChanged();
            }
        });
        // Toggles a recommended tag: a tag already in the list is removed, and a new one is added
        // only while fewer than three are selected. contains and remove depend on
        // InterestItemModel.equals. Example: with two selected, tapping a third adds it and the
        // label reads (3/3); a further new tag returns early and the label stays unchanged.
        recommendAdapter.setOnItemSelectListener(data -> {

            if (null == editingSetting.getInterestTags()) {
                editingSetting.setInterestTags(new ArrayList<InterestItemModel>());
            }

            if (editingSetting.getInterestTags().contains(data)) {
                editingSetting.getInterestTags().remove(data);
            } else if (editingSetting.getInterestTags().size() >= 3) {
                return;
            } else {
                editingSetting.getInterestTags().add(data);
            }


            labelNumView.setText("（" + ListUtils.size(editingSetting.getInterestTags()) + "/3" + "）");
            selectedAdapter.notifyDataSetChanged();
        });

        bindData();

        requestTagList();
    }

    /**
     * Returns the tag list held by editingSetting, or null while editingSetting is unset.
     */
    public ArrayList<InterestItemModel> getInterestTags() {
        if (null == editingSetting) {
            return null;
        }
        return editingSetting.getInterestTags();
    }

    /**
     * Only a response with resultCode 0 replaces the recommended tags; failures are ignored, and
     * the recommended list keeps whatever it showed.
     */
    private void requestTagList() {
        new SkillPricePresenter().requestInterestTags(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                onTagsLoaded((TagsListRespBean) data);
            }

            @Override
            public void onFailure(HttpError error) {

            }

            public void onTagsLoaded(TagsListRespBean data) {
                if (null != data && data.getResultCode() == 0) {
                    recommendTagList = data.getData();
                    updateRecommendTags();
                }
            }
        });
    }

    /**
     * Fills the views from editingSetting: the text, the voice block, a tag count such as (2/3),
     * the selected list and the release button state. The recording dialog is created last, so
     * voiceDialog stays null until the views are bound.
     */
    private void bindData() {
        inputEdit.setText(editingSetting.getAutoHiText());
        refreshVoiceState();
        labelNumView.setText("（" + ListUtils.size(editingSetting.getInterestTags()) + "/3）");
        selectedAdapter.setItems(editingSetting.getInterestTags());
        updateReleaseButton();
        initVoiceDialog();
    }

    /**
     * The path, length and size of each finished recording go straight to uploadVoice.
     */
    private void initVoiceDialog() {
        voiceDialog = new RecordDialog(this, new RecordDialog.OnRecordFinishedListener() {
            @Override
            public void onRecordFinished(String path, long second, long size) {
                uploadVoice(path, second, size);
            }
        });

        voiceDialog.setMaxDuration(60);
    }

    /**
     * A null or empty result leaves the adapter's current items in place.
     */
    private void updateRecommendTags() {
        if (ListUtils.isEmpty(recommendTagList)) {
            return;
        }
        recommendAdapter.setItems(recommendTagList);
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * Asks before closing when the settings differ by equals, or when the typed text differs from
     * the original text, with null treated as empty. The text is checked against the field because
     * editingSetting's text is only written after a successful save. The untrimmed text is
     * compared, so an added trailing space counts as a change. If either setting is null, the
     * screen closes without asking.
     */
    private void confirmExit() {
        if (null != originalSetting && null != editingSetting) {
            String originalText = null == originalSetting.getAutoHiText() ? "" : originalSetting.getAutoHiText();
            if (!originalSetting.equals(editingSetting)
                    || !originalText.equals(inputEdit.getText().toString())) {
                AlertDialog.create(this)
                        .setContent("退出将丢失已编辑的内容哟")
                        .setLeftButtonTitle("退出")
                        .setRightButtonTitle("手滑了")
                        .setLeftButtonClicklistener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        }).show();
                return;
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_voice:// 播放语音
                playVoice();
                break;
            // Clears the voice URL and duration, switches the views back to the add button and
            // stops any playback.
            case R.id.img_voice_delete:
                if (null == editingSetting) {
                    return;
                }
                editingSetting.setAutoHiRadio("");
                editingSetting.setAutoHiRadioDur(0);
                refreshVoiceState();
                SoundPlayer.getInstance().stop();
                break;
            case R.id.lay_voice_add:
                voiceDialog.show();
                break;
            case R.id.release:
                submitAutoHi();
                break;
        }
    }

    /**
     * Enabled for any non-empty text, including text of spaces only; submitAutoHi then rejects
     * text that is empty after trimming.
     */
    private void updateReleaseButton() {
        if (inputEdit.getText().toString().length() > 0) {
            releaseButton.setEnabled(true);
        } else {
            releaseButton.setEnabled(false);
        }
    }

    /**
     * Shows either the add button or the clip with its delete button, depending on whether a voice
     * URL is set. The stored duration is read as milliseconds, shown as whole seconds truncated,
     * and capped at 999: 15800 becomes 15s and 1,200,000 becomes 999s.
     */
    private void refreshVoiceState() {
        if (null == editingSetting) {
            return;
        }

        if (StringUtils.isEmpty(editingSetting.getAutoHiRadio())) {
            addVoiceLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.INVISIBLE);
            voiceDeleteButton.setVisibility(View.GONE);
        } else {
            addVoiceLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
            voiceDeleteButton.setVisibility(View.VISIBLE);

            long second = editingSetting.getAutoHiRadioDur() / 1000;
            if (second > 999) {
                second = 999;
            }
            voiceDurationView.setText(second + "s");
        }
    }

    /**
     * Plays the stored URL through the shared SoundPlayer. During playback the label counts
     * elapsed seconds with the same 999 cap. On completion the animation is replaced by the static
     * background, and the label returns to the full clip length.
     */
    private void playVoice() {
        SoundPlayer.getInstance().play(mContext, editingSetting.getAutoHiRadio(), new SoundPlayer.PlaybackListener() {
            @Override
            public void onStartPlay() {
                startVoiceAnimation();
            }

            @Override
            public void onTimePosition(int position) {
                position = position / 1000;
                if (position > 999) {
                    position = 999;
                }
                voiceDurationView.setText(position + "s");
            }


            @Override
            public void onCompletion() {
                voiceSvgaView.stopAnimation();
                voiceSvgaView.setVisibility(View.GONE);
                voiceBgView.setVisibility(View.VISIBLE);

                long second = editingSetting.getAutoHiRadioDur() / 1000;
                if (second > 999) {
                    second = 999;
                }
                voiceDurationView.setText(second + "s");


            }
        });
    }

    /**
     * Parses the voice.svga asset on each play and then swaps the static background for the
     * animation; a null result or a parse error leaves the static image showing.
     */
    private void startVoiceAnimation() {
        svgaParser.parse("voice.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (null == videoItem) {
                    return;
                }
                voiceSvgaView.setVisibility(View.VISIBLE);
                voiceBgView.setVisibility(View.INVISIBLE);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                voiceSvgaView.setImageDrawable(drawable);

                voiceSvgaView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Uploads the recorded file to an audio path built from the user id. Only after success are
     * the URL, duration, size and an MD5 of the local file stored, and the view refresh and dialog
     * reset and dismissal are posted with runOnUiThread. On failure a toast is shown, the
     * recording dialog is not dismissed, and the previous voice values stay as they were.
     */
    private void uploadVoice(final String filePath, final long duration, final long size) {
        showBaseLoadingDialog();
        final String uploadPath = ObjectKeyBuilder.getInstance().dynamicAudioPath(UserSettings.getInstance().getUid());
        OssUploader.getInstance().upload(uploadPath, filePath, 2, new StringCallback() {
            @Override public void onSuccess(String data) {
                dismissBaseLoadingDialog();

                if (null != editingSetting) {
                    editingSetting.setAutoHiRadio(data);
                    editingSetting.setAutoHiRadioDur(duration);
                    editingSetting.setAutoSize(size);
                    final String autoMd5 = FileHashUtils.md5(filePath);
                    editingSetting.setAutoMd5(autoMd5);

                    runOnUiThread(() -> {
                        refreshVoiceState();

                        voiceDialog.reset();
                        voiceDialog.dismiss();
                    });

                }

            }

            @Override public void onFailure(String message) {
                dismissBaseLoadingDialog();
                ToastUtils.showToast("上传语音失败");
            }
        });
    }

    /**
     * Sends the trimmed text, the current voice fields and the selected tag ids; whitespace-only
     * text is rejected with a toast before any request is made.
     */
    private void submitAutoHi() {

        final String hiText = inputEdit.getText().toString().trim();
        if (com.briladex.play.utils.text.StringUtils.isEmpty(hiText)) {
            ToastUtils.showToast("请填写问候语");
            return;
        }

        // Stays null rather than empty when no tag is selected; otherwise it holds the tag ids in
        // list order.
        ArrayList<Integer> tagIds = null;

        if (ListUtils.isNotEmpty(editingSetting.getInterestTags())) {
            tagIds = new ArrayList<>();

            for (InterestItemModel interestItemModel : editingSetting.getInterestTags()) {
                tagIds.add(interestItemModel.getTagId());
            }

        }

        showBaseLoadingDialog();

        new SkillPricePresenter().modifyAutoHi(hiText,
                editingSetting.getAutoHiRadio(),
                editingSetting.getAutoHiRadioDur(),
                editingSetting.getAutoSize(),
                editingSetting.getAutoMd5(),
                tagIds,
                new HttpCallback() {
            @Override public void onSuccess(Object data) {
                onModifyResult((NoDataRespBean) data);
            }

            // The error's own message is shown when present; the fixed fallback text is used when
            // the error or its message is empty.
            @Override public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                String errorMessage = "修改失败";
                if (null != error && !StringUtils.isEmpty(error.getMessage())) {
                    errorMessage = error.getMessage();
                }
                ToastUtils.showToast(errorMessage);
            }

            // resultCode 0 is success: the setting goes back to the caller under the same
            // OrderSetting key it arrived with, and the screen closes. Any other code keeps the
            // screen open and shows the server message or the fallback.
            private void onModifyResult(NoDataRespBean data) {
                dismissBaseLoadingDialog();
                if (null != data && data.getResultCode() == 0) {
                    ToastUtils.showToast("修改成功");
                    Intent intent = new Intent();
                    // The trimmed text is written back only after success so the caller receives
                    // the saved values.
                    editingSetting.setAutoHiText(hiText);
                    intent.putExtra("OrderSetting", editingSetting);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String errorMessage = "修改失败";
                    if (null != data && !StringUtils.isEmpty(data.getMessage())) {
                        errorMessage = data.getMessage();
                    }
                    ToastUtils.showToast(errorMessage);
                }

            }
        });
    }
}
