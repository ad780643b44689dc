/*
 * Chat room settings screen, opened by its ARouter path, that hosts RoomSettingView and manages
 * the room's photos. Adding or replacing a photo runs through a source dialog and a
 * RoomSettingPermissions request. It then opens the camera (request 1) or gallery (request 2),
 * crops with UCrop (request 3), uploads through OssUploader and finally calls RoomPhotoPresenter.
 * Across these asynchronous steps, selectedPhoto records whether the upload adds a photo or
 * replaces one, and cameraFile and cropFile carry the file paths. Deleting skips the upload and
 * calls the server directly.
 */
package com.briladex.play.chatroom.roomsetting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.chatroom.base.dialog.pic.network.RoomPhotoModel;
import com.briladex.play.chatroom.base.dialog.pic.network.RoomPhotoPresenter;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.sdk.session.ScreenConfig;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

@Route(path = "/go/chatroom/roomsetting")
public class RoomSettingActivity extends BaseActivity implements RoomSettingView.PicClickListener {

    /**
     * Filled from the launching Intent's "roomId" extra by
     * RoomSettingActivity$$ARouter$$Autowired; it stays 0 when the extra is missing.
     */
    @Autowired
    long roomId;

    private RoomSettingView roomSettingView;
    /**
     * Both files are recreated each time a source is picked: the camera writes into cameraFile and
     * UCrop writes into cropFile.
     */
    private File cameraFile, cropFile;
    /**
     * null means the next upload adds a new photo; non-null means the upload replaces this photo's
     * URL.
     */
    private RoomPhotoModel selectedPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is set on the window before the base class's onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean registerEventBus() {

        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected String pageCode() {
        return "mx94";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers the time before init has assigned the view; once assigned, the
        // view refreshes on every return to the foreground.
        if (roomSettingView != null){
            roomSettingView.refresh();
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_room_setting);
        roomSettingView = (RoomSettingView) findViewById(R.id.room_set);
        // The view gets the room id once here, so roomId must already hold the injected value when
        // init runs.
        roomSettingView.setRoomid(roomId);
        roomSettingView.setOnPicClickListener(this);
    }

    @Override
    public void onPicAddClick() {
        // Clearing the selection makes the coming upload add a new photo instead of replacing the
        // one picked earlier.
        selectedPhoto = null;
        showPicSourceDialog();
    }

    @Override
    public void onPicClick(RoomPhotoModel photoModel) {
        showPhotoOptions(photoModel);
    }

    private void showPicSourceDialog() {
        try {
            // Item 0 is the camera and item 1 the gallery, which maps to request code 1 or 2
            // below.
            String[] sources = new String[]{"拍照", "图库"};
            AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("选择图片来源").setItems(sources, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both files are named by the current time in milliseconds; the crop file
                    // carries a suffix, so the two names differ even in the same millisecond.
                    cameraFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis());
                    cropFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis() + "_crop");
                    // Both files sit in the same directory, so the second check normally finds it
                    // already created.
                    if (!cameraFile.getParentFile().exists()) {
                        cameraFile.getParentFile().mkdirs();
                    }
                    if (!cropFile.getParentFile().exists()) {
                        cropFile.getParentFile().mkdirs();
                    }
                    // The request codes passed here come back in onActivityResult: 1 is a camera
                    // capture into cameraFile, and 2 is a gallery pick.
                    if (which == 0) {
                        RoomSettingPermissions.requestCameraPermission(RoomSettingActivity.this, cameraFile, 1);
                    } else {
                        RoomSettingPermissions.requestStoragePermission(RoomSettingActivity.this, 2);
                    }
                }
            }).create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPhotoOptions(final RoomPhotoModel photoModel) {
        String[] options = new String[]{"更换形象照", "删除"};
        AlertDialog deletDialog = new AlertDialog.Builder(mContext).setTitle("").setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
                // Index 0 replaces the photo by storing it as selectedPhoto and reusing the source
                // dialog; index 1 deletes it. The loading dialog shown first is dismissed by
                // deleteRoomPhoto's callbacks.
                if (index == 0) {
                    selectedPhoto = photoModel;
                    showPicSourceDialog();
                } else {
                    showBaseLoadingDialog();
                    deleteRoomPhoto(photoModel);
                }
            }
        }).create();
        deletDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The editor screens opened from RoomSettingView get their results through the base class.
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled capture, pick or crop ends the flow with
        // nothing uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The camera wrote the photo to cameraFile, the EXTRA_OUTPUT given in openCamera,
                // so cropping starts from that file.
                case 1:
                    if (cameraFile != null) {
                        cropImage(Uri.fromFile(cameraFile));
                    }
                    break;
                case 2:
                    if (data != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Uri uri = data.getData();
                        if (uri == null) return;
                        // Looks up the "_data" column for a file path; with no cursor it falls
                        // back to uri.getPath(), and with no row or column path stays null.
                        String[] pojo = new String[]{"_data"};
                        Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);
                        String path = null;
                        if (cursor == null) {
                            path = uri.getPath();
                        } else {
                            try {
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex(pojo[0]);
                                    if (columnIndex >= 0) {
                                        path = cursor.getString(columnIndex);
                                    }
                                }
                            } finally {
                                cursor.close();
                            }
                        }
                        BitmapFactory.decodeFile(path, options);
                        // Cropping starts from the Uri returned by the picker, not from the path
                        // resolved above.
                        cropImage(data.getData());
                    }
                    break;
                case 3:
                    // UCrop has written cropFile; any exception thrown while starting the upload
                    // is only printed.
                    if (data != null) {
                        try {
                            uploadPhoto();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    private void uploadPhoto() {
        // This loading dialog is dismissed in both upload callbacks below.
        showBaseLoadingDialog();
        String imagePath = ObjectKeyBuilder.getInstance().chatPicturePath(roomId);
        // The cropped file is preferred; cameraFile is used only when cropFile is null or was not
        // written.
        String filePath = (cropFile != null && cropFile.exists()) ? cropFile.getPath() : cameraFile.getPath();
        OssUploader.getInstance().uploadImage(imagePath, filePath, new StringCallback() {
            @Override
            public void onSuccess(String url) {
                dismissBaseLoadingDialog();

                // selectedPhoto, set before the source dialog, decides between adding a photo and
                // changing an existing photo's URL.
                if (selectedPhoto == null) {
                    uploadNewPhoto(url);
                } else {
                    changePhotoUrl(selectedPhoto, url);
                }

            }

            @Override
            public void onFailure(String error) {
                dismissBaseLoadingDialog();
                // An empty error message gives no toast, so the failure passes silently.
                if (!StringUtils.isEmpty(error)) {
                    ToastUtils.showToast(error);
                }
            }
        });
    }

    private void uploadNewPhoto(String url) {
        RoomPhotoPresenter presenter = new RoomPhotoPresenter();
        // uploadPhotos takes a list, but this path always sends exactly one URL.
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        presenter.uploadPhotos(roomId, list, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean response) {
                handleUploadResult(response);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (!StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                }
            }

            public void handleUploadResult(NoDataRespBean response) {
                dismissBaseLoadingDialog();
                // Result code 0 counts as success and calls the view's photos(); any other code
                // shows the server's message, and a null response shows a generic failure toast.
                if (response != null) {
                    if (response.getResultCode() == 0) {
                        ToastUtils.showToast("上传成功");
                        roomSettingView.photos();
                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }
                } else {
                    ToastUtils.showToast("上传失败");
                }
            }
        });
    }

    private void changePhotoUrl(final RoomPhotoModel model, final String url) {
        RoomPhotoPresenter presenter = new RoomPhotoPresenter();
        // Sends the room id, the existing photo's id and the new URL for that photo.
        presenter.updatePhoto(roomId, model.getRoomPhotoId(), url, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean resp) {
                handleChangeResult(resp);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (!StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                }
            }

            public void handleChangeResult(NoDataRespBean response) {
                dismissBaseLoadingDialog();
                if (response != null) {
                    if (response.getResultCode() == 0) {
                        ToastUtils.showToast("修改成功");
                        // The model's URL changes locally only after the server returns code 0,
                        // and the same object is then passed to the view.
                        model.setUrl(url);
                        roomSettingView.updatePhoto(model);
                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }
                } else {
                    ToastUtils.showToast("修改失败");
                }
            }
        });
    }

    private void deleteRoomPhoto(final RoomPhotoModel photoModel) {
        RoomPhotoPresenter presenter = new RoomPhotoPresenter();
        // The loading dialog for this call was shown in showPhotoOptions; every callback path
        // dismisses it.
        presenter.deletePhoto(roomId, photoModel.getRoomPhotoId(), new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean resp) {
                handleDeleteResult(resp);
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (!StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                }
            }

            public void handleDeleteResult(NoDataRespBean response) {
                dismissBaseLoadingDialog();
                if (response != null) {
                    if (response.getResultCode() == 0) {
                        ToastUtils.showToast("删除成功");
                        // The photo leaves the view only after the server confirms the delete with
                        // code 0.
                        roomSettingView.deletePhoto(photoModel);
                    } else {
                        ToastUtils.showToast(response.getMessage());
                    }
                } else {
                    ToastUtils.showToast("删除失败");
                }
            }
        });
    }

    public void cropImage(Uri uri) {
        UCrop.Options opts = new UCrop.Options();
        // Bottom controls are hidden and free-style cropping is on, so the user can resize the
        // crop box freely.
        opts.setHideBottomControls(true);
        opts.setFreeStyleCropEnabled(true);
        // Both sides are capped at the screen width, so on a 1080-pixel-wide display the result is
        // at most 1080 by 1080. The result returns as request code 3 and needs cropFile already
        // set by the source dialog.
        UCrop.of(uri, Uri.fromFile(cropFile)).
                withOptions(opts).
                withMaxResultSize(ScreenConfig.displayWidth, ScreenConfig.displayWidth).start(this, 3);
    }

    public void openCamera(File file, int requestCode) {
        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, "com.briladex.play.provider", file);
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Any exception is swallowed, for example when no app handles the capture intent, so
            // no result ever arrives.
            startActivityForResult(captureIntent, requestCode);
        } catch (Exception e) {
        }
    }

    public void openGallery(int requestCode) {
        // Picks from external image storage; the chosen image returns as a content Uri in
        // onActivityResult under the given request code.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, requestCode);
    }

    /**
     * Both refusal paths do the same thing: leave through ChatRoomNavigator.navigate.
     */
    void showNeverAskAgain() {
        ChatRoomNavigator.navigate(this);
    }


    void showDenied() {
        ChatRoomNavigator.navigate(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // RoomSettingPermissions receives the request code it used earlier and the grant results
        // before the base class sees them.
        RoomSettingPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
