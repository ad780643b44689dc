/*
 * Builds the skill-application form inside the applying activity: it collects a server zone, up to
 * three tags, a recorded voice clip, a nickname, an intro text, an optional work address and an
 * agreement tick, then hands them all to the activity on submit. Zone and tag lists are fetched
 * over HTTP on the first tap, cached in fields, and shown in bottom-anchored dialogs whose picks
 * are committed only when the dialog's confirm button is pressed. A finished recording goes from
 * RecordDialog to an OSS upload, and the returned key, duration and timestamp are kept for
 * submission and playback. setSkillModel must be called before the zone, tag or voice actions,
 * because each of them reads the skill id from the model.
 */
package com.briladex.play.activity.applygod.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.skill.SkillAction3103;
import com.briladex.play.action.skill.SkillTypeAction3101;
import com.briladex.play.activity.applygod.ApplyGodInfoActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.sound.SoundPlayer;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.GameServerListRespBean;
import com.briladex.play.corenet.network.respbean.GameTagListRespBean;
import com.briladex.play.model.NameIdModel;
import com.briladex.play.model.ServerZoneModel;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RouterHelper;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;
import com.briladex.play.view.BamAutoLineList;
import com.briladex.play.view.CheckBoxSample;
import com.briladex.play.voicerecord.RecordDialog;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;

/**
 * Acts as its own click listener for the form rows; onClick dispatches on the clicked view's id.
 */
public class ApplySkillView extends RelativeLayout implements View.OnClickListener {

    /**
     * Set by casting the constructor's context, so building this view from any other context type
     * throws ClassCastException.
     */
    private ApplyGodInfoActivity activity;
    private Button nextButton;
    private TextView zoneText;
    private TextView tagText;
    private TextView updateVoiceText;
    private View voiceLayout;
    private ImageView voiceBgImage;
    private SVGAImageView svgaBgView;
    private SVGAParser svgaParser;
    private TextView voiceDurationText;
    private EditText nicknameEdit;
    private EditText inputEdit;
    private TextView inputIndexText;
    private CheckBoxSample agreementCheck;
    private View workAddrLayout;
    private EditText workAddrEdit;

    private SkillModel skillModel;

    private ArrayList<ServerZoneModel> serverZones;
    /**
     * Committed zone; it changes only when the zone dialog's confirm button is pressed while a
     * zone is pending.
     */
    private ServerZoneModel selectedZone;
    /**
     * Copied from selectedZone each time the zone dialog opens, so picks made before closing with
     * the close icon are discarded.
     */
    private ServerZoneModel pendingZone;//还在弹窗中被选中的

    private ArrayList<NameIdModel> skillTags;
    /**
     * Committed tag ids, kept between dialog openings and passed on submit; null until the tag
     * dialog is first opened.
     */
    private ArrayList<Integer> selectedTagIds;
    /**
     * Working list for the open tag dialog, rebuilt from selectedTagIds every time the dialog is
     * shown.
     */
    private ArrayList<NameIdModel> selectedTags;

    private RecordDialog recordDialog;
    /**
     * Recording length in milliseconds, as shown by the division by 1000 wherever it is displayed
     * in seconds.
     */
    private long voiceDuration;
    private String voiceUrl;
    private long voiceTimestamp;

    /**
     * Stores the model and applies the work-address rule: type 5 shows the row and any other type
     * hides it; a null model throws NullPointerException on getType().
     */
    public void setSkillModel(SkillModel skillModel) {
        this.skillModel = skillModel;

        if (null != workAddrLayout) {
            if (skillModel.getType() == 5) {
                workAddrLayout.setVisibility(VISIBLE);
            } else {
                workAddrLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Delegates to the two-argument constructor with no attributes, so both paths run initView.
     */
    public ApplySkillView(Context context) {
        this(context, null);
    }

    public ApplySkillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Stops a recording in progress; recordDialog is created during construction, so the null
     * check matters only if construction failed.
     */
    public void prepareRecord() {
        if (null != recordDialog) {
            recordDialog.stopRecording();
        }
    }

    /**
     * Releases the recorder's resources; a recording made after this call is not covered by this
     * code.
     */
    public void finishRecord() {
        if (null != recordDialog) {
            recordDialog.release();
        }
    }

    /**
     * Inflates the fixed layout into this view, looks up every widget, wires the click listeners
     * and builds the record dialog.
     */
    private void initView(Context context) {
        activity = (ApplyGodInfoActivity) context;
        inflate(context, R.layout.lay_apply_skill, this);

        nextButton = (Button) findViewById(R.id.btn_next);
        zoneText = (TextView) findViewById(R.id.tv_zone);
        tagText = (TextView) findViewById(R.id.tv_tag);
        updateVoiceText = (TextView) findViewById(R.id.update_voice);
        voiceLayout = findViewById(R.id.lay_voice);
        voiceBgImage = (ImageView) findViewById(R.id.img_voice_bg);
        svgaBgView = (SVGAImageView) findViewById(R.id.svga_bg);
        voiceDurationText = (TextView) findViewById(R.id.voice_duration);
        nicknameEdit = (EditText) findViewById(R.id.nickname_tv);
        inputEdit = (EditText) findViewById(R.id.input_tv);
        inputIndexText = (TextView) findViewById(R.id.input_index);
        agreementCheck = (CheckBoxSample) findViewById(R.id.check_agreement);
        workAddrLayout = findViewById(R.id.lay_work_addr);
        workAddrEdit = (EditText) findViewById(R.id.work_addr_tv);
        svgaParser = new SVGAParser(context);

        nextButton.setEnabled(true);
        nextButton.setOnClickListener(this);
        updateVoiceText.setOnClickListener(this);
        findViewById(R.id.lay_zone).setOnClickListener(this);
        findViewById(R.id.lay_tag).setOnClickListener(this);
        findViewById(R.id.lay_user_agreement).setOnClickListener(this);
        findViewById(R.id.god_apply_tv1).setOnClickListener(this);

        // Same visibility rule as setSkillModel; the two must stay in step if the type handling
        // changes.
        if (null != skillModel) {
            if (skillModel.getType() == 5) {
                workAddrLayout.setVisibility(VISIBLE);
            } else {
                workAddrLayout.setVisibility(GONE);
            }
        }

        // While the intro box has content to scroll in either direction, the parent is asked not
        // to intercept touches so the box scrolls itself, and the request is lifted on ACTION_UP;
        // returning false lets the EditText still handle the touch for cursor and focus.
        inputEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputEdit.canScrollVertically(1) || inputEdit.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the character counter, for example 37 characters gives "37/140"; the 140
                // is only displayed here, and no limit is enforced in this method.
                if (s == null) {
                    inputIndexText.setText("0/140");
                } else {
                    inputIndexText.setText("" + s.length() + "/140");
                }

                onFormChanged();
            }
        });
        setupRecordDialog();
    }

    private void setupRecordDialog() {
        // The finished-recording callback hands the file path, duration and timestamp straight to
        // uploadVoice.
        recordDialog = new RecordDialog(activity, new RecordDialog.OnRecordFinishedListener() {
            @Override
            public void onRecordFinished(String path, long duration, long timeStamp) {
                uploadVoice(path, duration, timeStamp);
            }
        });
        recordDialog.setTipDescVisibility(View.VISIBLE);
    }

    /**
     * Fetches zones only when none are cached; an empty cached list counts as missing, so it
     * triggers a new request.
     */
    private void loadServerZones() {
        if (null == serverZones || serverZones.isEmpty()) {
            activity.showBaseLoadingDialog();
            new ServicePresenter(MXApplication.get()).getGameServerList(skillModel.getSkillId(), new HttpCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleServerZones((GameServerListRespBean) response);
                }

                // The loading dialog is dismissed first on every branch; success needs a non-null
                // bean, result code 0 and non-null data, and otherwise the server message or a
                // fixed fallback text is shown.
                public void handleServerZones(GameServerListRespBean bean) {
                    activity.dismissBaseLoadingDialog();
                    if (null != bean && bean.getResultCode() == 0 && null != bean.getData()) {
                        serverZones = bean.getData();
                        showServerZoneDialog();
                    } else {
                        if (null != bean) {
                            ToastUtils.showToast(bean.getMessage());
                        } else {
                            ToastUtils.showToast("获取区服列表失败");
                        }
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    activity.dismissBaseLoadingDialog();
                    ToastUtils.showToast("获取区服列表失败");
                }
            });
        } else {
            showServerZoneDialog();
        }
    }

    /**
     * The dialog is shown before its window attributes and content are set, then stretched to
     * screen width and pinned to the bottom.
     */
    private void showServerZoneDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.pop_dialog).create();
        dialog.show();
        pendingZone = selectedZone;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth(activity);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(R.layout.layout_set_server_zone);

        final Window window = dialog.getWindow();
        final BamAutoLineList serverLayout = (BamAutoLineList) window.findViewById(R.id.server_layout);
        final ArrayList<View> views = new ArrayList<>();
        // Each zone model is stored as its item's tag, and the committed zone is preselected by
        // comparing ids rather than object references.
        for (ServerZoneModel item : serverZones) {
            View view = View.inflate(activity, R.layout.lay_server_zone_item, null);
            TextView textView = (TextView) view.findViewById(R.id.item);
            textView.setText(item.getServerName());
            textView.setTag(item);
            if (null != pendingZone && item.getId() == pendingZone.getId()) {
                textView.setSelected(true);
            }
            // Single choice: the tapped item is selected and every other item whose zone id
            // differs is cleared, so two entries sharing an id would both stay selected.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(true);
                    pendingZone = (ServerZoneModel) v.getTag();
                    for (View tv : views) {
                        ServerZoneModel serverZoneModel = (ServerZoneModel) tv.getTag();
                        if (serverZoneModel.getId() != pendingZone.getId()) {
                            tv.setSelected(false);
                        }
                    }
                }
            });
            views.add(textView);
            serverLayout.addView(view);
        }

        // Closing leaves selectedZone untouched; pendingZone is overwritten the next time the
        // dialog opens.
        window.findViewById(R.id.icon_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        window.findViewById(R.id.next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing picked does nothing, and the dialog stays open.
                if (null == pendingZone) {
                    return;
                }
                selectedZone = pendingZone;
                zoneText.setText(selectedZone.getServerName());
                dialog.dismiss();
                onFormChanged();
            }
        });
    }

    /**
     * Same fetch-once-then-cache pattern as loadServerZones, using the tag list request.
     */
    private void loadSkillTags() {
        if (null == skillTags || skillTags.isEmpty()) {
            activity.showBaseLoadingDialog();
            new ServicePresenter(MXApplication.get()).getGameTagList(skillModel.getSkillId(), new HttpCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleSkillTags((GameTagListRespBean) response);
                }

                public void handleSkillTags(GameTagListRespBean bean) {
                    activity.dismissBaseLoadingDialog();
                    if (null != bean && bean.getResultCode() == 0 && null != bean.getData()) {
                        skillTags = bean.getData();
                        showSkillTagDialog();
                    } else {
                        if (null != bean) {
                            ToastUtils.showToast(bean.getMessage());
                        } else {
                            ToastUtils.showToast("获取技能标签列表失败");
                        }
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    activity.dismissBaseLoadingDialog();
                    ToastUtils.showToast("获取技能标签列表失败");
                }
            });
        } else {
            showSkillTagDialog();
        }
    }

    /**
     * Because selectedTags is cleared and refilled from selectedTagIds on every opening, toggles
     * made without pressing confirm are dropped.
     */
    private void showSkillTagDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.pop_dialog).create();
        dialog.show();
        //这里需要处理之前选中的标识
        if (null == selectedTagIds) {
            selectedTagIds = new ArrayList<Integer>();
        }
        if (null == selectedTags) {
            selectedTags = new ArrayList<NameIdModel>();
        }
        selectedTags.clear();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth(activity);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setContentView(R.layout.layout_set_skill_tag);

        final Window window = dialog.getWindow();
        final BamAutoLineList serverLayout = (BamAutoLineList) window.findViewById(R.id.server_layout);
        for (NameIdModel item : skillTags) {
            View view = View.inflate(activity, R.layout.lay_skill_tag_item, null);
            TextView textView = (TextView) view.findViewById(R.id.item);
            textView.setText(item.getName());
            textView.setTag(item);
            // The list holds boxed Integer values, so contains compares by value with the item's
            // id.
            if (selectedTagIds.contains(item.getId())) {
                textView.setSelected(true);
                selectedTags.add(item);
            }
            // Tapping toggles a tag; with three already chosen, a fourth tap shows a toast and
            // leaves that tag unselected.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.isSelected()) {
                        v.setSelected(false);
                        selectedTags.remove((NameIdModel) v.getTag());
                    } else {
                        if (selectedTags.size() >= 3) {
                            ToastUtils.showToast("最多可选三个");
                            return;
                        }
                        v.setSelected(true);
                        selectedTags.add((NameIdModel) v.getTag());
                    }
                }
            });
            serverLayout.addView(view);
        }

        window.findViewById(R.id.icon_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Confirm rebuilds the id list and the label in selection order: picking A then B gives
        // "A/B/", trimmed to "A/B"; with no picks the label becomes empty and the id list is
        // cleared.
        Button nextTv = (Button) window.findViewById(R.id.next);
        nextTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTagIds.clear();
                String tagStr = "";
                StringBuffer sb = new StringBuffer();
                if (ListUtils.isNotEmpty(selectedTags)) {
                    for (NameIdModel i : selectedTags) {
                        selectedTagIds.add(i.getId());
                        sb.append(i.getName());
                        sb.append("/");
                    }
                    tagStr = sb.toString().substring(0, sb.toString().length() - 1);
                }
                tagText.setText(tagStr);
                dialog.dismiss();
                onFormChanged();
            }
        });
    }

    /**
     * The object key comes from the user id and skill id; the stored fields are written in the
     * upload callback before the UI work is posted to the main thread with runOnUiThread.
     */
    private void uploadVoice(String path, final long duration, final long timestamp) {
        activity.showBaseLoadingDialog();
        final String url = ObjectKeyBuilder.getInstance().dynamicFilePath(UserSettings.getInstance().getUid(), skillModel.getSkillId());
        OssUploader.getInstance().upload(url, path, 2, new StringCallback() {
            @Override
            public void onSuccess(final String key) {
                voiceUrl = key;
                voiceDuration = duration;
                voiceTimestamp = timestamp;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissBaseLoadingDialog();
                        // The recorder is reset and closed only after a successful upload; on
                        // failure it stays as it was.
                        recordDialog.reset();
                        recordDialog.dismiss();
                        onFormChanged();
                        refreshVoiceView();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                activity.dismissBaseLoadingDialog();
                ToastUtils.showToast("添加语音失败");
            }
        });
    }

    /**
     * With no uploaded clip the voice row is hidden and the button reads record; otherwise the
     * duration shows in whole seconds capped at 999, so 12500 ms gives "12s" and 1,200,000 ms
     * gives "999s".
     */
    private void refreshVoiceView() {
        if (StringUtils.isEmpty(voiceUrl)) {
            voiceLayout.setVisibility(GONE);
            updateVoiceText.setText("录制");
        } else {
            voiceLayout.setVisibility(VISIBLE);
            voiceBgImage.setVisibility(View.VISIBLE);
            long voiceDurationNum = voiceDuration / 1000;
            if (voiceDurationNum > 999) {
                voiceDurationNum = 999;
            }
            voiceDurationText.setText("" + voiceDurationNum + "s");
            updateVoiceText.setText("更新");
            // The click listener is set again on every refresh, replacing the earlier one so
            // playback always uses the current voiceUrl.
            voiceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.getInstance().play(activity, voiceUrl, new SoundPlayer.PlaybackListener() {
                        @Override
                        public void onStartPlay() {
                            svgaBgView.setVisibility(VISIBLE);
                            voiceBgImage.setVisibility(INVISIBLE);
                            // On playback start the static background is hidden and the animation
                            // view is shown; if parsing yields null or fails, that view stays
                            // visible without being started.
                            svgaParser.parse("voice.svga", new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(SVGAVideoEntity videoItem) {
                                    if (null == videoItem) {
                                        return;
                                    }
                                    SVGADrawable drawable = new SVGADrawable(videoItem);
                                    svgaBgView.setImageDrawable(drawable);
                                    svgaBgView.startAnimation();
                                }

                                @Override
                                public void onError() {

                                }
                            });
                        }

                        // When playback ends, the animation stops, the static background returns,
                        // and the label goes back to the full clip length.
                        @Override
                        public void onCompletion() {
                            svgaBgView.stopAnimation();
                            svgaBgView.setVisibility(GONE);
                            voiceBgImage.setVisibility(VISIBLE);
                            long voiceDurationNum = voiceDuration / 1000;
                            if (voiceDurationNum > 999) {
                                voiceDurationNum = 999;
                            }
                            voiceDurationText.setText("" + voiceDurationNum + "s");
                        }

                        // Shows the play position in whole seconds during playback, for example
                        // 4300 ms gives "4s", capped at 999.
                        @Override
                        public void onTimePosition(int time) {
                            int timeS = time / 1000;
                            if (timeS > 999) {
                                timeS = 999;
                            }
                            if (null != voiceDurationText) {
                                voiceDurationText.setText("" + timeS + "s");
                            }
                        }
                    });
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // Passes the current raw values; selectedZone and voiceUrl are still null if the
                // zone dialog was never confirmed or no upload succeeded, and selectedTagIds is
                // null if the tag dialog was never opened.
                activity.submitAudit(agreementCheck.isChecked(), selectedZone, nicknameEdit.getText().toString(), workAddrEdit.getText().toString(), voiceUrl, voiceDuration, voiceTimestamp, inputEdit.getText().toString(), selectedTagIds);
                break;
            case R.id.lay_zone:
                loadServerZones();
                break;
            case R.id.lay_tag:
                loadSkillTags();
                break;
            case R.id.update_voice:
                // The dialog's finish callback leads to uploadVoice, and from there to
                // refreshVoiceView.
                recordDialog.show();
                break;
            case R.id.lay_user_agreement:
                // Toggles the agreement box, then sends SkillTypeAction3101 with type 1 when it is
                // now checked and 2 when it is unchecked.
                agreementCheck.setChecked(!agreementCheck.isChecked());
                onFormChanged();
                SkillTypeAction3101 skillTypeAction3101 = new SkillTypeAction3101();
                skillTypeAction3101.setType(agreementCheck.isChecked() ? 1 : 2);
                skillTypeAction3101.onEvent(MXApplication.get());
                break;
            // Sends SkillAction3103 before opening the GOD_APPLY_URL page through RouterHelper.
            case R.id.god_apply_tv1:
                new SkillAction3103().onEvent(MXApplication.get());
                RouterHelper.openUrl(activity, UrlConfig.GOD_APPLY_URL);
                break;
        }
    }

    /**
     * Called after each change to the form: an intro text edit, a zone or tag confirm, a voice
     * upload and an agreement toggle.
     */
    private void onFormChanged() {
    }
}
