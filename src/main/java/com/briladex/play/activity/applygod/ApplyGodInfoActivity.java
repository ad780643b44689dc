/*
 * Runs a four-stage application form: one panel view is shown at a time while a row of step icons,
 * labels and connector lines records progress. The SkillModel from the launching intent is handed
 * to three of the panels. Those panels call back into the public methods here to change stage,
 * open the camera or gallery, and submit the form. Image results return through onActivityResult
 * and are routed by request code to the avatar or strength panel. Camera and gallery launches go
 * through ApplyGodPermissions, and a FinishIdentityEvent on the event bus closes the screen.
 */
package com.briladex.play.activity.applygod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.skill.SkillAction3405;
import com.briladex.play.action.skill.SkillMessageAction3406;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.applygod.view.ApplyAvatarView;
import com.briladex.play.activity.applygod.view.ApplyExamineView;
import com.briladex.play.activity.applygod.view.ApplySkillView;
import com.briladex.play.activity.applygod.view.ApplyStrengthView;
import com.briladex.play.activity.image.ImageSelectActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.model.ServerZoneModel;
import com.briladex.play.sdk.event.FinishIdentityEvent;
import com.briladex.play.utils.FileHashUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyGodInfoActivity extends BaseActivity {

    /**
     * Only one of these four panels is visible at a time, because each show*Step method sets the
     * visibility of all four together.
     */
    private ApplyStrengthView strengthView;
    private ApplyAvatarView avatarView;
    private ApplySkillView skillView;
    private ApplyExamineView examineView;

    /**
     * Read once from the "skillModel" intent extra in init and shared with the strength, avatar
     * and skill panels; submitAudit reads its type and ids.
     */
    private SkillModel skillModel;

    private TextView titleView;

    /**
     * Step indicators are only ever switched on, never off. Step 1 keeps its layout state, and
     * each later step selects its icon and label and colours the connector lines on either side of
     * the gap before it.
     */
    private ImageView step1Image;
    private ImageView step2Image;
    private ImageView step3Image;
    private ImageView step4Image;
    private TextView step1Text;
    private TextView step2Text;
    private TextView step3Text;
    private TextView step4Text;
    private View step1RightLine;
    private View step2LeftLine;
    private View step2RightLine;
    private View step3LeftLine;
    private View step3RightLine;
    private View step4LeftLine;


    @Override protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override protected void onPause() {
        super.onPause();
        // The recording calls are delegated to the skill panel when the activity leaves the
        // foreground and when it is destroyed; the null checks keep these callbacks from failing
        // if the field was never set.
        if (skillView != null) skillView.prepareRecord();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (skillView != null) skillView.finishRecord();
    }

    @Override
    protected String pageCode() {
        return "";
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_apply_god_info);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        titleView = (TextView) findViewById(R.id.title);

        step1Image = (ImageView) findViewById(R.id.img_step1);
        step2Image = (ImageView) findViewById(R.id.img_step2);
        step3Image = (ImageView) findViewById(R.id.img_step3);
        step4Image = (ImageView) findViewById(R.id.img_step4);
        step1Text = (TextView) findViewById(R.id.tv_step1);
        step2Text = (TextView) findViewById(R.id.tv_step2);
        step3Text = (TextView) findViewById(R.id.tv_step3);
        step4Text = (TextView) findViewById(R.id.tv_step4);
        step1RightLine = findViewById(R.id.line_right_step1);
        step2LeftLine = findViewById(R.id.line_left_step2);
        step2RightLine = findViewById(R.id.line_right_step2);
        step3LeftLine = findViewById(R.id.line_left_step3);
        step3RightLine = findViewById(R.id.line_right_step3);
        step4LeftLine = findViewById(R.id.line_left_step4);

        strengthView = (ApplyStrengthView) findViewById(R.id.lay_skill_strength);
        avatarView = (ApplyAvatarView) findViewById(R.id.lay_skill_avatar);
        skillView = (ApplySkillView) findViewById(R.id.lay_skill_info);
        examineView = (ApplyExamineView) findViewById(R.id.lay_skill_examine);

        // A missing extra finishes the activity and returns before any panel receives a model, so
        // the panels are never handed null from here.
        skillModel = (SkillModel) getIntent().getSerializableExtra("skillModel");
        if (skillModel == null) {
            finish();
            return;
        }
        strengthView.setSkillModel(skillModel);
        avatarView.setSkillModel(skillModel);
        skillView.setSkillModel(skillModel);

        titleView.setText(this.skillModel.getSkillName());

        // An audit state of 1 opens directly on the final review panel, with every step indicator
        // lit.
        if (this.skillModel.getAuditState() == 1) {
            showExamineStep();
        }
    }

    /**
     * The panels start these activities through openCamera and openGallery with these request
     * codes. Results are acted on only when resultCode is RESULT_OK, except 10001, which posts
     * FinishIdentityEvent for any result; this activity also closes on that event.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1: // capture photo for avatar
                if (resultCode == Activity.RESULT_OK) {
                    this.avatarView.onCameraCaptured();
                }
                break;
            case 2: // pick image from gallery for avatar cropping
                // The picker returns file paths under "PathList". Only the first path is used, and
                // an empty list or a path that gives no Uri drops the result silently.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("PathList");
                    if (!ListUtils.isNotEmpty(result)) break;
                    Uri uri = FileHashUtils.pathToUri(result.get(0));
                    if (uri == null) break;
                    this.avatarView.startCrop(uri);
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Exceptions from the upload are printed and swallowed, so a failed upload
                    // leaves the activity on its current panel.
                    try {
                        this.avatarView.uploadAvatar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10001:
                EventBus.getDefault().post(new FinishIdentityEvent());
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    // capture result
                    this.strengthView.cropCapturedPhoto();
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("PathList");
                    if (!ListUtils.isNotEmpty(result)) break;
                    Uri uri = FileHashUtils.pathToUri(result.get(0));
                    if (uri == null) break;
                    this.strengthView.startCrop(uri);
                }
                break;
            case 8:
                if (resultCode == Activity.RESULT_OK && data != null){
                    try {
                        this.strengthView.uploadSkillPicture();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    this.strengthView.handleStageResult(data);
                }
                break;
            default: break;
        }
    }

    private void setStep2Active() {
        step2Image.setSelected(true);
        step2Text.setSelected(true);
        step1RightLine.setBackgroundColor(0xFFFFDB01);
        step2LeftLine.setBackgroundColor(0xFFFFDB01);
    }

    private void setStep3Active() {
        step3Image.setSelected(true);
        step3Text.setSelected(true);
        step2RightLine.setBackgroundColor(0xFFFFDB01);
        step3LeftLine.setBackgroundColor(0xFFFFDB01);
    }

    private void setStep4Active() {
        step4Image.setSelected(true);
        step4Text.setSelected(true);
        step3RightLine.setBackgroundColor(0xFFFFDB01);
        step4LeftLine.setBackgroundColor(0xFFFFDB01);
    }

    public void showAvatarStep() {
        this.strengthView.setVisibility(View.GONE);
        this.avatarView.setVisibility(View.VISIBLE);
        this.skillView.setVisibility(View.GONE);
        this.examineView.setVisibility(View.GONE);
        setStep2Active();
    }

    /**
     * Earlier steps are lit again along with the current one, so the indicators stay cumulative
     * even when a stage is reached directly, as init does for the review panel.
     */
    public void showSkillStep() {
        this.strengthView.setVisibility(View.GONE);
        this.avatarView.setVisibility(View.GONE);
        this.skillView.setVisibility(View.VISIBLE);
        this.examineView.setVisibility(View.GONE);
        setStep2Active();
        setStep3Active();
    }

    public void showExamineStep() {
        this.strengthView.setVisibility(View.GONE);
        this.avatarView.setVisibility(View.GONE);
        this.skillView.setVisibility(View.GONE);
        this.examineView.setVisibility(View.VISIBLE);
        setStep2Active();
        setStep3Active();
        setStep4Active();
    }

    /**
     * Checks inputs in a fixed order and stops at the first failure with a toast, without
     * contacting the server. The order is: zone model, display name, tag list, region, a link
     * (only when the skill type is 5), introduction text, then the agreement checkbox.
     */
    public void submitAudit(boolean isSelected, ServerZoneModel model,
                            String showName, String url,
                            String region, long price, long tag,
                            String intro, List<Integer> vit) {
        if (model == null) {
            ToastUtils.show("");
            return;
        }
        if (StringUtils.isEmpty(showName)) {
            ToastUtils.show("");
            return;
        }
        if (ListUtils.isEmpty(vit)) {
            ToastUtils.show("请完善技能标签");
            return;
        }
        if (StringUtils.isEmpty(region)) {
            ToastUtils.show("");
            return;
        }
        // For other skill types an empty url is passed into the request as it is.
        if(skillModel.getType() == 5 && StringUtils.isEmpty(url)) {
            ToastUtils.show("请上传作品的链接，如网易云音乐、酷我音乐的链接");
            return;
        }
        if (StringUtils.isEmpty(intro)) {
            ToastUtils.show("请完善文字介绍");
            return;
        }
        if (!isSelected) {
            ToastUtils.show("请勾选大神协议");
            return;
        }
        // A non-zero skillId takes priority; otherwise the model's own id is sent. For example,
        // skillId 0 and id 12 submit 12.
        int skillId;
        if (skillModel.getSkillId() != 0) {
            skillId = skillModel.getSkillId();
        } else {
            skillId = skillModel.getId();
        }

        showBaseLoadingDialog();
        UserPresenter userPresenter = new UserPresenter(this);
        userPresenter.auditGoDest(
                skillId,
                strengthView.getSkillUrl(),
                strengthView.getStageModel().getId(),
                model.getId(),
                showName,
                url,
                region,
                price,
                tag,
                intro,
                vit,
                new HttpCallback() {
                    @Override public void onSuccess(Object object) {
                        NoDataRespBean respBean = (NoDataRespBean) object;
                        dismissBaseLoadingDialog();
                        // Only a non-null response with result code 0 counts as success: it fires
                        // SkillAction3405 with the application context and moves to the review
                        // panel. Anything else fires SkillMessageAction3406, attaching and
                        // toasting the server message when a response exists.
                        if (respBean != null && respBean.getResultCode() == 0) {
                            SkillAction3405 action3405 = new SkillAction3405();
                            action3405.onEvent(MXApplication.get());
                            showExamineStep();
                        } else {
                            SkillMessageAction3406 action3406 = new SkillMessageAction3406();
                            if (respBean != null) {
                                action3406.setMessage(respBean.getMessage());
                                ToastUtils.show(respBean.getMessage());
                            }
                            action3406.onEvent(MXApplication.get());
                        }
                    }

                    // A network failure is reported the same way as a rejected response, and the
                    // user stays on the current panel.
                    @Override public void onFailure(HttpError error) {
                        dismissBaseLoadingDialog();
                        SkillMessageAction3406 action3406 = new SkillMessageAction3406();
                        if (error != null) {
                            action3406.setMessage(error.getMessage());
                            ToastUtils.show(error.getMessage());
                        }
                        action3406.onEvent(MXApplication.get());
                    }
                }
        );
    }

    /**
     * The permission helper either launches at once or stores the request and launches after the
     * permission answer arrives through onRequestPermissionsResult.
     */
    public void openCamera(File file, int code) {
        ApplyGodPermissions.requestCameraCapture(this, file, code);
    }

    public void openGallery(int code) {
        ApplyGodPermissions.requestGalleryPick(this, code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishIdentityEvent(FinishIdentityEvent event) {
        finish();
    }

    public void startCameraCapture(File file, int code) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri capturePath = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            capturePath = FileProvider.getUriForFile(mContext,
                    "com.briladex.play.provider",
                    file);
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturePath);
        startActivityForResult(captureIntent, code);
    }

    public void startGalleryPick(int code) {
        Intent intent = new Intent(this, ImageSelectActivity.class);
        // Limits the picker to one image, which matches onActivityResult reading only the first
        // returned path.
        intent.putExtra("max", 1);
        startActivityForResult(intent, code);
    }

    void showNeverAskAgain() {
        ChatRoomNavigator.showPermissionDenied(this);
    }

    void showDenied() {
        ChatRoomNavigator.showPermissionDenied(this);
    }

    @Override public void onRequestPermissionsResult(int requestCode,
                                                     @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        // Hands the grant results to the helper first, so a granted permission launches the camera
        // or picker straight away.
        ApplyGodPermissions.onPermissionResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //hide keyboard when touch blank area.
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, and the event is always passed to super, so
        // hiding the keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its window
     * rectangle. The comparisons are strict, so a point on an edge counts as outside: left 100 and
     * width 200 give right 300, and x = 300 is outside.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = new int[2];
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard up if it was forced open.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
}
