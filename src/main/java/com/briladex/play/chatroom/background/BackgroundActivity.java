/*
 * Screen for choosing, uploading and deleting a room's chat background, for the roomId the router
 * injects. init binds the views and loads BackgroundList, which calls back updateCount and sets
 * currentUrl. The add tile opens showSourceDialog, which creates target files and starts the
 * camera or the gallery picker through BackgroundPermissions. onActivityResult turns the result
 * into a local path. uploadImage sends that file to object storage and then registers the returned
 * url with the server. Apply and delete act on the adapter's selected item, and each successful
 * upload or delete reloads the list.
 */
package com.briladex.play.chatroom.background;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import com.briladex.play.activity.image.ImageSelectActivity;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.LogUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.TextHelper;

import java.io.File;
import java.util.ArrayList;

@Route(path = "/go/chatroom/background")
public class BackgroundActivity extends BaseActivity implements View.OnClickListener {

    @Autowired
    long roomId;

    private BackgroundList list;
    private TextView sizeText;
    private TextView selectText;
    private View selectLayout;
    private File cameraFile;        //拍照生成文件
    private File tempFile;

    /**
     * Url of the background now applied to the room, set by BackgroundList after each load;
     * deleteBackground refuses to delete this one.
     */
    String currentUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window is shown. The flag is added before
        // super.onCreate runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_room_background);
        list = findViewById(com.briladex.play.chatroom.R.id.list);
        sizeText = findViewById(R.id.tv_back_size);
        selectText = findViewById(R.id.tv_select);
        selectLayout = findViewById(R.id.lay_select);
        selectText.setOnClickListener(this);
        findViewById(R.id.tv_select1).setOnClickListener(this);
        findViewById(R.id.lay_delete).setOnClickListener(this);
        // The list stores this roomId and uses it for every later reload.
        list.startLoad(roomId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and the files made in showSourceDialog stay
        // unused.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 reads the path back through the content resolver from tempFile.
                case 1:
                    //系统相机，无返回值，目标文件直接由FileProvider处理
                    handlePickedUri(Uri.fromFile(tempFile));
                    break;
                // Gallery results come back as a PathList string array. Only the first path is
                // uploaded, which matches the limit of 1 set in startGalleryPick.
                case 2:
                    if (data != null) {
                        //图库选择，从intent中获得图片路径
                        ArrayList<String> imgs = data.getStringArrayListExtra("PathList");
                        if (ListUtils.isNotEmpty(imgs)) {
                            uploadImage(imgs.get(0));
                        }
                    }
                    break;
                case 3:
                    if (data != null) {
                        try {
                            uploadCaptured();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Called by BackgroundList with the number of uploaded (non-built-in) images. A positive count
     * shows the layout with delete and apply; zero shows only the single select button. For
     * example, size 3 makes the header read 3/10.
     */
    public void updateCount(int size) {
        if (size > 0) {
            selectLayout.setVisibility(View.VISIBLE);
            selectText.setVisibility(View.GONE);
        } else {
            selectLayout.setVisibility(View.GONE);
            selectText.setVisibility(View.VISIBLE);
        }
        sizeText.setText("已上传背景（" + size + "/10）");
    }

    /**
     * Uses tempFile's path when that file exists, otherwise cameraFile's path.
     */
    private void uploadCaptured() {
        String path;
        if (tempFile != null && tempFile.exists()) {
            path = tempFile.getPath();
        } else {
            path = cameraFile.getPath();
        }
        uploadImage(path);
    }

    //上传图片
    private void uploadImage(final String imgUrl) {
        if (StringUtils.isEmpty(imgUrl)) {
            return;
        }

        // The loading dialog stays up across both steps, storage upload and server registration.
        // Each of the four callback paths dismisses it.
        showBaseLoadingDialog();
        // The storage key is built from the room id. The server stores the url that the storage
        // upload returns, not the local path.
        final String key = ObjectKeyBuilder.getInstance().chatBackgroundPath(roomId);
        OssUploader.getInstance().uploadImage(key, imgUrl, new StringCallback() {
            @Override
            public void onSuccess(String url) {
                BackgroundPresenter mPresenter = new BackgroundPresenter(mContext);
                mPresenter.uploadBackImage(roomId, url, new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        NoDataRespBean response = (NoDataRespBean) data;
                        handleUploadResult(response);
                    }

                    public void handleUploadResult(NoDataRespBean response) {
                        dismissBaseLoadingDialog();
                        // Result code 0 means success and reloads the list so the new image and
                        // count appear. Otherwise the server's message is shown, or a fixed text
                        // if there is no response.
                        if (response != null && response.getResultCode() == 0) {
                            list.startLoad(roomId);
                        } else if (response != null) {
                            ToastUtils.showToast(response.getMessage());
                        } else {
                            ToastUtils.showToast("上传背景失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        dismissBaseLoadingDialog();
                        ToastUtils.showToast("上传背景失败");
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                dismissBaseLoadingDialog();
                // A storage failure shows its own message when it has one, and a generic text
                // otherwise.
                if (!TextHelper.isEmpty(message)) {
                    ToastUtils.showToast(message);
                } else {
                    ToastUtils.showToast("图片上传失败");
                }
            }
        });
    }

    //删除背景
    private void deleteBackground(BackImageModel model) {
        // Checks run in order: nothing selected or an empty url (which includes the add tile),
        // then a built-in image, then the background currently applied. Only an uploaded image
        // that is not in use reaches the request.
        if (model == null || TextUtils.isEmpty(model.url)) {
            ToastUtils.showToast("请选择背景哟~");
            return;
        }
        if (model.defaultImg) {
            ToastUtils.showToast("系统的背景不能删除哟~");
            return;
        }

        if (TextUtils.equals(currentUrl, model.url)) {
            ToastUtils.showToast("设置的背景不能删除哟~");
            return;
        }

        showBaseLoadingDialog();
        BackgroundPresenter mPresenter = new BackgroundPresenter(mContext);
        // Deletes by the image's server id, not by its url.
        mPresenter.deleteBackImage(roomId, model.id, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                NoDataRespBean response = (NoDataRespBean) data;
                handleDeleteResult(response);
            }

            public void handleDeleteResult(NoDataRespBean response) {
                dismissBaseLoadingDialog();
                if (response != null && response.getResultCode() == 0) {
                    list.startLoad(roomId);
                } else if (response != null) {
                    ToastUtils.showToast(response.getMessage());
                } else {
                    ToastUtils.showToast("删除背景失败");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                ToastUtils.showToast("删除背景失败");
            }
        });
    }

    public void showSourceDialog() {
        try {
            final String[] items = new String[]{"拍照", "图库"};
            new AlertDialog.Builder(mContext)
                    .setTitle("选择图片来源")
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int index) {
                            // Both files are named by the current time in milliseconds under the
                            // app files directory. Only tempFile is given to the camera;
                            // cameraFile is the fallback used in uploadCaptured.
                            cameraFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis());
                            tempFile = new File(StorageUtil2.getFilesDirPath() + System.currentTimeMillis());
                            File parent = cameraFile.getParentFile();
                            // Missing parent folders are created so the camera has an existing
                            // directory to write the file into.
                            if (!parent.exists()) {
                                parent.mkdirs();
                            }
                            File parentTmp = tempFile.getParentFile();
                            if (!parentTmp.exists()) {
                                parentTmp.mkdirs();
                            }

                            // Index 0 is the camera with request code 1; any other choice is the
                            // gallery with request code 2. Both pass through the permission helper
                            // first.
                            if (index == 0) {
                                BackgroundPermissions.takePhotoWithCheck(BackgroundActivity.this, tempFile, 1);
                            } else {
                                BackgroundPermissions.pickImageWithCheck(BackgroundActivity.this, 2);
                            }
                        }
                    }).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a uri into a file path. It asks the content resolver for the DATA column and falls
     * back to uri.getPath() only when the query returns no cursor.
     */
    public void handlePickedUri(Uri uri) {
        if (uri == null) {
            return;
        }
        String imgPath = null;
        String[] filePathColumns = new String[]{MediaStore.Images.Media.DATA};
        Cursor c = getContentResolver().query(uri, filePathColumns, null,
                null, null);
        if (c == null) {
            imgPath = uri.getPath();
        } else {
            // An empty cursor or missing column gives no path, and nothing is uploaded.
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            if (c.moveToFirst() && columnIndex >= 0) {
                imgPath = c.getString(columnIndex);
            }
            c.close();
        }
        uploadImage(imgPath);
    }

    /**
     * Expects the list's adapter to be the BackgroundAdapter built in
     * BackgroundList.createAdapter.
     */
    private BackImageModel getSelectedModel() {
        BackgroundAdapter adapter = (BackgroundAdapter) list.getAdapter();
        return adapter.getSelectedImage();
    }

    private void applyBackground(BackImageModel item) {
        if (item == null || TextUtils.isEmpty(item.url)) {
            ToastUtils.showToast("请选择背景哟~");
            return;
        }
        showBaseLoadingDialog();
        BackgroundPresenter mPresenter = new BackgroundPresenter(this);
        // Sets the room background to the chosen url. The screen closes only when the result code
        // is 0; otherwise the server message is shown.
        mPresenter.updateRoomBgImage(roomId, item.url, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                NoDataRespBean response = (NoDataRespBean) data;
                handleApplyResult(response);
            }

            public void handleApplyResult(NoDataRespBean response) {
                dismissBaseLoadingDialog();
                if (response.getResultCode() == 0) {
                    finish();
                } else {
                    ToastUtils.showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                ToastUtils.showToast(error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both select buttons apply the selection; updateCount decides which one is visible.
            case R.id.tv_select:
            case R.id.tv_select1:
                applyBackground(getSelectedModel());
                break;
            case R.id.lay_delete:
                deleteBackground(getSelectedModel());
                break;
        }
    }

    /**
     * 拍照
     *
     * @param imageFile 目标文件
     */
    public void startCamera(File imageFile, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputUri = Uri.fromFile(imageFile);
        // From Android N, passing a file uri to another app throws. A FileProvider content uri
        // with read and write grants is used instead, and its authority must match the provider
        // the app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(mContext, "com.briladex.play.provider", imageFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开图片选择页
     */
    public void startGalleryPick(int requestCode) {
        LogUtils.logLong("CustomMessageUtils", "requestCode:" + requestCode);
        Intent intent = new Intent(BackgroundActivity.this, ImageSelectActivity.class);
        // Limits the picker to one image; onActivityResult reads the result from PathList.
        intent.putExtra("max", 1);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected String pageCode() {
        return "mx100";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    //-------------------------------------------权限申请------------------------------------------//

    void showNeverAskAgain() {
        // Both denial paths go to the same ChatRoomNavigator handler.
        ChatRoomNavigator.handlePermissionDenied(this);
    }

    void showDenied() {
        ChatRoomNavigator.handlePermissionDenied(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // NOTE: delegate the permission handling to generated function
        BackgroundPermissions.onPermissionResult(this, requestCode, grantResults);
        // The permission helper sees the grant results before the superclass does.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
