/*
 * Collects a name, an ID number and two or three card photos, uploads the photos and submits them,
 * then shows an in-progress panel. Tapping a photo area asks for camera or gallery, creates a
 * fresh target file, and goes through IdentityPermissions, which calls back into openCamera or
 * openGallery. onActivityResult then sends the captured or picked image to a crop screen, and the
 * crop result to the preview. The next button validates the input and uploads any photo whose URL
 * is still empty; each upload callback calls submitIfUploaded, which sends the request only when
 * every needed URL is set. The photo files and their URL fields are shared state: a new crop
 * clears the matching URL, so the next submit uploads that photo again.
 */
package com.briladex.play.activity.identity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.sdk.session.ScreenConfig;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.utils.IdCardUtil;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Registered with ARouter under this path, so other screens can open it by path instead of by
 * class.
 */
@Route(path = "/go/identity")
public class IdentityActivity extends BaseActivity implements View.OnClickListener {
    private View identityContentLayout;
    private View progressLayout;
    private View successLayout;
    private EditText nameEditText;
    private EditText idEditText;
    private ImageView frontPicture;
    private ImageView backPicture;
    private ImageView frontWatermark;
    private ImageView backWatermark;
    private IdentityExampleDialog exampleDialog;

    /**
     * Remote URLs of the uploaded photos. An empty value means the current file has not been
     * uploaded yet, which makes the next button upload before submitting.
     */
    private String frontUrl;
    private String backUrl;
    private String handUrl;
    private Button nextButton;
    private TextView handExampleText;
    private View handLayout;
    private ImageView handPicture;
    private ImageView handWatermark;
    /**
     * Files that the camera and the crop write into. Each is replaced with a new time-named file
     * whenever its photo area is tapped, and submission requires that the file exists.
     */
    private File frontFile;
    private File backFile;
    private File handFile;
    private View handPictureLayout;

    /**
     * Builds the views, picks which of the three panels shows from the stored card state, and
     * wires the click handlers. The example dialog is created once here and reused on every show.
     */
    @Override
    protected void init() {
        setContentView(R.layout.activity_identity);
        setSupportActionBar( (Toolbar)findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        nameEditText = (EditText) findViewById(R.id.name_et);
        identityContentLayout = findViewById(R.id.lay_identity_content);
        progressLayout = findViewById(R.id.lay_status_progress);
        successLayout = findViewById(R.id.lay_status_success);
        handExampleText = (TextView) findViewById(R.id.tv_example_hand);
        handLayout = findViewById(R.id.lay_identity_hand);
        handPicture = (ImageView) findViewById(R.id.ic_idcard_hand_picture);
        handWatermark = (ImageView) findViewById(R.id.ic_idcard_hand_watermark);
        handPictureLayout = findViewById(R.id.lay_idcard_hand_picture);
        // State 0 or 3 shows the entry form, 1 the in-progress panel and 2 the success panel. Any
        // other value leaves the layout's default visibility.
        if (UserSettings.getInstance().getIdcardState() == 0 || UserSettings.getInstance().getIdcardState() == 3 )
        {
            identityContentLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);

        }else if (UserSettings.getInstance().getIdcardState() == 1)
        {
            identityContentLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
        }else if (UserSettings.getInstance().getIdcardState() == 2)
        {
            identityContentLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
        }

        // The hand-held photo section appears only when this setting equals 1. The same check
        // gates validation and upload below.
        if (AppSettings.getInstance().getIdentityHandStatus()==1)
        handLayout.setVisibility(View.VISIBLE);
        else
            handLayout.setVisibility(View.GONE);

        idEditText= (EditText) findViewById(R.id.id_et);
        // Typing is limited to digits and X or x. The number is upper-cased before validation and
        // submission, so a lowercase x still passes.
        idEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        frontPicture = (ImageView) findViewById(R.id.ic_idcard_front_picture);
        backPicture = (ImageView) findViewById(R.id.ic_idcard_back_picture);
        frontWatermark = (ImageView) findViewById(R.id.ic_idcard_front_watermark);
        backWatermark = (ImageView) findViewById(R.id.ic_idcard_back_watermark);
        nextButton = (Button) findViewById(R.id.btn_next);
        findViewById(R.id.lay_idcard_front_picture).setOnClickListener(this);
        findViewById(R.id.lay_idcard_back_picture).setOnClickListener(this);
        findViewById(R.id.lay_idcard_hand_picture).setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(true);
        handExampleText.setOnClickListener(this);
        exampleDialog = new IdentityExampleDialog(this);

    }

    /**
     * Shows a two-item chooser: the camera item gives which == 0 and the gallery item gives which
     * == 1, and the callers in onClick rely on that order.
     */
    private void showPickSourceDialog(DialogInterface.OnClickListener listener) {
        try
        {
            String[] items=new String[]{"拍照","图库"};
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("选择图片来源");
            builder.setItems(items, listener);
            AlertDialog create = builder.create();
            create.show();
        }catch (Exception e)
        {
            // A failure to show the dialog is only logged, so the tap then does nothing.
            e.printStackTrace();
        }

    }


    @Override
    protected String pageCode() {
        return "mx57";
    }

    @Override
    protected boolean registerEventBus() {
        // Opts into BaseActivity's event bus registration.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, including returns from the camera, gallery and crop screens.
        setStatusBarColor(R.color.white);
    }

    /**
     * Drives a three-step chain for each photo by request code. The front photo uses 1 (camera) or
     * 2 (gallery), then 3 (crop); the back uses 5 or 6, then 4; the hand-held photo uses 7 or 8,
     * then 9. Results whose code is not RESULT_OK are ignored and leave earlier state untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // The camera wrote into frontFile, so that file is both the crop source and the
                // crop destination.
                case 1:
                    startCrop(Uri.fromFile(frontFile), frontFile, 3);

                    break;
                case 2:
                    // A gallery pick returns the chosen image as data's URI; without data there is
                    // nothing to crop. The crop writes its output into frontFile.
                    if (data != null) {
                        startCrop(data.getData(), frontFile, 3);
                    }
                    break;
                case 3:
                    if (data != null) {
                        try {
                            // Clearing the URL marks the new crop as not uploaded, so the next
                            // submit uploads it instead of reusing an earlier upload.
                            frontUrl = "";
                            Glide.with(this).load(frontFile)
                                    .listener(new RequestListener<Drawable>() {
                                        // Helper called from onResourceReady. The watermark shows
                                        // only after the image has actually loaded, and returning
                                        // false lets Glide set the drawable on the view.
                                        public boolean onDrawableReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            frontWatermark.setVisibility(View.VISIBLE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return onDrawableReady(resource, model, target, dataSource, isFirstResource);
                                        }

                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // Returning false leaves the failure to Glide's normal
                                            // handling, and the watermark stays hidden.
                                            return false;
                                        }
                                    })
                                    .into(frontPicture);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    break;
                case 4:
                    if (data != null) {
                        try {
                            // As in the front case, the URL is reset so that the replaced back
                            // photo is uploaded again.
                            backUrl = "";
                            Glide.with(this).load(backFile)
                                    .listener(new RequestListener<Drawable>() {
                                        public boolean onDrawableReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            backWatermark.setVisibility(View.VISIBLE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return onDrawableReady(resource, model, target, dataSource, isFirstResource);
                                        }

                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .into(backPicture);
                        }catch (Exception e)
                        {
                            e.printStackTrace();

                        }
                    }
                    break;
                case 5:
                    // The back photo from the camera is cropped into itself, with the result
                    // reported under code 4.
                    startCrop(Uri.fromFile(backFile), backFile, 4);

                    break;
                case 6:
                    if (data != null) {
                        startCrop(data.getData(), backFile, 4);
                    }
                    break;
                case 7:
                    // Crops of the hand-held photo are capped at 1800 px on each side instead of
                    // at the screen width.
                    startCropWithSize(Uri.fromFile(handFile), handFile, 9, 1800);

                    break;
                case 8:
                    if (data != null) {
                        startCropWithSize(data.getData(), handFile, 9, 1800);
                    }
                    break;
                case 9:
                    if (data != null) {
                        try {
                            // Reset so the new hand-held photo is uploaded on the next submit.
                            handUrl = "";
                            Glide.with(this).load(handFile)
                                    .listener(new RequestListener<Drawable>() {
                                        public boolean onDrawableReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            handWatermark.setVisibility(View.VISIBLE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return onDrawableReady(resource, model, target, dataSource, isFirstResource);
                                        }

                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .into(handPicture);
                        }catch (Exception e)
                        {
                            e.printStackTrace();

                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Opens the crop screen on uri, writes the output to file, and reports back under resultCode.
     * The frame starts at 850:540, but free-style cropping lets the user change it, and the output
     * is capped at the screen width on both sides. Returns without doing anything when the source
     * or the target is null, for example a gallery result with no URI.
     */
    public void startCrop(Uri uri, File file, int resultCode) {
        if (uri == null || file == null) return;
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        UCrop.of(uri, Uri.fromFile(file))
                .withAspectRatio(850, 540)
                .withOptions(options)
                .withMaxResultSize(ScreenConfig.displayWidth, ScreenConfig.displayWidth)
                .start(this, resultCode);
    }

    /**
     * Same crop setup as startCrop, but with an explicit square size cap and no null check on uri
     * or file.
     */
    public void startCropWithSize(Uri uri, File file, int resultCode, int width) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        UCrop.of(uri, Uri.fromFile(file))
                .withAspectRatio(850, 540)
                .withOptions(options)
                .withMaxResultSize(width, width)
                .start(this, resultCode);
    }


    /**
     * Dispatches taps by view id: the three photo areas open the source chooser, the example text
     * shows the sample dialog, and the next button validates and submits.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_idcard_front_picture) {
            showPickSourceDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The path is the files directory path followed by the current time in
                    // milliseconds, so each pick gets a new name, and the field now points at that
                    // new file.
                    frontFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis());
                    // 如果该文件夹路径不存在，需要创建一下
                    if (!frontFile.getParentFile().exists())
                        frontFile.getParentFile().mkdirs();
                    // Camera request 1 and gallery request 2 come back to onActivityResult once
                    // permission is granted.
                    if (which==0)
                         IdentityPermissions.withCameraPermission(IdentityActivity.this,frontFile,1);
                    else
                        IdentityPermissions.withStoragePermission(IdentityActivity.this,2);
                }
            });

        } else if (v.getId() == R.id.lay_idcard_back_picture) {
            showPickSourceDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    backFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis());
                    // 如果该文件夹路径不存在，需要创建一下
                    if (!backFile.getParentFile().exists())
                        backFile.getParentFile().mkdirs();
                    // The back photo uses request 5 for the camera and request 6 for the gallery.
                    if (which==0)
                        IdentityPermissions.withCameraPermission(IdentityActivity.this,backFile,5);
                    else
                    IdentityPermissions.withStoragePermission(IdentityActivity.this,6);
                }
            });

        }
        else if (v.getId() == R.id.tv_example_hand)
           exampleDialog.show();
        else if (v.getId() == R.id.btn_next) {
            // The checks run in order and stop at the first failure, each with its own toast:
            // name, ID present, ID valid, front file, back file, then the hand-held file when it
            // is required.
            if (nameEditText.getText().length() == 0) {
                ToastUtils.showToast("请输入真实姓名");
                return;
            }
            if (idEditText.getText().length() == 0) {
                ToastUtils.showToast("请输入证件号码");
                return;
            }
            //校验证件号码
            if (!isValidIdNumber(idEditText.getText().toString().toUpperCase())) {
                ToastUtils.showToast("请输入正确的证件号码");
                return;
            }
            // A null file means the area was never tapped. A file that does not exist means no
            // camera or crop output was ever written to it.
            if (frontFile == null || !frontFile.exists()) {
                ToastUtils.showToast("请上传证件正面照哟~");
                return;
            }
            if (backFile == null || !backFile.exists()) {
                ToastUtils.showToast("请上传证件背面照哟~");
                return;
            }

            if (AppSettings.getInstance().getIdentityHandStatus()==1 &&(handFile == null || !handFile.exists())) {
                ToastUtils.showToast("请上传手持身份证照片哟~");
                return;
            }
            // Any missing URL sends the flow through uploadPendingImages, which submits once the
            // uploads finish. If every needed URL is already set from an earlier attempt, the
            // photos are not uploaded again.
            if (StringUtils.isEmpty(frontUrl) || StringUtils.isEmpty(backUrl)
                    || (AppSettings.getInstance().getIdentityHandStatus()==1 && StringUtils.isEmpty(handUrl)) ) {
                uploadPendingImages();
            } else {
                // The loading dialog is shown here because submitIdentity does not show it; its
                // callbacks only dismiss it.
                showBaseLoadingDialog();
                submitIdentity();
            }

        }
        else if (v.getId() == R.id.lay_idcard_hand_picture) {
            showPickSourceDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis());
                    // 如果该文件夹路径不存在，需要创建一下
                    if (!handFile.getParentFile().exists())
                        handFile.getParentFile().mkdirs();
                    // The hand-held photo uses request 7 for the camera and request 8 for the
                    // gallery.
                    if (which==0)
                        IdentityPermissions.withCameraPermission(IdentityActivity.this,handFile,7);
                    else
                        IdentityPermissions.withStoragePermission(IdentityActivity.this,8);
                }
            });

        }
    }

    /**
     * Sends the name, the upper-cased ID and the photo URLs. handUrl may be null or empty when the
     * hand-held photo is not required. Both callbacks dismiss the loading dialog that the caller
     * showed.
     */
    private void submitIdentity() {
        UserPresenter pre = new UserPresenter(MXApplication.get().getApplicationContext());
        String idNumber = idEditText.getText().toString().toUpperCase();
        pre.identity(nameEditText.getText().toString(), idNumber, frontUrl, backUrl,handUrl, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean noDataRespBean) {
                dismissBaseLoadingDialog();
                // A result code of 0 counts as success. The stored state becomes 1 and the screen
                // switches to the in-progress panel, which is also what init shows for state 1 on
                // a later launch.
                if (noDataRespBean != null && noDataRespBean.getResultCode() == 0) {
                    ToastUtils.showToast("资料提交成功");
                    UserSettings.getInstance().setIdcardState(1);
                    identityContentLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    successLayout.setVisibility(View.GONE);
                }else if (noDataRespBean != null && !noDataRespBean.getMessage().isEmpty()) {
                    ToastUtils.showToast(noDataRespBean.getMessage());
                } else {
                    ToastUtils.showToast("资料提交失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null && !error.getMessage().isEmpty()) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("资料提交失败");
                }
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImageFile(File file, String type,StringCallback callback) {
        // The object key is built from the current user id and the type label, so front, back and
        // hand go to separate keys for the same user.
        String objectKey = ObjectKeyBuilder.getInstance().userImagePath(UserSettings.getInstance().getUid(), type);
        uploadToOss(objectKey, file, callback);
    }

    /**
     * Runs after each upload success. It submits only when the front and back URLs are set and, if
     * the hand-held photo is required, its URL too; until the last pending upload returns, it does
     * nothing.
     */
    private void submitIfUploaded() {
        if (!StringUtils.isEmpty(frontUrl) && !StringUtils.isEmpty(backUrl)
                && (AppSettings.getInstance().getIdentityHandStatus() != 1 || !StringUtils.isEmpty(handUrl))) {
            submitIdentity();
        }
    }

    /**
     * Starts an upload for each required photo whose URL is still empty. The uploads run
     * independently, and each success stores its URL and calls submitIfUploaded. A failure
     * dismisses the loading dialog and shows a toast; URLs already stored are kept, so a retry
     * uploads only the rest.
     */
    private void uploadPendingImages() {
        showBaseLoadingDialog();
        if (StringUtils.isEmpty(frontUrl)) {
            uploadImageFile(frontFile, "front",new StringCallback() {
                @Override
                public void onSuccess(String value) {
                    frontUrl = value;
                    submitIfUploaded();
                }

                @Override
                public void onFailure(String error) {
                    dismissBaseLoadingDialog();
                    ToastUtils.showToast("上传图片失败，请重试");
                }
            });
        }
        if (StringUtils.isEmpty(backUrl)) {
            uploadImageFile(backFile, "back",new StringCallback() {
                @Override
                public void onSuccess(String value) {
                    backUrl = value;
                    submitIfUploaded();
                }

                @Override
                public void onFailure(String error) {
                    dismissBaseLoadingDialog();
                    ToastUtils.showToast("上传图片失败，请重试");
                }
            });
        }
        if (AppSettings.getInstance().getIdentityHandStatus()==1 && StringUtils.isEmpty(handUrl)) {
            uploadImageFile(handFile, "hand",new StringCallback() {
                @Override
                public void onSuccess(String value) {
                    handUrl = value;
                    submitIfUploaded();
                }

                @Override
                public void onFailure(String error) {
                    dismissBaseLoadingDialog();
                    ToastUtils.showToast("上传图片失败，请重试");
                }
            });
        }

    }

    private void uploadToOss(String objectKey, File file,StringCallback callback) {
        // Uploads the file by its local path under objectKey. The value the callback receives on
        // success is what the caller stores as the photo URL.
        OssUploader.getInstance().uploadImage(objectKey, file.getPath(), callback);
    }

    private static boolean isValidIdNumber(String idNumber) {
        // validate returns an error message, and an empty result means the number is valid.
        String error = IdCardUtil.validate(idNumber);
        return StringUtils.isEmpty(error);
    }

    /***************
     * 打开系统相机并处理Android N FileUriExposedException
     **************/
    public void openCamera(File file,int code){
        // The capture is written into file rather than returned in data, which is why the camera
        // codes in onActivityResult crop the file itself. The read and write grants let the camera
        // app use the content URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, "com.briladex.play.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, code);
    }

    public void openGallery(int type){
        // Picks from the external image store. The chosen item's URI comes back as data in
        // onActivityResult under the request code type.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, type);
    }

    void showNeverAskAgain() {
        // Navigates away through ChatRoomNavigator.
        ChatRoomNavigator.navigate(this);
    }

    void showDenied() {
        // Navigates away through ChatRoomNavigator, the same as showNeverAskAgain.
        ChatRoomNavigator.navigate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Lets IdentityPermissions resume a pending camera or gallery action before the default
        // handling runs.
        IdentityPermissions.onPermissionResult(this,requestCode,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
