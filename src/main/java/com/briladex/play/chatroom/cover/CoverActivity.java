/*
 * Manages a chat room's cover images. The CoverList grid loads the room's covers. The select
 * buttons set the chosen cover through CoverPresenter and close the page, and the delete button
 * removes it. Adding a cover runs a chain of activity results: showSourceDialog prepares
 * cameraFile and cropFile and starts a capture (request 1) or a gallery pick (request 2). Either
 * result is cropped by UCrop into cropFile (request 3), and that file is uploaded to OSS and then
 * registered with the server before the list reloads. CoverList's load callback feeds back the
 * current cover URL and the uploaded count.
 */
package com.briladex.play.chatroom.cover;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.sdk.session.ScreenConfig;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

@Route(path = "/go/chatroom/cover")
public class CoverActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Capture destination, set anew by each showSourceDialog choice; it is also the upload
     * fallback when no crop output exists.
     */
    private File cameraFile;
    /**
     * UCrop output file, created alongside cameraFile. startCrop needs it to be set, so cropping
     * only works after showSourceDialog has run in this activity instance.
     */
    private File cropFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while this page is visible. The flag is added before super.onCreate,
        // so it is set before the base class's setup runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    /**
     * The room's current cover URL, written by CoverList's load callback. deleteCover compares
     * against it, and it stays empty until the first load completes.
     */
    String coverUrl = "";

    @Override
    protected void init() {
        setContentView(R.layout.activity_room_cover);
        coverList = (CoverList) findViewById(com.briladex.play.chatroom.R.id.list);
        sizeText = (TextView) findViewById(R.id.tv_cover_size);
        selectButton = (TextView) findViewById(R.id.tv_select);
        selectLayout = findViewById(R.id.lay_select);

        selectButton.setOnClickListener(this);
        findViewById(R.id.tv_select1).setOnClickListener(this);
        findViewById(R.id.lay_delete).setOnClickListener(this);

        // Stores roomId in CoverList for every later refresh and starts the first load, so roomId
        // must already hold the routed value here.
        coverList.startLoad(roomId);
    }

    /**
     * Filled from the intent's roomId extra by the CoverActivity$$ARouter$$Autowired injector; it
     * is 0 when the extra is absent.
     */
    @Autowired
    long roomId;

    @Override
    protected String pageCode() {
        return "mx84";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results fall through, which leaves the add-cover chain at that step
        // with no message.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:  //拍照
                    // Crops cameraFile, the file that capture is started with.
                    startCrop(Uri.fromFile(cameraFile));
                    break;
                case 2: //从图库选择
                    // A gallery result carries the chosen image as the intent's data URI, which
                    // becomes the crop source.
                    if (data != null) {
                        startCrop(data.getData());
                    }
                    break;
                case 3:  //裁剪后的图片uri
                    // Only the intent's presence is checked; uploadCroppedCover reads the cropped
                    // image from cropFile, and any exception it throws is printed and dropped.
                    if (data != null) {
                        try {
                            uploadCroppedCover();
                        } catch (
                                Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    private CoverImageModel getSelectedCover() {
        // The cast holds because CoverList.createAdapter always builds a CoverAdapter.
        return ((CoverAdapter) coverList.getAdapter()).getSelectedCover();
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    private CoverList coverList;
    private TextView sizeText;
    private TextView selectButton;
    private View selectLayout;

    /**
     * Called by CoverList after each load with the number of non-default covers. For example, 3
     * shows selectLayout, hides selectButton and sets the text 已上传封面（3/10）, while 0 shows only
     * selectButton.
     */
    public void updateCoverCount(int count) {
        if (count > 0) {
            selectLayout.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.GONE);
        } else {
            selectLayout.setVisibility(View.GONE);
            selectButton.setVisibility(View.VISIBLE);
        }
        sizeText.setText("已上传封面（" + count + "/10）");
    }

    private void uploadCroppedCover() {
        showBaseLoadingDialog();

        // Prefers cropFile when UCrop has written it, and otherwise falls back to cameraFile.
        File srcFile = cameraFile;
        if (cropFile != null && cropFile.exists()) { // 如果有裁剪后的就用裁剪后的
            srcFile = cropFile;
        }
        String path = srcFile.getPath();
        // The OSS object key for this upload is derived from roomId by ObjectKeyBuilder.
        String fileName = ObjectKeyBuilder.getInstance().chatCoverPath(roomId);
        OssUploader.getInstance().uploadImage(fileName, path, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                // Second stage: the string that OssUploader returns is sent to the server as a new
                // cover for the room, and the list reloads only after that call succeeds.
                new CoverPresenter(mContext).uploadCover(roomId, result, new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUploadResult((NoDataRespBean) data);
                    }

                    public void handleUploadResult(NoDataRespBean respBean) {
                        dismissBaseLoadingDialog();
                        if (respBean != null && respBean.getResultCode() == 0) {
                            // The reload re-runs CoverList's callback, which refreshes the count
                            // text, the add tile and the selection.
                            coverList.startLoad(roomId);
                        } else if (respBean != null) {
                            ToastUtils.showToast(respBean.getMessage());
                        } else {
                            ToastUtils.showToast("上传封面失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        dismissBaseLoadingDialog();
                        ToastUtils.showToast("上传封面失败");
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                dismissBaseLoadingDialog();
                if (!StringUtils.isEmpty(message)) {
                    ToastUtils.showToast(message);
                } else {
                    ToastUtils.showToast("图片上传失败");
                }
            }
        });
    }


    private void setCover(CoverImageModel model) {
        if (model == null) {
            ToastUtils.showToast("请选择封面哟~");
            return;
        }


        showBaseLoadingDialog();
        // Sends the selected cover's url, not its id; on result code 0 the activity finishes and
        // returns to the previous screen.
        new CoverPresenter(this).updateRoomCover(roomId, model.url, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleSetResult((NoDataRespBean) data);
            }

            public void handleSetResult(NoDataRespBean respBean) {
                dismissBaseLoadingDialog();
                if (respBean.getResultCode() == 0) {
                    finish();
                } else {
                    ToastUtils.showToast(respBean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    private void deleteCover(CoverImageModel model) {
        // The guards run in this order: no selection, a system-provided cover, then the room's
        // current cover. Each one stops with its own toast before any request is sent.
        if (model == null) {
            ToastUtils.showToast("请选择封面哟~");
            return;
        }
        if (model.defaultImg) {
            ToastUtils.showToast("系统的封面不能删除哟~");
            return;
        }
        if (TextUtils.equals(coverUrl, model.url)) {
            ToastUtils.showToast("设置的封面不能删除哟~");
            return;
        }


        showBaseLoadingDialog();
        // Deletes by the cover's id; on success the list reloads, so the count, the add tile and
        // the selection are recomputed.
        new CoverPresenter(mContext).deleteCover(roomId, model.id, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleDeleteResult((NoDataRespBean) data);
            }

            public void handleDeleteResult(NoDataRespBean respBean) {
                dismissBaseLoadingDialog();
                if (respBean != null && respBean.getResultCode() == 0) {
                    coverList.startLoad(roomId);
                } else if (respBean != null) {
                    ToastUtils.showToast(respBean.getMessage());
                } else {
                    ToastUtils.showToast("删除封面失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                ToastUtils.showToast("删除封面失败");
            }
        });
    }

    public void showSourceDialog() {
        try {
            // Item order matters: index 0 (camera) maps to request code 1 and index 1 (gallery) to
            // request code 2 in the switch below.
            String[] items = new String[]{"拍照", "图库"};
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle("选择图片来源")
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            // Both files are named by System.currentTimeMillis(); the crop file
                            // carries a suffix, so two calls in the same millisecond still differ.
                            cameraFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis());
                            cropFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis() + "_crop");
                            // Creates the parent directories so the camera app and UCrop can write
                            // into them.
                            if (!cameraFile.getParentFile().exists()) {
                                cameraFile.getParentFile().mkdirs();
                            }
                            if (!cropFile.getParentFile().exists()) {
                                cropFile.getParentFile().mkdirs();
                            }
                            // Both files are prepared before this switch, so the gallery path also
                            // has a crop destination.
                            switch (which) {
                                case 0:
                                    CoverPermissions.capturePhotoWithPermission(CoverActivity.this, cameraFile, 1);
                                    break;
                                case 1:
                                    CoverPermissions.pickImageWithPermission(CoverActivity.this, 2);
                                    break;
                            }
                        }
                    }).create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void startCrop(Uri uri) {
        // Crops to a 1:1 square capped at the screen width on each side and writes it to cropFile.
        // It returns with request code 3, which onActivityResult turns into the upload.
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);

        UCrop.of(uri, Uri.fromFile(cropFile))
                .withAspectRatio(1f, 1f)
                .withOptions(options)
                .withMaxResultSize(ScreenConfig.displayWidth, ScreenConfig.displayWidth)
                .start(this, 3);
    }

    @Override
    public void onClick(View v) {
        // Both select buttons set the selected cover; the delete layout deletes it.
        switch (v.getId()) {
            case R.id.tv_select:
            case R.id.tv_select1:
                setCover(getSelectedCover());
                break;
            case R.id.lay_delete:
                deleteCover(getSelectedCover());
                break;
        }
    }

    public void launchCamera(File file, int requestCode) {
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");

        Uri path = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This authority must match a FileProvider declared in the app manifest.
            path = FileProvider.getUriForFile(mContext, "com.briladex.play.provider", file);
            getImageByCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getImageByCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // EXTRA_OUTPUT makes the camera write the full-size image to this file instead of
        // returning a thumbnail.
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, path);
        startActivityForResult(getImageByCamera, requestCode);
    }

    public void launchGallery(int requestCode) {
        // Picks from the shared external images collection; the chosen item's URI arrives as the
        // result's data.
        Intent getImage = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(getImage, requestCode);
    }

    /**
     * The never-ask-again case and the plain denial case both go to the same ChatRoomNavigator
     * handler.
     */
    void showNeverAskAgain() {
        ChatRoomNavigator.onPermissionDenied(this);
    }

    void showDenied() {
        ChatRoomNavigator.onPermissionDenied(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the grant results to CoverPermissions before the base class handles them.
        CoverPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }
}
