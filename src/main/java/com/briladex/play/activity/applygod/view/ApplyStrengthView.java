/*
 * Drives the skill-proof step of the apply form hosted by ApplyGodInfoActivity: the user picks an
 * image, crops it, uploads it, and then chooses a stage. Tapping the picture area opens a dialog
 * that sets photoFile and cropFile and starts the camera (request 6) or the gallery (request 7);
 * cropCapturedPhoto or startCrop then opens UCrop (request 8), and uploadSkillPicture sends
 * cropFile to OSS. A successful upload posts message 1 to the handler, which hides the demo
 * picture and shows the stage row. That row opens GameStageActivity (request 9), and
 * handleStageResult stores the chosen stage and enables the next button. setSkillModel must run
 * before an upload or a stage-row tap, because both read skillModel without a null check.
 */
package com.briladex.play.activity.applygod.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.action.skill.SkillAction3250;
import com.briladex.play.action.skill.SkillAction3251;
import com.briladex.play.action.skill.SkillAction3300;
import com.briladex.play.action.skill.SkillAction3301;
import com.briladex.play.action.skill.SkillAction3302;
import com.briladex.play.activity.BigImageActivity;
import com.briladex.play.activity.GameStageActivity;
import com.briladex.play.activity.applygod.ApplyGodInfoActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.nim.uikit.common.util.sys.ScreenUtil;
import com.briladex.play.common.model.SkillModel;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.model.NameIdModel;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.sdk.session.ScreenConfig;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

/**
 * 陪玩技能视图
 *
 */
public class ApplyStrengthView extends RelativeLayout implements View.OnClickListener {

    /**
     * demoPictureLayout starts out showing the sample image and is hidden only after a successful
     * upload, when skillLayout (the stage row) is shown instead.
     */
    private View demoPictureLayout, skillLayout, skillPictureLayout;
    private ImageView demoPicture, skillPicture;
    private Button nextButton;
    private TextView skillText, skillPictureDesc;

    /**
     * The constructor casts its Context, so this view can only be built with an
     * ApplyGodInfoActivity; any other Context throws ClassCastException.
     */
    private ApplyGodInfoActivity activity;

    /**
     * photoFile is the camera's target file and cropFile the UCrop output; both stay null until an
     * item in the source dialog is chosen, so the crop and upload steps depend on that dialog
     * running first.
     */
    private File photoFile, cropFile;
    /**
     * Holds the string the uploader returns on success; it stays null while no upload has
     * succeeded.
     */
    private String skillUrl;
    /**
     * Stage chosen in GameStageActivity; when it is non-null it is also sent back to that activity
     * on the next open.
     */
    private NameIdModel stageModel;
    private SkillModel skillModel;

    /**
     * Built in initView without an explicit Looper, so it runs messages on the looper of the
     * thread that constructed the view, and the visibility switch runs there whatever thread the
     * upload callback uses.
     */
    private Handler handler;

    public String getSkillUrl() {
        return skillUrl;
    }

    public NameIdModel getStageModel() {
        return stageModel;
    }

    public ApplyStrengthView(Context context) {
        this(context, null);
    }

    public ApplyStrengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * A null model is stored but leaves the previous demo image and description on screen.
     */
    public void setSkillModel(SkillModel model) {
        this.skillModel = model;
        if (model != null) {
            GlideUtils.loadImgFromUrl(getContext(), ImageLoadConfig.xlargeSize, model.getSkillExtImg(),demoPicture, R.drawable.icon_profile_default);
            skillPictureDesc.setText(model.getSkillExtDesc());

        }
    }

    private void initView(Context context) {
        this.activity = (ApplyGodInfoActivity) context;
        inflate(context, R.layout.lay_apply_strength, this);

        demoPictureLayout = findViewById(R.id.lay_demo_image);
        skillLayout = this.findViewById(R.id.lay_skill);
        skillText = (TextView) this.findViewById(R.id.tv_skill);
        skillPictureLayout = findViewById(R.id.lay_skill_picture);
        skillPicture = (ImageView) this.findViewById(R.id.ic_skill_picture);
        demoPicture = findViewById(R.id.icon_demo_picture);
        skillPictureDesc = findViewById(R.id.skill_picture_desc);
        nextButton = (Button) this.findViewById(R.id.btn_next);
        // Both boxes are the screen width minus 30dp wide, with a 16:9 height; for example 1080px
        // at density 3 gives 1080 − 90 = 990 wide and (int)(990 × 9 / 16) = 556 high.
        int maxWidth = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(30);
        // The cast assumes lay_skill_picture sits in a LinearLayout in lay_apply_strength; a
        // missing params object leaves the layout's own size in place.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) skillPictureLayout
                .getLayoutParams();
        if (lp != null) {
            lp.width = maxWidth;
            lp.height = (int) (lp.width * 9.0f / 16.0f);
            skillPictureLayout.setLayoutParams(lp);
        }

        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) demoPicture
                .getLayoutParams();
        if (lp2 != null) {
            lp2.width = maxWidth;
            lp2.height = (int) (lp2.width * 9.0f / 16.0f);
            demoPicture.setLayoutParams(lp2);
        }

        skillPictureLayout.setOnClickListener(this);
        demoPicture.setOnClickListener(this);
        skillLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Next stays off until handleStageResult receives a non-null stage.
        nextButton.setEnabled(false);
        nextButton.setClickable(false);

        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Message 1 is only sent by the upload success callback; returning false hands the
                // message on to the Handler's own handleMessage as well.
                if(msg.what == 1){
                    demoPictureLayout.setVisibility(GONE);
                    skillLayout.setVisibility(VISIBLE);

                }
                return false;
            }
        });
    }

    /**
     * Item 0 is the camera and item 1 the gallery; any exception while building or showing the
     * dialog is only printed.
     */
    private void showImageSourceDialog() {
        try {
            String[] items = {"拍照","图库"};
            new AlertDialog.Builder(activity)
                    .setTitle("选择图片来源")
                    .setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            // Both names come from separate currentTimeMillis calls; the crop file
                            // carries a suffix, so the camera output and crop output never share
                            // one path.
                            photoFile = new File(StorageUtil2.getImageCacheDir() + System.currentTimeMillis());
                            cropFile = new File(StorageUtil2.getImageCacheDir() + System.currentTimeMillis() + "_crop");
                            // mkdirs creates the cache directory on first use so the camera and
                            // UCrop can write their files there.
                            if (!photoFile.getParentFile().exists()) {
                                photoFile.getParentFile().mkdirs();
                            }
                            if (!cropFile.getParentFile().exists()) {
                                cropFile.getParentFile().mkdirs();
                            }
                            if (which == 0) {
                                activity.openCamera(photoFile, 6);
                            } else {
                                activity.openGallery(7);
                            }
                        }
                    }).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the photoFile chosen in the source dialog, so it is meant to run only after the camera
     * result for request 6.
     */
    public void cropCapturedPhoto() {
        startCrop(Uri.fromFile(photoFile));
    }


    /**
     * Takes any source Uri, such as a gallery pick, and returns quietly when the Uri is null or no
     * crop file has been prepared.
     */
    public void startCrop(Uri uri) {
        if (uri == null || cropFile == null) {
            return;
        }
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        // Free-style crop lets the user resize the frame in any ratio, and the bottom tool bar is
        // hidden.
        options.setFreeStyleCropEnabled(true);


        // The result is capped to a square of the display width per side, and arrives at the
        // activity under request code 8.
        UCrop.of(uri, Uri.fromFile(cropFile))
                .withOptions(options) // 设置剪切框可动
                .withMaxResultSize(ScreenConfig.displayWidth,
                        ScreenConfig.displayWidth) // 调整最大宽高
                .start(activity, 8);
    }

    /**
     * 上传技能图片
     */
    public void uploadSkillPicture() {
        // Shows the cropped file locally right away, before the upload finishes.
        GlideUtils.loadImgFromFile(activity, cropFile,skillPicture);
        activity.showBaseLoadingDialog();
        OssUploader uploader = OssUploader.getInstance();
        // The object key combines the current user id and the skill id, so skillModel must already
        // be set.
        String objectKey = ObjectKeyBuilder.getInstance().userImagePath(UserSettings.getInstance().getUid(), skillModel.getSkillId());
        if (photoFile != null) {
            photoFile.exists();
        }
        // Both callbacks dismiss the loading dialog shown above and log an analytics event tagged
        // with the skill id and name.
        uploader.uploadImage(objectKey, cropFile.getPath(), new StringCallback() {

            @Override
            public void onSuccess(String obj) {
                activity.dismissBaseLoadingDialog();
                // Storing the URL before sending message 1 means getSkillUrl is already filled
                // when the stage row appears.
                skillUrl = obj;

                handler.sendEmptyMessage(1);

                SkillAction3300 action = new SkillAction3300();
                action.setSkill(skillModel.getSkillId(), skillModel.getSkillName());
                action.onEvent(MXApplication.get());
            }

            @Override
            public void onFailure(String errroMsg) {
                activity.dismissBaseLoadingDialog();
                // An empty failure message shows no toast, but the failure event is still logged.
                if (!StringUtils.isEmpty(errroMsg)) {
                    ToastUtils.showToast(errroMsg);
                }

                SkillAction3301 action = new SkillAction3301();
                action.setSkill(skillModel.getSkillId(), skillModel.getSkillName());
                action.onEvent(MXApplication.get());
            }
        });
    }

    /**
     * 获得阶段信息结果
     *
     * @param data
     */
    public void handleStageResult(Intent data) {
        // Reads the same extra key that the stage-row click writes; when the extra is missing
        // stageModel becomes null and the button and label are left as they were.
        stageModel = (NameIdModel) data.getSerializableExtra("briladex.intent.extra.NAMEID_DATA");
        if (stageModel != null) {
            // Enabled and clickable are both set because initView turned both off.
            nextButton.setEnabled(true);
            nextButton.setClickable(true);

            skillText.setText(stageModel.getName());

            SkillAction3302 action = new SkillAction3302();
            action.setSkill(stageModel.getId(), stageModel.getName());
            action.onEvent(MXApplication.get());
        }
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id; only the four views registered in initView reach
        // here.
        if (v.getId() == R.id.lay_skill_picture) {

            SkillAction3250 action = new SkillAction3250();
            action.onEvent(MXApplication.get());

            showImageSourceDialog();
        }else if(v.getId() == R.id.icon_demo_picture){
            // Taps on the sample image do nothing until setSkillModel has supplied a model.
            if(skillModel == null){
                return;
            }
            SkillAction3251 action = new SkillAction3251();
            action.onEvent(MXApplication.get());

            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(skillModel.getSkillExtImg());
            // Opens the sample image as a one-item list starting at index 0, animated from the
            // tapped view.
            BigImageActivity.launchWithAnimation(v,imageUrls,0);
        } else if (v.getId() == R.id.lay_skill) {
            Intent intent = new Intent(activity, GameStageActivity.class);
            // The current stage is passed back under the key that handleStageResult reads, and the
            // result returns under request code 9.
            if (stageModel != null) {
                intent.putExtra("briladex.intent.extra.NAMEID_DATA", stageModel);
            }
            intent.putExtra("skillId",skillModel.getSkillId());
            activity.startActivityForResult(intent, 9);
        } else if (v.getId() == R.id.btn_next) {
            // Reachable only once a stage is chosen, because the button is disabled until then.
            activity.showAvatarStep();
        }
    }

}
