/*
 * Lets the user replace a skill's stage and its picture, then submits both for review. The screen
 * starts from a setting bean and a skill model passed as intent extras, and closes at once if
 * either is missing. A picture comes from the camera (request 6) or the gallery picker (request
 * 7), is cropped by UCrop (request 8), shown, and uploaded to OSS; the stage comes from
 * GameStageActivity (request 9). Next is enabled only once both an uploaded URL and a picked stage
 * exist, and submitting calls modifySkillStage and closes the screen on a zero result code.
 */
package com.briladex.play.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.image.ImageSelectActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.ServicePresenter;
import com.briladex.play.corenet.network.respbean.GetSkillSettingRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.model.NameIdModel;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.sdk.session.ScreenConfig;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.utils.FileHashUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

/**
 * Desc: 更新技能阶段
 */
public class UpdateStageActivity extends BaseActivity implements View.OnClickListener {

    private GetSkillSettingRespBean.DataBean settingBean;
    private SkillModel skillModel;
    private ImageView skillPictureView;
    private TextView skillProgressText;
    private Button nextButton;
    private File cameraFile;//拍照文件
    private File cropFile;//裁剪文件
    /**
     * Set only by a successful upload, and required together with selectedStage before Next
     * submits anything.
     */
    private String uploadedImageUrl;//上传后的图片OSS链接
    /**
     * Assigned only from the stage picker result, never from the default stage shown in init.
     */
    private NameIdModel selectedStage;//选择的实力

    @Override
    protected void init() {
        setContentView(R.layout.activity_update_stage);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");

        if (getIntent() != null) {
            // Both extras are required. The setting supplies the initial stage name and picture,
            // and the skill model supplies the skill id used by the stage picker, the OSS key and
            // the submit call.
            settingBean = (GetSkillSettingRespBean.DataBean) getIntent().getSerializableExtra("settingBean");
            skillModel = (SkillModel) getIntent().getSerializableExtra("skillModel");
        }
        if (settingBean == null || skillModel == null) {
            finish();
            return;
        }


        skillProgressText = (TextView)findViewById(R.id.tv_skill_progress);
        nextButton = (Button) findViewById(R.id.skill_btn_next);
        // Stays disabled until the stage result or the upload callback sees both an uploaded image
        // URL and a picked stage.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        skillPictureView = (ImageView) findViewById(R.id.ic_skill_picture);
        findViewById(R.id.lay_skill_picture).setOnClickListener(this);
        findViewById(R.id.lay_skill_progress).setOnClickListener(this);

        //默认值
        if (settingBean.getSkillStage() != null) {
            skillProgressText.setText(settingBean.getSkillStage().getName());
        }
        // The current stage name and image are only displayed. selectedStage and uploadedImageUrl
        // stay null, so the user must pick a stage and upload a new picture before Next is
        // enabled, even to keep the values shown.
        GlideUtils.loadImgFromUrlCenterCrop(this, ImageConfig.ImageLoadConfig.xlargeSize,
                settingBean.getStageUrl(), skillPictureView, R.drawable.icon_profile_default);


    }

    @Override
    protected void onResume() {
        super.onResume();
        this.setStatusBarColor(R.color.white);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results of any request code are ignored, leaving the previous picture, URL and
        // stage untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera wrote into cameraFile, which showImageSourceDialog created before the
                // capture, so its file URI is handed straight to the cropper and data is not read.
                case 6:
                    //拍照
                    startCrop(Uri.fromFile(cameraFile));
                    break;
                case 7:
                    //选择图片
                    if (data != null) {
                        // The picker returns paths in the PathList extra. startImagePicker asks
                        // for one image, so only the first entry is cropped, and an empty list or
                        // a path that FileHashUtils cannot turn into a URI ends the flow without a
                        // message.
                        ArrayList<String> imageFiles = data.getStringArrayListExtra("PathList");
                        if (ListUtils.isNotEmpty(imageFiles)) {
                            Uri cropUri = FileHashUtils.pathToUri(imageFiles.get(0));
                            if (cropUri != null) {
                                startCrop(cropUri);
                            }
                        }
                    }
                    break;
                case 8:
                    //裁剪图片
                    if (data != null) {
                        try {
                            // UCrop wrote its output to cropFile, the destination set in
                            // startCrop, so the preview loads that path and the same file is
                            // uploaded next. Any exception here skips the upload.
                            GlideUtils.loadImgFromUrlCenterCrop(this, ImageConfig.ImageLoadConfig.xlargeSize, cropFile.getAbsolutePath(),
                                    skillPictureView, R.drawable.icon_profile_default);
                            //上传图片
                            uploadImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 9://编辑技能 实力
                    // The picker returns the chosen stage under the same key it was given. Either
                    // this result or the upload may finish last: picking a stage after the upload
                    // succeeded enables Next here, while picking it first leaves enabling to the
                    // upload callback.
                    selectedStage = (NameIdModel) data.getSerializableExtra("briladex.intent.extra.NAMEID_DATA");
                    if (selectedStage != null && !StringUtils.isEmpty(uploadedImageUrl)) {
                        nextButton.setEnabled(true);
                    }
                    if (selectedStage != null) {
                        skillProgressText.setText(selectedStage.getName());
                    }
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_skill_picture) {
            //技能图片
            showImageSourceDialog();
        } else if (v.getId() == R.id.lay_skill_progress) {
            // The current choice, if any, is passed back to the picker together with the skill id.
            Intent intent = new Intent(this, GameStageActivity.class);
            if (selectedStage != null) {
                intent.putExtra("briladex.intent.extra.NAMEID_DATA", selectedStage);
            }
            intent.putExtra("skillId", skillModel.getSkillId());
            startActivityForResult(intent, 9);
        } else if (v.getId() == R.id.skill_btn_next) {
            // These guards repeat the button's enable condition, so a click without both values
            // sends nothing.
            if (StringUtils.isEmpty(uploadedImageUrl)) return;
            if (selectedStage == null) return;
            showBaseLoadingDialog();
            //提交更新
            new ServicePresenter(MXApplication.get())
                    .modifySkillStage(skillModel.getSkillId(), selectedStage.getId(), uploadedImageUrl, new HttpCallback() {
                        @Override
                        public void onSuccess(Object respBean) {
                            handleModifyResult((NoDataRespBean) respBean);
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            dismissBaseLoadingDialog();
                            // A missing error or an empty message falls back to the fixed failure
                            // text, so a toast is shown in either case.
                            if (error == null || StringUtils.isEmpty(error.getMessage())) {
                                ToastUtils.showToast("更新实力信息失败");
                                return;
                            }
                            ToastUtils.showToast(error.getMessage());
                        }

                        // Any non-zero result code is a failure. The server's message is shown
                        // when a body exists, otherwise the fixed text. Only code 0 shows the
                        // review notice and closes the screen.
                        public void handleModifyResult(NoDataRespBean respBean) {
                            dismissBaseLoadingDialog();
                            if (respBean == null || respBean.getResultCode() != 0) {
                                if (respBean != null) {
                                    ToastUtils.showToast(respBean.getMessage());
                                    return;
                                }
                                ToastUtils.showToast("更新实力信息失败");
                                return;
                            }
                            ToastUtils.showToast("更新实力信息成功，审核后才会生效哦");
                            finish();

                        }
                    });

        }
    }


    /**
     * 显示技能图片来源对话框
     */
    private void showImageSourceDialog() {
        // Item 0 is the camera and any other index is the gallery, matching the order of
        // imageMenu. Exceptions while building or showing the dialog are only logged.
        try {
            final String[] imageMenu = new String[]{"拍照", "图库"};
            new AlertDialog.Builder(mContext)
                    .setTitle("选择图片来源")
                    .setItems(imageMenu, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both files are created fresh for every pick, so stale files from an
                            // earlier attempt are never reused. Both are named by the current time
                            // in milliseconds, and the crop file carries a suffix so the two
                            // never share a name.
                            long now = System.currentTimeMillis();
                            cameraFile = new File(StorageUtil2.getFilesDirPath() + now);
                            cropFile = new File(StorageUtil2.getFilesDirPath() + now + "_crop");

                            // new File does not create directories, so mkdirs prepares the folder.
                            // Both files share the same parent, so the second check normally finds
                            // it already present.
                            if (!cameraFile.getParentFile().exists()) {
                                cameraFile.getParentFile().mkdirs();
                            }

                            if (!cropFile.getParentFile().exists()) {
                                cropFile.getParentFile().mkdirs();
                            }

                            // Camera results come back as request 6 and gallery results as 7, the
                            // codes onActivityResult switches on. Both start through
                            // UpdateStagePermissions, which is given the activity and the code.
                            if (which == 0) {
                                //拍照
                                UpdateStagePermissions.takePhotoWithPermission(UpdateStageActivity.this, cameraFile, 6);
                            } else {
                                //选择照片
                                UpdateStagePermissions.pickImageWithPermission(UpdateStageActivity.this, 7);
                            }
                        }
                    })
                    .create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //裁剪图片
    public void startCrop(Uri imageUri) {
        // Crops to a fixed 331:186 frame, with the result bounded by the screen width on both
        // axes. On a 1080 pixel wide screen the width bound applies first, giving about 1080 by
        // 607. cropFile must already be set, which showImageSourceDialog does before either source
        // starts. The result returns as request 8.
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(false);
        UCrop.of(imageUri, Uri.fromFile(cropFile))
                .withAspectRatio(331, 186)
                .withOptions(options)
                .withMaxResultSize(ScreenConfig.displayWidth, ScreenConfig.displayWidth)
                .start(this, 8);
    }

    //上传图片
    private void uploadImage() {
        // The loading dialog opened here is closed in both upload callbacks.
        showBaseLoadingDialog();
        OssUploader mOssUploader = OssUploader.getInstance();
        long uid = UserSettings.getInstance().getUid();
        // The object key is built from the logged-in user's id and the skill id.
        String ossKey = ObjectKeyBuilder.getInstance().userSnapshotPath(uid, skillModel.getSkillId());
        if (cameraFile != null) {
            cameraFile.exists();
        }
        mOssUploader.uploadImage(ossKey, cropFile.getPath(), new com.briladex.play.dialog.callback.StringCallback() {
            @Override
            public void onSuccess(String result) {
                dismissBaseLoadingDialog();
                // The returned string becomes the URL sent on submit. A later failed upload keeps
                // this earlier value.
                uploadedImageUrl = result;
                if (selectedStage != null){
                    nextButton.setEnabled(true);
                }

            }

            @Override
            public void onFailure(String message) {
                dismissBaseLoadingDialog();
                // An empty failure message shows no toast, and uploadedImageUrl and the button
                // keep their previous state.
                if (!StringUtil.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }
            }
        });
    }


    /**
     * 启动拍照
     */
    public void startCapture(File cameraFile, int requestCode) {
        // Asks the camera app to write the photo into cameraFile. From Android 7.0 on, passing a
        // file URI to another app throws FileUriExposedException. A FileProvider content URI under
        // the com.briladex.play.provider authority is used instead, with read and write grants.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(cameraFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, "com.briladex.play.provider", cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 开启图片选择器
     */
    public void startImagePicker(int requestCode) {
        Intent intent = new Intent(this, ImageSelectActivity.class);
        // max 1 limits the picker to a single image, which is why the result handler reads only
        // index 0.
        intent.putExtra("max", 1);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Both denial hooks route to the same ChatRoomNavigator handler.
     */
    @Override
    void showNeverAskAgain() {
        ChatRoomNavigator.onPermissionDenied(this);
    }

    @Override
    void showDenied() {
        ChatRoomNavigator.onPermissionDenied(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Grant results go to UpdateStagePermissions before the base class handles the callback.
        UpdateStagePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }



    @Override
    protected String pageCode() {
        return "mx13";
    }
}
