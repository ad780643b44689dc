/*
 * Edits and publishes the current user's CP declaration: a text of up to 300 characters (per the
 * counter), at most two tags, an optional recorded voice clip and a CP status. init binds the
 * views and then calls loadCpData, which starts two requests. The first returns the user's
 * existing record; it becomes cpData, fills the views and sets a review-status banner. The second
 * returns the tag catalogue, which is shown minus the tags already chosen. Every edit changes
 * cpData in place, and a recording is uploaded through OssUploader so its URL and duration can be
 * stored. publish sends everything through CpPresenter.createCp, and the back key and the toolbar
 * both leave through exitPage.
 */
package com.briladex.play.fend.cp;

import android.content.Context;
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
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.fend.cp.network.CpPresenter;
import com.briladex.play.fend.cp.network.CpRespBean;
import com.briladex.play.fend.cp.network.LabelModel;
import com.briladex.play.fend.cp.network.LebelListRespBean;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.ui.dialog.AlertDialog;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.voicerecord.RecordDialog;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;

public class CpSetActivity extends BaseActivity
        implements View.OnClickListener, LabelAdapter.OnLabelClickListener {

    private Button releaseButton;

    private EditText contentInput;
    private TextView inputIndexText;

    private TextView labelNumText;
    private TextView tagOneText;
    private TextView tagTwoText;

    private RecyclerView labelRecycler;

    private View voiceAddLayout;
    private View voiceLayout;
    private ImageView voiceDeleteButton;
    private ImageView voiceBgImage;
    private SVGAImageView voiceSvgaView;
    private TextView voiceDurationText;

    private TextView cpStateText;

    private View stateLayout;
    private TextView stateText;

    /**
     * Created in initVoiceAndCpDialogs. onPause stops its recording and onDestroy releases it.
     */
    private RecordDialog voiceRecordDialog;
    private CpStateDialog cpStateDialog;
    private SVGAParser svgaParser;

    /**
     * Shows the catalogue tags that are not yet chosen. Clicks on them arrive in onLabelClick.
     */
    private LabelAdapter labelAdapter;

    /**
     * 第一个返回的最初对象
     */
    private CpRespBean.DataBean originalCpData;

    /**
     * The working copy that every handler edits and that publish sends. It stays null until the
     * first callback of loadCpData, which is why the click handlers check it.
     */
    private CpRespBean.DataBean cpData;

    /**
     * The full tag catalogue from fetchCpTags. It is never changed; refreshLabelList builds a
     * filtered copy from it.
     */
    private ArrayList<LabelModel> labels;

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops a recording in progress whenever the screen leaves the foreground.
        if (voiceRecordDialog != null) {
            voiceRecordDialog.stopRecording();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (voiceRecordDialog != null) {
            voiceRecordDialog.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through exitPage so the unsaved-changes prompt applies. Returning true
        // consumes the event, so the default back handling never finishes the activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture. The
        // event still goes to super, so the touched view receives it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();

            if (isTouchOutsideEditText(view, ev)) {
                hideKeyboard(view.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. Example: with the field at x=40 and 200 wide, a touch at x=250 is outside. The
     * comparisons are strict, so a touch exactly on an edge also counts as outside. Any other
     * focused view gives false.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            int bottom = y + view.getHeight();
            int right = x + view.getWidth();

            if (event.getX() > x && event.getX() < right && event.getY() > y && event.getY() < bottom) {
                return false;
            }

            return true;
        }

        return false;
    }

    private void hideKeyboard(IBinder binder) {
        // The window token is null when the view is not attached, so the keyboard call is skipped
        // then.
        if (binder != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(binder,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void init() {
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_cp_set);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });

        releaseButton = findViewById(R.id.release);
        contentInput = findViewById(R.id.input_tv);
        inputIndexText = findViewById(R.id.input_index);
        labelNumText = findViewById(R.id.label_num);
        tagOneText = findViewById(R.id.tv_label1);
        tagTwoText = findViewById(R.id.tv_label2);
        labelRecycler = findViewById(R.id.recycler_label);
        voiceAddLayout = findViewById(R.id.lay_voice_add);
        voiceLayout = findViewById(R.id.lay_voice);
        voiceDeleteButton = findViewById(R.id.img_voice_delete);
        voiceBgImage = findViewById(R.id.img_voice_bg);
        voiceSvgaView = findViewById(R.id.svga_bg);
        voiceDurationText = findViewById(R.id.voice_duration);
        cpStateText = findViewById(R.id.tv_cp_state);

        stateLayout = findViewById(R.id.lay_state);
        stateText = findViewById(R.id.tv_state);

        svgaParser = new SVGAParser(mContext);

        voiceAddLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        voiceDeleteButton.setOnClickListener(this);
        releaseButton.setOnClickListener(this);
        findViewById(R.id.icon_close).setOnClickListener(this);
        findViewById(R.id.lay_cp_state).setOnClickListener(this);
        tagOneText.setOnClickListener(this);
        tagTwoText.setOnClickListener(this);

        labelAdapter = new LabelAdapter(this);
        labelAdapter.setOnLabelClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        labelRecycler.setAdapter(labelAdapter);
        labelRecycler.setLayoutManager(layoutManager);

        // While the text field can scroll by itself, this keeps the parent from taking over the
        // gesture until ACTION_UP, so scrolling the text does not scroll the page. Returning false
        // lets the EditText handle the touch as usual.
        contentInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (contentInput.canScrollVertically(1)  || contentInput.canScrollVertically(-1)) {
                    //竖直方向可以滑动
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    inputIndexText.setText("0/300");
                    // cpData is set only after loadCpData's callback, so text typed before the
                    // first response arrives is not stored in it.
                    if (cpData != null) {
                        cpData.setContent("");
                    }
                } else {
                    // Example: 12 characters show as "12/300".
                    inputIndexText.setText(editable.length() + "/300");
                    if (cpData != null) {
                        cpData.setContent(editable.toString());
                    }
                }

                // The release button follows the text on every change, including changes made by
                // setText in refreshViews.
                updateReleaseEnabled();
            }
        });

        loadCpData();
        initVoiceAndCpDialogs();
        // The input is empty at this point, so the release button starts disabled.
        updateReleaseEnabled();
    }

    private void loadCpData() {
        CpPresenter presenter = new CpPresenter();
        presenter.fetchCpUser(UserSettings.getInstance().getUid(), new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleCpBean((CpRespBean) data);
            }

            public void handleCpBean(CpRespBean bean){
                // A result code of 0 counts as success. A null data body gives a blank DataBean
                // and no banner. Otherwise the banner appears: state 1 means passed, 2 means
                // rejected, and any other value means under review. Rejected and pending share the
                // same background.
                if (bean != null && bean.getResultCode() == 0) {
                    cpData = bean.getData();
                    if(cpData==null){
                        cpData = new CpRespBean.DataBean();
                    }else{
                        stateLayout.setVisibility(View.VISIBLE);
                        if(cpData.getState()==1){
                            stateText.setText("您的宣言审核已通过");
                            stateLayout.setBackgroundColor(0xFFCEFFF2);
                        }else if(cpData.getState()==2){
                            stateText.setText("您的宣言审核未通过");
                            stateLayout.setBackgroundColor(0xFFFFF2CF);
                        }else{
                            stateText.setText("你的宣言审核中");
                            stateLayout.setBackgroundColor(0xFFFFF2CF);
                        }
                    }

                    // originalCpData is whatever cpData.getData() returns right after cpData is
                    // set, and exitPage compares it against cpData.
                    originalCpData = cpData.getData();

                    refreshViews();
                } else {
                    // On a non-zero result code, cpData becomes an empty DataBean and refreshViews
                    // is not called. The blank screen stays, but later edits have an object to
                    // write into.
                    cpData = new CpRespBean.DataBean();

                    originalCpData = cpData.getData();
                }
            }

            @Override
            public void onFailure(HttpError httpError) {
                ToastUtils.showToast(httpError.getMessage());
                cpData = new CpRespBean.DataBean();

                originalCpData = cpData.getData();
            }
        });

        // Runs independently of fetchCpUser. A failure is silent and the tag list stays empty.
        presenter.fetchCpTags(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleLabelList((LebelListRespBean) data);
            }

            public void handleLabelList(LebelListRespBean bean) {
                if (bean != null && bean.getResultCode() == 0) {
                    labels = bean.getData();
                    // If the catalogue arrives while cpData is still null, or has no tags, the
                    // full list is shown. handleCpBean does not filter it again.
                    refreshLabelList();
                }
            }

            @Override
            public void onFailure(HttpError httpError) {

            }
        });
    }

    /**
     * Filters with List.contains, so a match depends on LabelModel.equals. Example: with catalogue
     * A, B and C and B chosen, the adapter shows A and C. An empty catalogue leaves the adapter as
     * it was.
     */
    private void refreshLabelList() {
        if (ListUtils.isEmpty(labels)) {
            return;
        }

        if (cpData == null || ListUtils.isEmpty(cpData.getTags())) {
            labelAdapter.setLabels(labels);
            labelAdapter.notifyDataSetChanged();
            return;
        }

        ArrayList<LabelModel> otherLabelList = new ArrayList<LabelModel>();

        for (LabelModel labelModel : labels) {
            if (!cpData.getTags().contains(labelModel)) {
                otherLabelList.add(labelModel);
            }
        }

        labelAdapter.setLabels(otherLabelList);
        labelAdapter.notifyDataSetChanged();
    }

    private void refreshViews() {
        if (cpData == null) {
            return;
        }

        // setText fires the TextWatcher, which writes the same content back into cpData and
        // updates the counter and release button.
        contentInput.setText(cpData.getContent());
        if (cpData.getCpState() == 0) {
            cpStateText.setText("暂无CP");
        } else {
            cpStateText.setText("已有CP");
        }

        if (StringUtils.isEmpty(cpData.getVoiceUrl())) {
            voiceAddLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.INVISIBLE);
            voiceDeleteButton.setVisibility(View.GONE);
        } else {
            voiceAddLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
            voiceDeleteButton.setVisibility(View.VISIBLE);

            // The stored duration is divided by 1000 to get whole seconds and capped at 999.
            // Example: 65400 gives "65s" and 1200000 gives "999s".
            long voiceDuration = cpData.getVoiceDuration() / 1000;

            if (voiceDuration > 999) {
                voiceDuration = 999;
            }

            voiceDurationText.setText(voiceDuration + "s");
        }

        refreshTagViews();
    }

    /**
     * Shows at most the first two tags. Example: one tag shows "（1/2）" with only tagOneText
     * visible. Every caller reaches this only after checking that cpData is non-null.
     */
    private void refreshTagViews() {
        if (ListUtils.isEmpty(cpData.getTags())) {
            tagOneText.setVisibility(View.GONE);
            tagTwoText.setVisibility(View.GONE);
            labelNumText.setText("（0/2）");
        } else {
            labelNumText.setText("（" + cpData.getTags().size() + "/2）");

            if (cpData.getTags().size() >= 2) {
                tagTwoText.setVisibility(View.VISIBLE);
                tagTwoText.setText(cpData.getTags().get(1).getName());
            } else {
                tagTwoText.setVisibility(View.GONE);
            }

            if (cpData.getTags().size() >= 1) {
                tagOneText.setVisibility(View.VISIBLE);
                tagOneText.setText(cpData.getTags().get(0).getName());
            } else {
                tagOneText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enabled for any non-empty text. publish runs its own emptiness check again.
     */
    private void updateReleaseEnabled() {
        if (contentInput.getText().toString().length() > 0) {
            releaseButton.setEnabled(true);
        } else {
            releaseButton.setEnabled(false);
        }
    }

    private void playVoice() {
        // Progress callbacks overwrite the duration label with the elapsed time. Completion swaps
        // the animation back to the static image and restores the stored length. The start
        // callback launches the animation.
        SoundPlayer.getInstance().play(mContext, cpData.getVoiceUrl(), new SoundPlayer.PlaybackListener() {
            @Override
            public void onTimePosition(int timePosition) {
                // Handled like the stored duration: divided by 1000 and capped at 999.
                int duration = timePosition / 1000;

                if (duration > 999) {
                    duration = 999;
                }

                voiceDurationText.setText(duration + "s");
            }

            @Override
            public void onCompletion() {
                voiceSvgaView.stopAnimation();
                voiceSvgaView.setVisibility(View.GONE);
                voiceBgImage.setVisibility(View.VISIBLE);

                long voiceDuration = 0;

                // The duration is null after the clip is deleted, so it falls back to 0.
                if (cpData.getVoiceDuration() != null) {
                    voiceDuration = cpData.getVoiceDuration() / 1000;
                }

                if (voiceDuration > 999) {
                    voiceDuration = 999;
                }

                voiceDurationText.setText(voiceDuration + "s");
            }

            @Override
            public void onStartPlay() {
                playVoiceAnimation();
            }
        });
    }

    private void playVoiceAnimation() {
        // Parses the "voice.svga" asset on each play. If the result is null or parsing fails, the
        // static background image stays visible.
        svgaParser.parse("voice.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                if (svgaVideoEntity == null) {
                    return;
                }

                voiceSvgaView.setVisibility(View.VISIBLE);
                voiceBgImage.setVisibility(View.INVISIBLE);

                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                voiceSvgaView.setImageDrawable(drawable);
                voiceSvgaView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    private void initVoiceAndCpDialogs() {
        voiceRecordDialog = new RecordDialog(this, new RecordDialog.OnRecordFinishedListener() {
            @Override
            public void onRecordFinished(String filePath, long duration, long fileSize) {
                uploadVoice(filePath, duration, fileSize);
            }
        });
        voiceRecordDialog.setMaxDuration(60);

        cpStateDialog = new CpStateDialog(this, new CpStateDialog.OnCpStateSelectedListener() {
            @Override
            public void onCpStateSelected(int selectedIndex) {

                // Index 0 maps to cpState 1 ("已有CP") and any other index maps to 0.
                if (selectedIndex == 0) {
                    cpData.setCpState(1);
                    cpStateText.setText("已有CP");
                } else {
                    cpData.setCpState(0);
                    cpStateText.setText("暂无CP");
                }
            }
        });
    }

    private void uploadVoice(String path, final long duration, final long size) {
        showBaseLoadingDialog();
        // The object key is built from the current uid.
        String objectKey = ObjectKeyBuilder.getInstance().dynamicAudioPath(UserSettings.getInstance().getUid());

        OssUploader.getInstance().upload(objectKey, path, 2, new StringCallback() {

            @Override
            public void onSuccess(String data) {
                dismissBaseLoadingDialog();

                // If cpData is still null, the uploaded URL is dropped and the record dialog stays
                // open.
                if (cpData != null) {
                    cpData.setVoiceUrl(data);
                    cpData.setVoiceDuration(duration);
                    // The view refresh and the dialog reset are posted with runOnUiThread because
                    // they touch views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshViews();
                            voiceRecordDialog.reset();
                            voiceRecordDialog.dismiss();
                        }
                    });

                }
            }

            @Override
            public void onFailure(String errMsg) {
                dismissBaseLoadingDialog();
                ToastUtils.showToast("上传语音失败");

            }
        });
    }

    private void publish() {
        String content = contentInput.getText().toString();

        if (com.briladex.play.utils.text.StringUtils.isEmpty(content)) {
            ToastUtils.showToast("请填写宣言");
            return;
        }

        // Stays null instead of an empty list when no tags are chosen, and is sent that way.
        ArrayList<Long> labelIds = null;

        if (ListUtils.isNotEmpty(cpData.getTags())) {
            labelIds = new ArrayList<Long>();
            for (LabelModel labelModel : cpData.getTags()) {
                labelIds.add(labelModel.getTagId());
            }
        }

        showBaseLoadingDialog();

        // The voice URL, duration and CP state go to the request exactly as cpData holds them;
        // after a delete these are "" and null.
        new CpPresenter().createCp(content, cpData.getVoiceUrl(), cpData.getVoiceDuration(), labelIds,cpData.getCpState() ,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handlePublishResult((NoDataRespBean) data);
                    }

                    public void handlePublishResult(NoDataRespBean bean){
                        dismissBaseLoadingDialog();

                        // Only result code 0 sets RESULT_OK and closes the screen. Any other
                        // outcome shows a toast and keeps the screen open so the user can try
                        // again.
                        if (bean != null && bean.getResultCode() == 0) {
                            setResult(RESULT_OK);
                            ToastUtils.showToast("发布成功");
                            finish();
                        } else {
                            ToastUtils.showToast("发布失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpError httpError) {
                        dismissBaseLoadingDialog();
                        ToastUtils.showToast("发布失败");
                    }
                });
    }

    private void exitPage() {
        // The prompt appears only when both objects exist and equals reports a difference;
        // otherwise the screen closes at once. Only the left button has a listener, and it
        // finishes the activity.
        if (originalCpData != null && cpData != null && !originalCpData.equals(cpData)) {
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

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.release:
                publish();
                break;

            case R.id.icon_close:
                // Hides the review-status banner only; cpData is not touched.
                stateLayout.setVisibility(View.GONE);
                break;

            case R.id.lay_voice_add:
                voiceRecordDialog.show();
                break;

            case R.id.lay_voice:
                playVoice();
                break;

            case R.id.img_voice_delete:
                if (cpData == null) {
                    return;
                }

                // An empty URL makes refreshViews show the add layout again. Playback is stopped
                // so the deleted clip does not keep playing.
                cpData.setVoiceUrl("");
                cpData.setVoiceDuration(null);
                refreshViews();

                SoundPlayer.getInstance().stop();

                break;

            case R.id.lay_cp_state:
                if (cpData == null) {
                    return;
                }

                // The dialog opens with the current state preselected.
                cpStateDialog.setSelectedState(cpData.getCpState());
                cpStateDialog.show();
                break;

            case R.id.tv_label1:
                if (cpData == null) {
                    return;
                }

                if (null != cpData.getTags()) {
                    // After removing the first of two tags, the second moves to index 0.
                    // refreshLabelList then puts the removed tag back into the catalogue.
                    cpData.getTags().remove(0);
                    refreshLabelList();
                    refreshTagViews();
                }
                break;

            case R.id.tv_label2:
                if (cpData == null) {
                    return;
                }

                if (null != cpData.getTags()) {
                    // Index 1 is reached only through tagTwoText, which refreshTagViews shows only
                    // when there are at least two tags.
                    cpData.getTags().remove(1);
                    refreshLabelList();
                    refreshTagViews();
                }

                break;

        }
    }

    @Override
    public void onLabelClick(LabelModel labelModel) {
        if (cpData == null) {
            return;
        }

        if (cpData.getTags() == null) {
            cpData.setTags(new ArrayList<LabelModel>());
        }

        if (cpData.getTags().size() >= 2) {
            return;
        }

        boolean hasAdded = false;

        for (LabelModel model : cpData.getTags()) {
            if (model.getTagId() == labelModel.getTagId()) {
                hasAdded = true;
                break;
            }
        }

        if (!hasAdded) {
            cpData.getTags().add(labelModel);
        }

        refreshLabelList();
        refreshTagViews();
    }
}
