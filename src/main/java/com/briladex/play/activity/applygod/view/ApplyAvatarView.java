/*
 * Lets the user pick, crop and upload a new avatar as one step of the apply flow. It casts its
 * context to ApplyGodInfoActivity and calls it for the camera, the gallery, the loading dialog and
 * step changes. Tapping the avatar opens a source dialog that creates cameraFile and cropFile.
 * onCameraCaptured and startCrop then run a square UCrop session that writes into cropFile.
 * uploadAvatar sends cropFile to OssUploader, passes the returned URL to
 * UserPresenter.modifyAvatar, and fires one SkillAction event for each outcome, tagged with
 * skillModel.
 */
package com.briladex.play.activity.applygod.view;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briladex.play.R;
import com.briladex.play.action.skill.SkillAction3400;
import com.briladex.play.action.skill.SkillAction3401;
import com.briladex.play.action.skill.SkillAction3402;
import com.briladex.play.action.skill.SkillMessageAction3403;
import com.briladex.play.activity.applygod.ApplyGodInfoActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.ModifyAvatarRespBean;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.sdk.session.ScreenConfig;
import com.briladex.play.ui.recyclerview.GridDivider;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.DensityUtils;
import com.briladex.play.utils.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ApplyAvatarView extends RelativeLayout implements View.OnClickListener{
    /**
     * Set from the constructor's context and shared by every callback for dialogs, camera, gallery
     * and step navigation.
     */
    private ApplyGodInfoActivity activity;
    private ImageView avatarImage;
    private RecyclerView recyclerView;
    private Button nextButton;
    /**
     * Supplies the skill id and name attached to every analytics action in uploadAvatar. It must
     * be set through setSkillModel before an upload finishes, or the callbacks throw
     * NullPointerException.
     */
    private SkillModel skillModel;
    /**
     * URL returned by the OSS upload; the modifyAvatar callback reads it later to redisplay the
     * avatar.
     */
    private String avatarUrl;
    /**
     * Both files are replaced each time a source is chosen in the dialog, so a crop or upload uses
     * the latest pair.
     */
    private File cameraFile;
    private File cropFile;

    public ApplyAvatarView(Context context) {
        this(context, null);
    }

    public ApplyAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setSkillModel(SkillModel skillModel){
        this.skillModel = skillModel;
    }

    private void initView(Context context){
        // The cast throws ClassCastException for any other context, so this view can only be
        // inflated inside ApplyGodInfoActivity.
        activity = (ApplyGodInfoActivity) context;
        inflate(context, R.layout.lay_apply_avatar, this);
        avatarImage = findViewById(R.id.ic_avatar_picture);
        recyclerView = findViewById(R.id.recyclerview);
        nextButton = findViewById(R.id.btn_next);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        // Four columns to match the layout manager, with a 15dp gap converted to pixels for the
        // device density.
        recyclerView.addItemDecoration(new GridDivider(4, DensityUtils.dp2px(getContext(),15.0F), true));
        recyclerView.setAdapter(new AvatarAdapter(context));
        avatarImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // The next button is live from the start, so the user can move on without changing the
        // avatar.
        nextButton.setEnabled(true);
        nextButton.setClickable(true);
        // Shows the currently stored avatar until a new one is uploaded.
        String url = UserSettings.getInstance().getAvatarUrl();
        GlideUtils.loadImgFromUrl(context, url, avatarImage);
    }

    private void showPickSourceDialog(){
        try{
            // Index 0 of this array is the camera choice tested in onClick below; any other index
            // opens the gallery.
            String[] mItems = { "拍照", "图库" };
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("选择图片来源").setItems(mItems, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Both files are named by the current millisecond. The crop file carries a
                    // suffix, so cameraFile and cropFile never share a path.
                    cameraFile = new File(StorageUtil2.getImageCachePath()+ System.currentTimeMillis());
                    cropFile = new File(StorageUtil2.getImageCachePath()+ System.currentTimeMillis() + "_crop");
                    // Creates the cache directory on first use so the camera and UCrop have
                    // somewhere to write.
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    if(!cropFile.getParentFile().exists()){
                        cropFile.getParentFile().mkdirs();
                    }
                    if (which == 0) {
                        // The camera writes into cameraFile. onCameraCaptured later crops from
                        // cameraFile, so any change to either side must keep the two paths
                        // agreeing.
                        activity.openCamera(cameraFile, 1);
                    } else {
                        // No target file is passed for a gallery pick; cropFile still receives the
                        // crop output.
                        activity.openGallery(2);
                    }
                }
            });
            builder.create().show();
        } catch (Exception ex) {
            // A failure building or showing the dialog is only logged, and the avatar stays
            // unchanged.
            ex.printStackTrace();
        }
    }

    /**
     * Crops the photo the camera wrote into cameraFile. The source dialog must have run first,
     * since cameraFile is null until then.
     */
    public void onCameraCaptured(){
        Uri croppedFileUri = Uri.fromFile(cameraFile);
        startCrop(croppedFileUri);
    }

    /**
     * Crops any source Uri into cropFile as a 1:1 square, with UCrop's bottom controls hidden.
     */
    public void startCrop(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        Uri croppedFileUri = Uri.fromFile(cropFile);
        // Caps the output at the screen width on both sides; on a 1080-pixel-wide screen the crop
        // is at most 1080 by 1080.
        UCrop.of(uri, croppedFileUri)
                .withAspectRatio(1.f, 1.f)
                .withOptions(options)
                .withMaxResultSize(ScreenConfig.displayWidth, ScreenConfig.displayWidth)
                .start(activity, 3);
    }

    /**
     * Shows the local crop at once, uploads it, then registers the uploaded URL with the server.
     * The loading dialog is shown here and dismissed on every callback path.
     */
    public void uploadAvatar() {
        GlideUtils.loadImgFromLocal(activity,cropFile.getAbsolutePath(),avatarImage);
        //上传
        activity.showBaseLoadingDialog();
        OssUploader uploader = OssUploader.getInstance();
        // The object key is built from the current user's uid, so each upload targets that user's
        // avatar path.
        String objectKey = ObjectKeyBuilder.getInstance().userAvatarPath(UserSettings.getInstance().getUid());
        if (cameraFile != null) {
            cameraFile.exists();
        }
        // Uploads the cropped image, not the camera original.
        uploader.uploadImage(objectKey,
                cropFile.getPath(),
                new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        // The dialog is closed before modifyAvatar starts, and closed again when
                        // that call answers.
                        activity.dismissBaseLoadingDialog();
                        avatarUrl = s;
                        // Action 3400 marks a finished upload, before the server has accepted the
                        // new avatar.
                        SkillAction3400 skillAction3400 = new SkillAction3400();
                        skillAction3400.setSkill(skillModel.getSkillId(),skillModel.getSkillName());
                        skillAction3400.onEvent(MXApplication.get());
                        UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
                        userPresenter.modifyAvatar(avatarUrl, new HttpCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                ModifyAvatarRespBean respBean = (ModifyAvatarRespBean) object;
                                handleModifyAvatarResult(respBean);
                            }

                            private void handleModifyAvatarResult(ModifyAvatarRespBean respBean) {
                                activity.dismissBaseLoadingDialog();
                                // Redisplays the avatar from the uploaded URL whatever the server
                                // answered, passing icon_avatar to Glide.
                                GlideUtils.loadImgFromUrl(MXApplication.get(),avatarUrl,avatarImage,R.drawable.icon_avatar);
                                // A null body, a nonzero result code or missing data each counts
                                // as failure. For example, result code 0 with no data still takes
                                // this branch.
                                if(respBean == null || respBean.getResultCode()!= 0
                                        || !respBean.hasData()){
                                    // The toast needs the server message, so a null body gets no
                                    // toast, only the event.
                                    if(respBean != null){
                                        ToastUtils.showToast(respBean.getMessage());
                                    }
                                    SkillMessageAction3403 skillMessageAction3403 = new SkillMessageAction3403();
                                    skillMessageAction3403.setSkill(skillModel.getSkillId(),skillModel.getSkillName());
                                    if(respBean != null){
                                        skillMessageAction3403.setMessage(respBean.getMessage());
                                    }
                                    skillMessageAction3403.onEvent(MXApplication.get());
                                }else{
                                    // Stores the URL from the server's response rather than
                                    // avatarUrl, so later screens load whatever the server kept.
                                    UserSettings.getInstance().setAvatarUrl(respBean.getData().getAvatarUrl());
                                    // Action 3402 marks a fully accepted avatar change.
                                    SkillAction3402 skillAction3402 = new SkillAction3402();
                                    skillAction3402.setSkill(skillModel.getSkillId(),skillModel.getSkillName());
                                    skillAction3402.onEvent(MXApplication.get());
                                }
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                activity.dismissBaseLoadingDialog();
                                ToastUtils.showToast("修改头像失败");
                                // Transport failures report through the same 3403 action as
                                // rejected responses, carrying the error message when there is
                                // one.
                                SkillMessageAction3403 skillMessageAction3403 = new SkillMessageAction3403();
                                skillMessageAction3403.setSkill(skillModel.getSkillId(),skillModel.getSkillName());
                                if(error!= null){
                                    skillMessageAction3403.setMessage(error.getMessage());
                                }
                                skillMessageAction3403.onEvent(MXApplication.get());
                            }
                        });
                    }

                    @Override
                    public void onFailure(String s) {
                        activity.dismissBaseLoadingDialog();
                        ToastUtils.showToast("修改头像失败");
                        // Action 3401 marks a failed OSS upload; modifyAvatar is never called in
                        // that case.
                        SkillAction3401 skillAction3401 = new SkillAction3401();
                        skillAction3401.setSkill(skillModel.getSkillId(),skillModel.getSkillName());
                        skillAction3401.onEvent(MXApplication.get());
                    }
                }
                );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ic_avatar_picture:
                showPickSourceDialog();
                break;
            case R.id.btn_next:
                // Moves on to the skill step without checking whether an upload happened or
                // succeeded.
                activity.showSkillStep();
                break;
            default:
                break;
        }
    }

}
