/*
 * Lets the current user view and edit their profile: avatar, nickname, gender, age, interest tags,
 * career, region, the pyp text, the CP description and up to five vivid pictures, with a
 * completeness score out of 100. Every tap lands in one onClick, which opens either a dialog or a
 * child activity. The interest, region and CP screens report back through callbacks passed to
 * startActivityForResult, while career, camera, picker and crop results arrive as fixed request
 * codes in onActivityResult. Both image flows run the same chain: a source dialog, the camera or a
 * picker, a UCrop step, an OssUploader upload, then a UserPresenter call that records the uploaded
 * URL. The vividUrls list, currentPictureIndex and the File fields carry state between those
 * steps, and onResume rereads every shown value from UserSettings and MXApplication.
 */
package com.briladex.play.activity.profile.edit;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.CarrersActivity;
import com.briladex.play.activity.image.ImageSelectActivity;
import com.briladex.play.activity.interest.ModifyInterestActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.city.AreasActivity;
import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.common.model.VividUrlsModel;
import com.briladex.play.common.util.ImageConfig;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.ModifyAvatarRespBean;
import com.briladex.play.corenet.network.respbean.ModifyViviPicRespBean;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.fend.cp.CpSetActivity;
import com.briladex.play.fend.cp.network.CpPresenter;
import com.briladex.play.fend.cp.network.CpRespBean;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.sdk.session.ScreenConfig;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.FileHashUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.NumericUtils;
import com.briladex.play.utils.RequestCodes;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.UserInfoUpdater;
import com.briladex.play.utils.text.TextUtil;
import com.briladex.play.view.CircleImageView;
import com.briladex.play.view.stripeprogressbar.StripeProgressBar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the click listener for all fourteen tappable rows and picture slots, so one onClick
 * routes each of them by view id.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Target slot (0 to 4) for the next vivid picture. Each showPictureNOptions method sets it
     * before it opens showVividPickDialog. Request code 17 reads it to pick which ImageView shows
     * the local preview, and uploadVividPic reads it to choose between appending (index not below
     * the list size) and replacing the existing entry.
     */
    private int currentPictureIndex = 0;

    /**
     * Its width is set in init rather than taken from the layout.
     */
    private StripeProgressBar progressBar;
    /**
     * Shows the "完善度" (completeness) percentage that updateCompleteness writes.
     */
    private TextView completenessText;
    /**
     * Filled from the server's avatar-change tips, or from the fixed fallback text in
     * fetchAvatarChangeStatus.
     */
    private TextView tipText;
    private TextView nicknameText;
    private TextView carrerText;
    private TextView interestText;
    private TextView ageText;
    private TextView picturesCountText;
    private TextView genderText;
    private TextView pypText;
    private CircleImageView avatarImage;
    private ImageView picture1View;
    private ImageView picture2View;
    private ImageView picture3View;
    private ImageView picture4View;
    private ImageView picture5View;
    private TextView areasText;

    /**
     * Null until checkAvatarChange succeeds; its tips fill the tip line.
     */
    private AvatarChangeRespBean.DataBean avatarChangeData;

    /**
     * URL string returned by the avatar upload. It is loaded into avatarImage at once and sent to
     * modifyAvatar.
     */
    private String avatarUrl;
    /**
     * URL string returned by the vivid picture upload, sent to addVividPic or modifyVividPic
     * depending on currentPictureIndex.
     */
    private String vividUploadUrl;

    /**
     * Pictures in display order; element i is drawn in slot i+1. It is reassigned from
     * MXApplication on every onResume, and each successful add, replace or delete hands it back
     * through setVividUrlsModels.
     */
    private ArrayList<VividUrlsModel> vividUrls;

    /**
     * UCrop output for a vivid picture. uploadVividPic sends it when it exists, otherwise the raw
     * camera file.
     */
    private File vividFile;
    /**
     * UCrop output for the avatar. Its name is the camera file's timestamp pattern plus "_crop",
     * so the two files never share a name.
     */
    private File avatarFile;
    /**
     * Raw camera output for the avatar. Request code 3 crops from it, and uploadAvatar falls back
     * to it when the crop file is missing.
     */
    private File cameraPhotoFile;
    /**
     * Raw camera output for a vivid picture, read back under request code 9.
     */
    private File vividCameraFile;
    private TextView cpDescText;

    /**
     * Builds the screen once. The profile values themselves are filled in onResume, which runs
     * after this.
     */
    @Override
    protected void init() {
        setContentView(R.layout.activity_edit_profile);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        progressBar = (StripeProgressBar) findViewById(R.id.progress_bar);
        RelativeLayout.LayoutParams progressBarLayoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
        // Stretches the bar to the screen width less 20dp. For example, if 20dp converts to 60px
        // on a 1080px-wide screen, the bar becomes 1020px wide.
        progressBarLayoutParams.width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 20.0F);
        progressBar.setLayoutParams(progressBarLayoutParams);
        completenessText = (TextView) findViewById(R.id.tv_degree);
        tipText = (TextView) findViewById(R.id.tv_tip);
        nicknameText = (TextView) findViewById(R.id.input_tv);
        genderText = (TextView) findViewById(R.id.tv_gender);
        ageText = (TextView) findViewById(R.id.age_tv);
        pypText = (TextView) findViewById(R.id.pyp_tv);
        areasText = (TextView) findViewById(R.id.tv_areas);
        carrerText = (TextView) findViewById(R.id.carrer_tv);
        interestText = (TextView) findViewById(R.id.like_tv);
        picturesCountText = (TextView) findViewById(R.id.pictures_progress);
        avatarImage = (CircleImageView) findViewById(R.id.avatar_iv);
        cpDescText = (TextView) findViewById(R.id.tv_cp_desc);
        picture1View = (ImageView) findViewById(R.id.pictures_1);
        picture2View = (ImageView) findViewById(R.id.pictures_2);
        picture3View = (ImageView) findViewById(R.id.pictures_3);
        picture4View = (ImageView) findViewById(R.id.pictures_4);
        picture5View = (ImageView) findViewById(R.id.pictures_5);

        // Each row and each of the five picture views sends its clicks to this activity's onClick.
        findViewById(R.id.lay_nickname).setOnClickListener(this);
        findViewById(R.id.lay_age).setOnClickListener(this);
        findViewById(R.id.lay_like).setOnClickListener(this);
        findViewById(R.id.lay_carrer).setOnClickListener(this);
        findViewById(R.id.lay_avatar).setOnClickListener(this);
        findViewById(R.id.pictures_1).setOnClickListener(this);
        findViewById(R.id.pictures_2).setOnClickListener(this);
        findViewById(R.id.pictures_3).setOnClickListener(this);
        findViewById(R.id.pictures_4).setOnClickListener(this);
        findViewById(R.id.pictures_5).setOnClickListener(this);
        findViewById(R.id.lay_pyp).setOnClickListener(this);
        findViewById(R.id.lay_areas).setOnClickListener(this);
        findViewById(R.id.lay_gender).setOnClickListener(this);
        findViewById(R.id.lay_cp).setOnClickListener(this);

        // Shows the cached avatar URL at once, with the default icon as placeholder, before any
        // network result arrives.
        GlideUtils.loadImgFromUrl(this, UserSettings.getInstance().getAvatarUrl(), avatarImage, R.drawable.icon_avatar);

        // The two requests run at the same time. Only the avatar-change request shows the loading
        // dialog, and its success path also refreshes the completeness score.
        fetchAvatarChangeStatus();
        loadCpDesc();
    }

    /**
     * Asks the server whether and when the avatar may change and puts the answer in the tip line.
     * It also runs again after a successful avatar change, so the tip reflects the new limit.
     */
    private void fetchAvatarChangeStatus() {
        // Both onSuccess and onFailure dismiss this dialog. A success with a non-zero result code
        // dismisses it too and leaves the tip and score unchanged.
        showBaseLoadingDialog();
        HttpCallback callback = new HttpCallback<AvatarChangeRespBean>() {
            @Override
            public void onSuccess(AvatarChangeRespBean response) {
                onAvatarChangeChecked(response);
            }

            // Called only from onSuccess above. A null body or a non-zero result code is ignored
            // apart from closing the dialog.
            public void onAvatarChangeChecked(AvatarChangeRespBean resp) {
                dismissBaseLoadingDialog();
                if (resp != null && resp.getResultCode() == 0) {
                    avatarChangeData = resp.getData();
                    if (avatarChangeData != null && !StringUtils.isEmpty(avatarChangeData.getTips())) {
                        tipText.setText(avatarChangeData.getTips());
                    } else {
                        // Fallback used when the data or its tips string is empty; the text says
                        // the avatar can change once every 3 days.
                        tipText.setText("头像3天只能修改1次");
                    }
                    // Recomputed here because this callback can finish after onResume has already
                    // drawn the score.
                    updateCompleteness();
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
            }
        };

        UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
        userPresenter.checkAvatarChange(callback);
    }

    /**
     * Loads the CP text for the current user id. It runs from init and again when CpSetActivity
     * returns RESULT_OK.
     */
    private void loadCpDesc() {
        new CpPresenter().fetchCpUser(UserSettings.getInstance().getUserId(), new HttpCallback<CpRespBean>() {
            @Override
            public void onSuccess(CpRespBean response) {
                onCpInfoLoaded(response);
            }

            public void onCpInfoLoaded(CpRespBean response) {
                // The text is replaced only on a zero result code with data present. Failures are
                // silent, so the previous text stays on screen.
                if (response != null && response.getResultCode() == 0 && response.getData() != null) {
                    cpDescText.setText(response.getData().getContent());
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }

    /**
     * Adds fixed weights for each filled field: 20 each for avatar, custom nickname and at least
     * one vivid picture, and 10 each for pyp, age, interests and career, so the maximum is 100.
     * For example, an avatar, a custom nickname and an age give 50%. Gender, region and CP are not
     * scored. Career and interests are edited in other activities, and returning from them runs
     * onResume, which calls this again.
     */
    private void updateCompleteness() {
        int percent = 0;
        // 头像: counted once the user has replaced the default one.
        if (UserSettings.getInstance().hasAvatar()) {
            percent += 20;
        }
        // 昵称
        if (hasCustomNickname()) {
            percent += 20;
        }
        // 形象照
        if (ListUtils.isNotEmpty(vividUrls)) {
            percent += 20;
        }

        // The pyp text counts once it is non-empty.
        if (!StringUtils.isEmpty(UserSettings.getInstance().getPyp())) {
            percent += 10;
        }

        if (!StringUtils.isEmpty(UserSettings.getInstance().getAge())) {
            percent += 10;
        }

        // Uses the interest list held by MXApplication, the same list onResume joins into
        // interestText.
        if (ListUtils.isNotEmpty(MXApplication.get().getInterestModels())) {
            percent += 10;
        }

        if (!StringUtils.isEmpty(UserSettings.getInstance().getCareer())) {
            percent += 10;
        }

        // The bar's max is reset to 100 on every call so the percentage maps directly onto
        // progress.
        completenessText.setText("完善度：" + percent + "%");
        progressBar.setMax(100);
        progressBar.setProgress(percent);
    }

    /**
     * Treats an empty nickname, or one that is "游客" (guest) plus a numeric remainder, as not
     * customised. For example, "游客12345" gives "12345", which is numeric, so the result is false,
     * while "游客小明" gives true. String.replace removes every "游客", so "游客12游客3" also reduces to
     * "123" and gives false.
     */
    private boolean hasCustomNickname() {
        if (StringUtils.isEmpty(UserSettings.getInstance().getNickname())) {
            return false;
        } else if (UserSettings.getInstance().getNickname().startsWith("游客") && NumericUtils.isNumeric(UserSettings.getInstance().getNickname().replace("游客", ""))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the first min(count, 5) pictures in order, plus one "add" tile in the next slot while
     * count is below 5, and hides the rest. For example, count 2 loads slots 1 and 2, puts the add
     * icon in slot 3 and hides slots 4 and 5. Five or more pictures fill all five slots with no
     * add tile, and entries past the fifth are not shown.
     */
    private void refreshVividPics(ArrayList<VividUrlsModel> urls) {
        int count = ListUtils.size(urls);

        // With no pictures, only slot 1 stays visible, as the add tile.
        if (count == 0) {
            picture1View.setImageResource(R.drawable.icon_picture_add);
            picture1View.setVisibility(View.VISIBLE);
            picture2View.setVisibility(View.GONE);
            picture3View.setVisibility(View.GONE);
            picture4View.setVisibility(View.GONE);
            picture5View.setVisibility(View.GONE);
            return;
        }

        RequestOptions requestOptions = new RequestOptions();
        // Skipping the memory cache makes every refresh decode again from the disk cache or the
        // network, so a slot never reuses a bitmap decoded for an earlier list. RGB_565 uses 2
        // bytes per pixel instead of ARGB_8888's 4.
        requestOptions.skipMemoryCache(true);
        requestOptions.placeholder(R.drawable.icon_profile_default);
        requestOptions.format(DecodeFormat.PREFER_RGB_565);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

        if (count == 1) {
            VividUrlsModel model0 = ListUtils.get(urls, 0);
            picture1View.setVisibility(View.VISIBLE);
            picture2View.setVisibility(View.VISIBLE);
            picture3View.setVisibility(View.GONE);
            picture4View.setVisibility(View.GONE);
            picture5View.setVisibility(View.GONE);

            GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model0.getUrl(), picture1View, requestOptions);
            picture2View.setImageResource(R.drawable.icon_picture_add);
            return;
        }

        if (count == 2) {
            VividUrlsModel model0 = ListUtils.get(urls, 0);
            VividUrlsModel model1 = ListUtils.get(urls, 1);

            picture1View.setVisibility(View.VISIBLE);
            picture2View.setVisibility(View.VISIBLE);
            picture3View.setVisibility(View.VISIBLE);
            picture4View.setVisibility(View.GONE);
            picture5View.setVisibility(View.GONE);

            GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model0.getUrl(), picture1View, requestOptions);
            GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model1.getUrl(), picture2View, requestOptions);
            picture3View.setImageResource(R.drawable.icon_picture_add);
            return;
        }

        if (count == 3) {
            VividUrlsModel model0 = ListUtils.get(urls, 0);
            VividUrlsModel model1 = ListUtils.get(urls, 1);
            VividUrlsModel model2 = ListUtils.get(urls, 2);

            picture1View.setVisibility(View.VISIBLE);
            picture2View.setVisibility(View.VISIBLE);
            picture3View.setVisibility(View.VISIBLE);
            picture4View.setVisibility(View.VISIBLE);
            picture5View.setVisibility(View.GONE);

            GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model0.getUrl(), picture1View, requestOptions);
            GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model1.getUrl(), picture2View, requestOptions);
            GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model2.getUrl(), picture3View, requestOptions);
            picture4View.setImageResource(R.drawable.icon_picture_add);

            return;
        }

        if (count == 4) {
            VividUrlsModel model0 = ListUtils.get(urls, 0);
            VividUrlsModel model1 = ListUtils.get(urls, 1);
            VividUrlsModel model2 = ListUtils.get(urls, 2);
            VividUrlsModel model3 = ListUtils.get(urls, 3);

            picture1View.setVisibility(View.VISIBLE);
            picture2View.setVisibility(View.VISIBLE);
            picture3View.setVisibility(View.VISIBLE);
            picture4View.setVisibility(View.VISIBLE);
            picture5View.setVisibility(View.VISIBLE);

            GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model0.getUrl(), picture1View, requestOptions);
            GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model1.getUrl(), picture2View, requestOptions);
            GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model2.getUrl(), picture3View, requestOptions);
            GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model3.getUrl(), picture4View, requestOptions);
            picture5View.setImageResource(R.drawable.icon_picture_add);

            return;
        }

        // Reached for five or more entries; indices 0 to 4 are drawn and any later entries are
        // not.
        VividUrlsModel model0 = ListUtils.get(urls, 0);
        VividUrlsModel model1 = ListUtils.get(urls, 1);
        VividUrlsModel model2 = ListUtils.get(urls, 2);
        VividUrlsModel model3 = ListUtils.get(urls, 3);
        VividUrlsModel model4 = ListUtils.get(urls, 4);

        picture1View.setVisibility(View.VISIBLE);
        picture2View.setVisibility(View.VISIBLE);
        picture3View.setVisibility(View.VISIBLE);
        picture4View.setVisibility(View.VISIBLE);
        picture5View.setVisibility(View.VISIBLE);

        GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model0.getUrl(), picture1View, requestOptions);
        GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model1.getUrl(), picture2View, requestOptions);
        GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model2.getUrl(), picture3View, requestOptions);
        GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model3.getUrl(), picture4View, requestOptions);
        GlideUtils.loadImgFromUrl(mContext, ImageConfig.ImageLoadConfig.smallSize, model4.getUrl(), picture5View, requestOptions);
    }

    /**
     * Lets the user take an avatar with the camera (item 0) or choose one from the gallery (item
     * 1). The choice sets the file fields the later crop and upload steps read.
     */
    private void showAvatarPickDialog() {
        try {
            final CharSequence[] items = new CharSequence[2];
            items[0] = "拍照";
            items[1] = "图库";

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("选择图片来源").setItems(items, (dialog, which) -> {

                // Fresh timestamped names are made on every choice, so an older capture or crop is
                // never reused by accident. The parent directories are created first because the
                // camera and UCrop write into them.
                cameraPhotoFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis());
                avatarFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis() + "_crop");
                if (!cameraPhotoFile.getParentFile().exists()) {
                    cameraPhotoFile.getParentFile().mkdirs();
                }
                if (!avatarFile.getParentFile().exists()) {
                    avatarFile.getParentFile().mkdirs();
                }

                // Inside the lambda, "this" is the activity, not the dialog listener. Code 3 later
                // crops cameraPhotoFile; code 4 expects the picker's "PathList" extra with a limit
                // of 1 image.
                if (which == 0) {
                    EditProfilePermissions.uploadFileWithPermissionCheck(this, cameraPhotoFile, 3);
                } else {
                    EditProfilePermissions.pickImageWithPermissionCheck(this, 1, 4);
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same source dialog as the avatar one, but it writes the vivid file fields and uses codes 9
     * and 16. It does not touch currentPictureIndex, so callers must set that slot before calling
     * it.
     */
    private void showVividPickDialog() {
        try {
            final CharSequence[] items = new CharSequence[2];
            items[0] = "拍照";
            items[1] = "图库";

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("选择图片来源").setItems(items, (dialog, which) -> {

                vividCameraFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis());
                vividFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis() + "_crop");
                if (!vividCameraFile.getParentFile().exists()) {
                    vividCameraFile.getParentFile().mkdirs();
                }
                if (!vividFile.getParentFile().exists()) {
                    vividFile.getParentFile().mkdirs();
                }

                if (which == 0) {
                    // Code 9 later crops vividCameraFile; code 16 reads the first path from the
                    // picker's result.
                    EditProfilePermissions.uploadFileWithPermissionCheck(this, vividCameraFile, 9);
                } else {
                    EditProfilePermissions.pickImageWithPermissionCheck(this, 1, 16);
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives the image chains by request code. Avatar: 3 (camera) or 4 (picker) leads to
     * cropAvatar, which returns as 5 and then uploads. Vivid: 9 or 16 leads to cropVividPic, which
     * returns as 17, shows a preview and uploads. Code 8 carries the chosen career. Results other
     * than RESULT_OK skip the switch entirely, and every result still reaches super afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // The camera returns no data here; the photo is already in the file named when
                    // the dialog choice was made.
                    Uri uri = Uri.fromFile(cameraPhotoFile);
                    cropAvatar(uri);
                    break;
                case 4:
                    if (data != null) {
                        // Only the first selected path is used, matching the limit of 1 passed to
                        // the picker.
                        ArrayList<String> imgs = data.getStringArrayListExtra("PathList");
                        if (ListUtils.isNotEmpty(imgs)) {
                            Uri imgUri = FileHashUtils.getFileUri(imgs.get(0));
                            if (imgUri != null) {
                                cropAvatar(imgUri);
                            }
                        }
                    }
                    break;
                // UCrop has already written avatarFile. uploadAvatar reads the file fields, not
                // the returned intent, which is only checked for null.
                case 5:
                    if (data != null) {
                        try {
                            uploadAvatar();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 8:
                    // The career name comes from the "briladex.intent.extra.CARRER" extra, and an
                    // empty value leaves the current text in place.
                    String carrers = data.getStringExtra("briladex.intent.extra.CARRER");
                    if (!StringUtils.isEmpty(carrers)) {
                        carrerText.setText(carrers);
                    }
                    break;
                case 9:
                    Uri vUri = Uri.fromFile(vividCameraFile);
                    cropVividPic(vUri);
                    break;
                case 16:
                    if (data != null) {
                        ArrayList<String> imgs = data.getStringArrayListExtra("PathList");
                        if (ListUtils.isNotEmpty(imgs)) {
                            Uri imgUri = FileHashUtils.getFileUri(imgs.get(0));
                            if (imgUri != null) {
                                cropVividPic(imgUri);
                            }
                        }
                    }

                    break;
                // Shows the cropped file in the slot being edited right away, before the upload
                // finishes. A currentPictureIndex outside 0 to 4 shows no preview but still
                // uploads.
                case 17:
                    if (data != null) {
                        try {
                            if (currentPictureIndex == 0) {
                                GlideUtils.loadImgFromLocal(this, vividFile.getAbsolutePath(), picture1View);
                            } else if (currentPictureIndex == 1) {
                                GlideUtils.loadImgFromLocal(this, vividFile.getAbsolutePath(), picture2View);
                            } else if (currentPictureIndex == 2) {
                                GlideUtils.loadImgFromLocal(this, vividFile.getAbsolutePath(), picture3View);
                            } else if (currentPictureIndex == 3) {
                                GlideUtils.loadImgFromLocal(this, vividFile.getAbsolutePath(), picture4View);
                            } else if (currentPictureIndex == 4) {
                                GlideUtils.loadImgFromLocal(this, vividFile.getAbsolutePath(), picture5View);
                            }

                            uploadVividPic();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Crops a vivid picture with a free-form frame into vividFile, capped at displayWidth on each
     * side, and returns under code 17.
     */
    public void cropVividPic(Uri sourceUri) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        UCrop.of(sourceUri, Uri.fromFile(vividFile))
                .withOptions(options)
                .withMaxResultSize(ScreenConfig.displayWidth, ScreenConfig.displayWidth)
                .start(this, 17);
    }

    /**
     * Crops the avatar to a 1:1 square into avatarFile, capped at displayWidth on each side, and
     * returns under code 5.
     */
    public void cropAvatar(Uri sourceUri) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        UCrop.of(sourceUri, Uri.fromFile(avatarFile))
                .withAspectRatio(1.0F, 1.0F)
                .withOptions(options)
                .withMaxResultSize(ScreenConfig.displayWidth, ScreenConfig.displayWidth)
                .start(this, 5);
    }

    /**
     * Uploads the cropped avatar (or the raw camera file if no crop exists) to the object key
     * userAvatarPath gives for this user id. It then registers the returned URL with modifyAvatar.
     */
    private void uploadAvatar() {
        showBaseLoadingDialog();
        String filePath = ObjectKeyBuilder.getInstance().userAvatarPath(UserSettings.getInstance().getUserId());
        OssUploader.getInstance().uploadImage(filePath, (avatarFile != null && avatarFile.exists()) ? avatarFile.getPath() : cameraPhotoFile.getPath(), new StringCallback() {
            @Override
            public void onSuccess(String result) {
                // The loading dialog closes as soon as the file upload ends, so the modifyAvatar
                // request that follows runs without it.
                dismissBaseLoadingDialog();
                avatarUrl = result;
                UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
                HttpCallback callback = new HttpCallback<ModifyAvatarRespBean>() {
                    @Override
                    public void onSuccess(ModifyAvatarRespBean response) {
                        onAvatarModified(response);
                    }

                    public void onAvatarModified(ModifyAvatarRespBean resp) {
                        dismissBaseLoadingDialog();
                        if (resp != null && resp.getResultCode() == 0 && resp.hasData()) {
                            // The view loads the uploaded URL, while UserSettings stores the URL
                            // the server sends back. The tip is then fetched again and user info
                            // is synced.
                            GlideUtils.loadImgFromUrl(MXApplication.get(), avatarUrl, avatarImage, R.drawable.icon_avatar);
                            UserSettings.getInstance().setAvatarUrl(resp.getData().getAvatarUrl());
                            UserSettings.getInstance().setAvatarModified(true);
                            fetchAvatarChangeStatus();
                            UserInfoUpdater.getInstance().syncUserInfo();
                        } else if (resp != null) {
                            ToastUtils.showToast(resp.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        dismissBaseLoadingDialog();
                        // The toast text means "failed to change avatar".
                        ToastUtils.showToast("修改头像失败");
                    }
                };
                userPresenter.modifyAvatar(avatarUrl, callback);
            }

            @Override
            public void onFailure(String msg) {
                dismissBaseLoadingDialog();
                // An upload failure shows its message only when it is non-empty.
                if (!TextUtil.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Uploads the vivid picture to the key from userVideoPath for this user id. Using
     * currentPictureIndex, it then either appends a new entry or replaces an existing one. For
     * example, with three pictures, tapping slot 4 (index 3) appends, and tapping slot 2 (index 1)
     * replaces the entry with index 1 by its id.
     */
    private void uploadVividPic() {
        showBaseLoadingDialog();
        String filePath = ObjectKeyBuilder.getInstance().userVideoPath(UserSettings.getInstance().getUserId());
        OssUploader.getInstance().uploadImage(filePath, (vividFile != null && vividFile.exists()) ? vividFile.getPath() : vividCameraFile.getPath(), new StringCallback() {
            @Override
            public void onSuccess(String result) {
                dismissBaseLoadingDialog();
                vividUploadUrl = result;

                // An index not below the size means the user tapped the add tile, so the server is
                // asked to add at that position.
                if (currentPictureIndex >= vividUrls.size()) {
                    UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
                    HttpCallback callback = new HttpCallback<ModifyViviPicRespBean>() {
                        @Override
                        public void onSuccess(ModifyViviPicRespBean response) {
                            onVividPicAdded(response);
                        }

                        public void onVividPicAdded(ModifyViviPicRespBean resp) {
                            dismissBaseLoadingDialog();
                            if (resp != null && resp.getResultCode() == 0 && resp.hasData()) {
                                VividUrlsModel vividUrlsModel = new VividUrlsModel();
                                vividUrlsModel.setId(resp.getData().getId());
                                vividUrlsModel.setUrl(resp.getData().getUrl());
                                // The new entry goes on the end of the list, then the list is
                                // written back to MXApplication and the grid and count are
                                // redrawn.
                                vividUrls.add(vividUrlsModel);
                                MXApplication.get().setVividUrlsModels(vividUrls);
                                refreshVividPics(vividUrls);
                                picturesCountText.setText(String.valueOf(vividUrls.size()));
                                // The toast says the upload was submitted and will be shown to
                                // users once review passes.
                                ToastUtils.showToast("提交成功，审核通过之后才可对用户展示哟~");
                            }
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            dismissBaseLoadingDialog();
                        }
                    };
                    userPresenter.addVividPic(currentPictureIndex, vividUploadUrl, callback);
                } else {
                    UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
                    HttpCallback callback = new HttpCallback<ModifyViviPicRespBean>() {
                        @Override
                        public void onSuccess(ModifyViviPicRespBean response) {
                            onVividPicModified(response);
                        }

                        public void onVividPicModified(ModifyViviPicRespBean resp) {
                            dismissBaseLoadingDialog();
                            if (resp != null && resp.getResultCode() == 0 && resp.hasData()) {
                                VividUrlsModel vividUrlsModel = new VividUrlsModel();
                                vividUrlsModel.setId(resp.getData().getId());
                                vividUrlsModel.setUrl(resp.getData().getUrl());
                                // The bound is checked again because the list can change between
                                // the request and its reply. The count text is left as it is
                                // because a replacement keeps the size the same.
                                if (vividUrls.size() > currentPictureIndex) {
                                    vividUrls.remove(currentPictureIndex);
                                    vividUrls.add(currentPictureIndex, vividUrlsModel);
                                    MXApplication.get().setVividUrlsModels(vividUrls);
                                    refreshVividPics(vividUrls);
                                }
                                ToastUtils.showToast("提交成功，审核通过之后才可对用户展示哟~");
                            }
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            dismissBaseLoadingDialog();
                        }
                    };
                    // The existing entry's id tells the server which picture the new URL replaces.
                    userPresenter.modifyVividPic(vividUrls.get(currentPictureIndex).getId(), vividUploadUrl, callback);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissBaseLoadingDialog();
                if (!TextUtil.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    @Override
    protected String pageCode() {
        return "mx35";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rereads every displayed field each time the screen returns to the front, so changes saved by
     * child activities and dialogs appear without extra wiring.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.white);
        nicknameText.setText(UserSettings.getInstance().getNickname());
        GlideUtils.loadImgFromUrl(this, UserSettings.getInstance().getAvatarUrl(), avatarImage, R.drawable.icon_avatar);
        StringBuffer buffer = new StringBuffer();
        ArrayList<InterestItemModel> models = MXApplication.get().getInterestModels();
        // Joins tag names with "/", so tags A, B and C show as "A/B/C". An empty or missing list
        // shows an empty string.
        if (ListUtils.isNotEmpty(models)) {
            int size = models.size();
            for (int i = 0; i < size; i++) {
                buffer.append(models.get(i).getTagName());
                if (i != size - 1) {
                    buffer.append("/");
                }
            }
        }
        interestText.setText(buffer.toString());
        // Gender 1 shows "男" (male); any other value shows "女" (female).
        if (UserSettings.getInstance().getGender() == 1) {
            genderText.setText("男");
        } else {
            genderText.setText("女");
        }
        ageText.setText(UserSettings.getInstance().getAge() + "  " + UserSettings.getInstance().getAgeDetail());
        carrerText.setText(UserSettings.getInstance().getCareer());
        // Must run before updateCompleteness below, which scores the pictures from this field.
        vividUrls = MXApplication.get().getVividUrlsModels();
        refreshVividPics(vividUrls);
        picturesCountText.setText(String.valueOf(vividUrls.size()));
        pypText.setText(UserSettings.getInstance().getPyp());
        // Region text is the areas value, a space, then the city.
        areasText.setText(UserSettings.getInstance().getAreas() + " " + UserSettings.getInstance().getCity());

        updateCompleteness();
    }

    /**
     * Opens the interest editor with a fresh code from RequestCodes. On RESULT_OK it joins the
     * tags again in the same "/" format as onResume.
     */
    private void editInterests() {
        startActivityForResult(new Intent(this, ModifyInterestActivity.class), RequestCodes.nextCode(), (activity, requestCode, resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                StringBuffer buffer = new StringBuffer();
                ArrayList<InterestItemModel> models = MXApplication.get().getInterestModels();
                if (ListUtils.isNotEmpty(models)) {
                    int size = models.size();
                    for (int i = 0; i < size; i++) {
                        buffer.append(models.get(i).getTagName());
                        if (i != size - 1) {
                            buffer.append("/");
                        }
                    }
                }
                interestText.setText(buffer.toString());
            }
        });
    }

    /**
     * The dialog's callback runs after the nickname has been saved to UserSettings, so the text
     * and score are read back from there.
     */
    private void editNickname() {
        new ModifyNicknameDialog(EditProfileActivity.this, () -> {
            nicknameText.setText(UserSettings.getInstance().getNickname());
            updateCompleteness();
        }).show();
    }

    /**
     * Passes the current areas and city as the "areas" and "city" extras. On RESULT_OK the text is
     * read back from UserSettings, not from the returned intent.
     */
    private void editAreas() {
        Intent intent = new Intent(EditProfileActivity.this, AreasActivity.class);
        intent.putExtra("areas", UserSettings.getInstance().getAreas());
        intent.putExtra("city", UserSettings.getInstance().getCity());
        startActivityForResult(intent, RequestCodes.nextCode(), (activity, requestCode, resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                areasText.setText(UserSettings.getInstance().getAreas() + " " + UserSettings.getInstance().getCity());
            }
        });
    }

    /**
     * Reloads the CP description only when CpSetActivity returns RESULT_OK.
     */
    private void editCp() {
        startActivityForResult(new Intent(this, CpSetActivity.class), RequestCodes.nextCode(), (activity, requestCode, resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                loadCpDesc();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_nickname) {
            editNickname();
        } else if (v.getId() == R.id.lay_age) {
            // Rewrites the age line and rescores once the dialog reports a change.
            new ModifyAgeDialog(EditProfileActivity.this, () -> {
                ageText.setText(UserSettings.getInstance().getAge() + " " + UserSettings.getInstance().getAgeDetail());
                updateCompleteness();
            }).show();
        } else if (v.getId() == R.id.lay_avatar) {
            showAvatarPickDialog();
        } else if (v.getId() == R.id.lay_like) {
            editInterests();
        } else if (v.getId() == R.id.lay_carrer) {
            // Career uses the fixed code 8, whose result is read in onActivityResult, unlike the
            // callback style used for interests, region and CP.
            startActivityForResult(new Intent(EditProfileActivity.this, CarrersActivity.class), 8);
        } else if (v.getId() == R.id.pictures_1) {
            showPicture1Options();
        } else if (v.getId() == R.id.pictures_2) {
            showPicture2Options();
        } else if (v.getId() == R.id.pictures_3) {
            showPicture3Options();
        } else if (v.getId() == R.id.pictures_4) {
            showPicture4Options();
        } else if (v.getId() == R.id.pictures_5) {
            showPicture5Options();
        } else if (v.getId() == R.id.lay_areas) {
            editAreas();
        } else if (v.getId() == R.id.lay_gender) {
            // Gender is not scored, so only the label is refreshed.
            new ModifyGenderDialog(EditProfileActivity.this, () -> {
                if (UserSettings.getInstance().getGender() == 1) {
                    genderText.setText("男");
                } else {
                    genderText.setText("女");
                }
            }).show();
        } else if (v.getId() == R.id.lay_pyp) {
            new ProfileTextEditDialog(EditProfileActivity.this, () -> {
                pypText.setText(UserSettings.getInstance().getPyp());
                updateCompleteness();
            }).show();
        } else if (v.getId() == R.id.lay_cp) {
            editCp();
        }
    }

    /**
     * Slot 1 (index 0): with no pictures it is the add tile and goes straight to the source
     * dialog; otherwise it offers "更换形象照" (replace picture) or "删除" (delete).
     */
    private void showPicture1Options() {
        if (vividUrls == null || vividUrls.size() == 0) {
            currentPictureIndex = 0;
            showVividPickDialog();
        } else {
            final CharSequence[] items = new CharSequence[2];
            items[0] = "更换形象照";
            items[1] = "删除";

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("").setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        currentPictureIndex = 0;
                        showVividPickDialog();
                    } else {
                        showBaseLoadingDialog();
                        UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
                        HttpCallback callback = new HttpCallback<NoDataRespBean>() {
                            @Override
                            public void onSuccess(NoDataRespBean response) {
                                onRemoved(response);
                            }

                            // On success, index 0 is removed locally, so later pictures shift
                            // left. For example, [A, B, C] becomes [B, C] and slot 3 turns into
                            // the add tile. A non-zero code only closes the dialog.
                            public void onRemoved(NoDataRespBean resp) {
                                dismissBaseLoadingDialog();
                                if (resp != null && resp.getResultCode() == 0) {
                                    vividUrls.remove(0);
                                    MXApplication.get().setVividUrlsModels(vividUrls);
                                    refreshVividPics(vividUrls);
                                    picturesCountText.setText(String.valueOf(vividUrls.size()));
                                }
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                dismissBaseLoadingDialog();
                                // The toast text means "delete failed".
                                ToastUtils.showToast("删除失败");
                            }
                        };
                        userPresenter.removeVividPic(vividUrls.get(0).getId(), callback);
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Slot 2 (index 1): clicks are ignored while the list is empty. With exactly one picture this
     * slot is the add tile; with two or more it offers replace or delete for index 1.
     */
    private void showPicture2Options() {
        if (vividUrls == null || vividUrls.size() < 1) {
            return;
        }

        if (vividUrls.size() < 2) {
            currentPictureIndex = 1;
            showVividPickDialog();
        } else {
            final CharSequence[] items = new CharSequence[2];
            items[0] = "更换形象照";
            items[1] = "删除";

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("").setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        currentPictureIndex = 1;
                        showVividPickDialog();
                    } else {
                        showBaseLoadingDialog();
                        UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
                        HttpCallback callback = new HttpCallback<NoDataRespBean>() {
                            @Override
                            public void onSuccess(NoDataRespBean response) {
                                onRemoved(response);
                            }

                            public void onRemoved(NoDataRespBean resp) {
                                dismissBaseLoadingDialog();
                                if (resp != null && resp.getResultCode() == 0) {
                                    // Removing index 1 shifts any later pictures down one slot
                                    // before the grid is redrawn.
                                    vividUrls.remove(1);
                                    MXApplication.get().setVividUrlsModels(vividUrls);
                                    refreshVividPics(vividUrls);
                                    picturesCountText.setText(String.valueOf(vividUrls.size()));
                                }
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                dismissBaseLoadingDialog();
                                ToastUtils.showToast("删除失败");
                            }
                        };
                        userPresenter.removeVividPic(vividUrls.get(1).getId(), callback);
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Slot 3 (index 2) follows the same rule: it is ignored below two pictures, is the add tile at
     * exactly two, and otherwise edits index 2.
     */
    private void showPicture3Options() {
        if (vividUrls == null || vividUrls.size() < 2) {
            return;
        }

        if (vividUrls.size() < 3) {
            currentPictureIndex = 2;
            showVividPickDialog();
        } else {
            final CharSequence[] items = new CharSequence[2];
            items[0] = "更换形象照";
            items[1] = "删除";

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("").setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        currentPictureIndex = 2;
                        showVividPickDialog();
                    } else {
                        showBaseLoadingDialog();
                        UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
                        HttpCallback callback = new HttpCallback<NoDataRespBean>() {
                            @Override
                            public void onSuccess(NoDataRespBean response) {
                                onRemoved(response);
                            }

                            public void onRemoved(NoDataRespBean resp) {
                                dismissBaseLoadingDialog();
                                if (resp != null && resp.getResultCode() == 0) {
                                    vividUrls.remove(2);
                                    MXApplication.get().setVividUrlsModels(vividUrls);
                                    refreshVividPics(vividUrls);
                                    picturesCountText.setText(String.valueOf(vividUrls.size()));
                                }
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                dismissBaseLoadingDialog();
                                ToastUtils.showToast("删除失败");
                            }
                        };
                        userPresenter.removeVividPic(vividUrls.get(2).getId(), callback);
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Slot 4 (index 3) is ignored below three pictures, is the add tile at exactly three, and
     * otherwise edits index 3.
     */
    private void showPicture4Options() {
        if (vividUrls == null || vividUrls.size() < 3) {
            return;
        }

        if (vividUrls.size() < 4) {
            currentPictureIndex = 3;
            showVividPickDialog();
        } else {
            final CharSequence[] items = new CharSequence[2];
            items[0] = "更换形象照";
            items[1] = "删除";

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("").setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        currentPictureIndex = 3;
                        showVividPickDialog();
                    } else {
                        showBaseLoadingDialog();
                        UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
                        HttpCallback callback = new HttpCallback<NoDataRespBean>() {
                            @Override
                            public void onSuccess(NoDataRespBean response) {
                                onRemoved(response);
                            }

                            public void onRemoved(NoDataRespBean resp) {
                                dismissBaseLoadingDialog();
                                if (resp != null && resp.getResultCode() == 0) {
                                    vividUrls.remove(3);
                                    MXApplication.get().setVividUrlsModels(vividUrls);
                                    refreshVividPics(vividUrls);
                                    picturesCountText.setText(String.valueOf(vividUrls.size()));
                                }
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                dismissBaseLoadingDialog();
                                ToastUtils.showToast("删除失败");
                            }
                        };
                        userPresenter.removeVividPic(vividUrls.get(3).getId(), callback);
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Slot 5 (index 4) is ignored below four pictures, is the add tile at exactly four, and
     * otherwise edits index 4, the last slot refreshVividPics draws.
     */
    private void showPicture5Options() {
        if (vividUrls == null || vividUrls.size() < 4) {
            return;
        }

        if (vividUrls.size() < 5) {
            currentPictureIndex = 4;
            showVividPickDialog();
        } else {
            final CharSequence[] items = new CharSequence[2];
            items[0] = "更换形象照";
            items[1] = "删除";

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("").setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        currentPictureIndex = 4;
                        showVividPickDialog();
                    } else {
                        showBaseLoadingDialog();
                        UserPresenter userPresenter = new UserPresenter(MXApplication.get().getApplicationContext());
                        HttpCallback callback = new HttpCallback<NoDataRespBean>() {
                            @Override
                            public void onSuccess(NoDataRespBean response) {
                                onRemoved(response);
                            }

                            public void onRemoved(NoDataRespBean resp) {
                                dismissBaseLoadingDialog();
                                if (resp != null && resp.getResultCode() == 0) {
                                    vividUrls.remove(4);
                                    MXApplication.get().setVividUrlsModels(vividUrls);
                                    refreshVividPics(vividUrls);
                                    picturesCountText.setText(String.valueOf(vividUrls.size()));
                                }
                            }

                            @Override
                            public void onFailure(HttpError error) {
                                dismissBaseLoadingDialog();
                                ToastUtils.showToast("删除失败");
                            }
                        };
                        userPresenter.removeVividPic(vividUrls.get(4).getId(), callback);
                    }
                }
            });
            builder.create().show();
        }
    }


    /**
     * Always reports RESULT_OK to the caller, whether or not anything was changed.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Starts the system camera, writing into the given file, and returns under the given request
     * code (3 or 9 from the dialogs). It takes the same file and code arguments the permission
     * helper receives from the source dialogs.
     */
    public void launchCamera(File file, int requestCode) {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri uri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, "com.briladex.play.provider", file);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Any failure, such as no camera app to handle the intent, is caught and ignored, so
            // the tap has no visible effect.
            startActivityForResult(intent, requestCode);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens ImageSelectActivity with a "max" limit. onActivityResult reads the chosen paths from
     * its "PathList" extra.
     */
    public void pickImages(int count, int requestCode) {
        Intent imageSelectIntent = new Intent(this, ImageSelectActivity.class);
        imageSelectIntent.putExtra("max", count);
        startActivityForResult(imageSelectIntent, requestCode);
    }

    /**
     * Performs the same ChatRoomNavigator.navigate call as showDenied below.
     */
    void showNeverAskAgain() {
        ChatRoomNavigator.navigate(this);
    }

    void showDenied() {
        ChatRoomNavigator.navigate(this);
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * Hands the grant results to EditProfilePermissions, the helper the source dialogs call,
     * before the base class sees them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EditProfilePermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
