/*
 * Lets the user write a post of text plus up to nine pictures and publish it. Typing updates a
 * character counter and decides whether the release button is enabled. Tapping a picture slot
 * opens a menu to take a photo, pick from the gallery or remove an image. Camera and gallery
 * results come back through onActivityResult and are uploaded to object storage. Each successful
 * upload's URL and pixel size becomes an ImageModel in imageModels, whose order maps onto picture1
 * to picture9. refreshPictures redraws the grid from that list after every change, and
 * publishDynamic sends the trimmed text together with the list.
 */
package com.briladex.play.fend.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.image.ImageSelectActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.common.util.image.ImageLoadConfig;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.fend.dynamic.network.DynamicPresenter;
import com.briladex.play.fend.dynamic.network.ImageModel;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.upload.UploadItem;
import com.briladex.play.dialog.callback.ListCallback;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.BitmapUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.StringUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 创建动态
 */
public class DynamicCreateActivity extends BaseActivity implements View.OnClickListener {
    private EditText inputText;
    private Button   releaseButton;
    private TextView inputIndex;
    private TextView     picNumText;
    private View         firstPictureRow;
    private View         secondPictureRow;
    private View         thirdPictureRow;
    private ImageView    picture1;
    private ImageView    picture2;
    private ImageView    picture3;
    private ImageView    picture4;
    private ImageView    picture5;
    private ImageView    picture6;
    private ImageView    picture7;
    private ImageView    picture8;
    private ImageView    picture9;
    /**
     * Path the camera writes its photo to. The request-code-1 branch of onActivityResult uploads
     * from it, so it must still hold the same file when the camera result arrives.
     */
    private File         cameraFile;
    private File         tempFile;
    /**
     * Uploaded images in slot order: entry i is drawn into picture(i + 1). It is created in
     * resizePictureViews, so nothing may read it before init has run.
     */
    private ArrayList<ImageModel> imageModels;
    /**
     * Slot that the next single-image upload fills. A value equal to imageModels.size() means
     * append; a smaller value means replace that entry.
     */
    private int                   pendingPictureIndex = 0;

    @Override
    protected String pageCode() {
        return null;
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The white status bar is applied again on every resume, not only once during setup.
        setStatusBarColor(R.color.white);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch point lies outside its
     * rectangle in window coordinates. The comparisons are strict, so a touch exactly on an edge
     * counts as outside. A null or non-EditText focus returns false and leaves the keyboard alone.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            int left   = location[0];
            int top    = location[1];
            int bottom = top + v.getHeight();
            int right  = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top &&
                     event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A view that is not attached to a window has no token; in that case there is nothing to
        // hide from.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_dynamic_create);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        inputText = (EditText) findViewById(R.id.input_tv);
        releaseButton = (Button) findViewById(R.id.release);
        inputIndex = (TextView) findViewById(R.id.input_index);
        picNumText = (TextView) findViewById(R.id.tv_pic_num);
        firstPictureRow = findViewById(R.id.lay_pictures1);
        secondPictureRow = findViewById(R.id.lay_pictures2);
        thirdPictureRow = findViewById(R.id.lay_pictures3);
        picture1 = (ImageView) findViewById(R.id.pictures_1);
        picture2 = (ImageView) findViewById(R.id.pictures_2);
        picture3 = (ImageView) findViewById(R.id.pictures_3);
        picture4 = (ImageView) findViewById(R.id.pictures_4);
        picture5 = (ImageView) findViewById(R.id.pictures_5);
        picture6 = (ImageView) findViewById(R.id.pictures_6);
        picture7 = (ImageView) findViewById(R.id.pictures_7);
        picture8 = (ImageView) findViewById(R.id.pictures_8);
        picture9 = (ImageView) findViewById(R.id.pictures_9);
        releaseButton.setOnClickListener(this);
        picture1.setOnClickListener(this);
        picture2.setOnClickListener(this);
        picture3.setOnClickListener(this);
        picture4.setOnClickListener(this);
        picture5.setOnClickListener(this);
        picture6.setOnClickListener(this);
        picture7.setOnClickListener(this);
        picture8.setOnClickListener(this);
        picture9.setOnClickListener(this);
        inputText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only when the text can scroll up or down does the field claim the gesture from
                // its parent, so long text scrolls inside the field instead of scrolling the page.
                if (inputText.canScrollVertically(1) || inputText.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Releasing the claim on ACTION_UP lets the parent intercept again on the
                        // next gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning false leaves the EditText's own touch handling, such as the cursor and
                // selection, untouched.
                return false;
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 300, for example 12 characters gives "12/300".
                // The limit is only displayed here and is not checked by this code.
                if (editable == null) {
                    inputIndex.setText("0/300");
                } else {
                    int length = editable.length();
                    inputIndex.setText(length + "/300");
                }
                // Re-evaluated after every edit, so the button follows the text.
                updateReleaseButton();
            }
        });
        // resizePictureViews also creates imageModels and draws the empty grid, so it has to run
        // before updateReleaseButton or any click can reach the list.
        resizePictureViews();
        updateReleaseButton();
    }

    /**
     * Any untrimmed text enables the button, including text made only of spaces. publishDynamic
     * trims the text and rejects that case with a toast.
     */
    private void updateReleaseButton() {
        String text = inputText.getText().toString();
        if (text.length() > 0) {
            releaseButton.setEnabled(true);
        } else {
            releaseButton.setEnabled(false);
        }
    }

    /**
     * Makes every slot a square one third of the screen width minus 60dp. For example, a
     * 1080px-wide screen at density 3 gives (1080 - 180) / 3 = 300px per side.
     */
    private void resizePictureViews() {
        int          offset     = ScreenUtils.dpToPx(this, 60.0F);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int       screenWidth = metrics.widthPixels;
        final int width       = (screenWidth - offset) / 3;
        // The cast requires each picture's parent to be a LinearLayout.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) picture1.getLayoutParams();
        params1.width = width;
        params1.height = width;
        picture1.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) picture2.getLayoutParams();
        params2.width = width;
        params2.height = width;
        picture2.setLayoutParams(params2);
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) picture3.getLayoutParams();
        params3.width = width;
        params3.height = width;
        picture3.setLayoutParams(params3);
        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) picture4.getLayoutParams();
        params4.width = width;
        params4.height = width;
        picture4.setLayoutParams(params4);
        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) picture5.getLayoutParams();
        params5.width = width;
        params5.height = width;
        picture5.setLayoutParams(params5);
        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) picture6.getLayoutParams();
        params6.width = width;
        params6.height = width;
        picture6.setLayoutParams(params6);
        LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) picture7.getLayoutParams();
        params7.width = width;
        params7.height = width;
        picture7.setLayoutParams(params7);
        LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) picture8.getLayoutParams();
        params8.width = width;
        params8.height = width;
        picture8.setLayoutParams(params8);
        LinearLayout.LayoutParams params9 = (LinearLayout.LayoutParams) picture9.getLayoutParams();
        params9.width = width;
        params9.height = width;
        picture9.setLayoutParams(params9);
        // The list starts empty here, and the first refreshPictures call then shows only the add
        // slot.
        imageModels = new ArrayList<ImageModel>();
        refreshPictures();
    }

    /**
     * Draws slots from the highest count downward. Each count-k branch loads image k-1 and makes
     * the following slot visible, and an else branch resets a slot to the add icon and hides it.
     * Because lower branches run later, they can re-show rows and slots that higher else branches
     * hid. The result is that, for n images with n < 9, slots 1..n show pictures and slot n+1
     * shows the add icon. For example, with 2 images, picture3 becomes the add slot and the second
     * row stays hidden.
     */
    private void refreshPictures() {
        picNumText.setText("" + imageModels.size() + "");
        // With no images, only picture1 is shown, as the add button, and the lower two rows are
        // hidden.
        if (imageModels == null || imageModels.size() == 0) {
            secondPictureRow.setVisibility(View.GONE);
            thirdPictureRow.setVisibility(View.GONE);
            picture1.setImageResource(R.drawable.icon_dynamic_pic_add);
            picture1.setVisibility(View.VISIBLE);
            picture2.setVisibility(View.GONE);
            picture3.setVisibility(View.GONE);
            return;
        }
        // Memory caching is skipped while everything is kept on disk. RGB_565 decodes at 2 bytes
        // per pixel instead of the 4 bytes of ARGB_8888.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(true);
        options.placeholder(R.drawable.icon_profile_default);
        options.format(DecodeFormat.PREFER_RGB_565);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // With nine images every slot holds a picture, and there is no add slot.
        if (imageModels.size() >= 9) {
            String url = imageModels.get(8).getUrl();
            thirdPictureRow.setVisibility(View.VISIBLE);
            picture9.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(mContext,
                                      ImageLoadConfig.smallSize,
                                      url,
                                      picture9,
                                      options);
        } else {
            picture9.setVisibility(View.GONE);
            picture9.setImageResource(R.drawable.icon_dynamic_pic_add);
        }
        if (imageModels.size() >= 8) {
            String url = imageModels.get(7).getUrl();
            thirdPictureRow.setVisibility(View.VISIBLE);
            picture9.setVisibility(View.VISIBLE);
            picture8.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(mContext,
                                      ImageLoadConfig.smallSize,
                                      url,
                                      picture8,
                                      options);
        } else {
            picture8.setVisibility(View.GONE);
            picture8.setImageResource(R.drawable.icon_dynamic_pic_add);
        }
        if (imageModels.size() >= 7) {
            String url = imageModels.get(6).getUrl();
            thirdPictureRow.setVisibility(View.VISIBLE);
            picture8.setVisibility(View.VISIBLE);
            picture7.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(mContext,
                                      ImageLoadConfig.smallSize,
                                      url,
                                      picture7,
                                      options);
        } else {
            // Fewer than seven images hides the third row. The size >= 6 branch below shows it
            // again, so that picture7 can act as the add slot when there are exactly six images.
            thirdPictureRow.setVisibility(View.GONE);
            picture7.setVisibility(View.GONE);
            picture7.setImageResource(R.drawable.icon_dynamic_pic_add);
        }
        if (imageModels.size() >= 6) {
            String url = imageModels.get(5).getUrl();
            thirdPictureRow.setVisibility(View.VISIBLE);
            picture7.setVisibility(View.VISIBLE);
            picture6.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(mContext,
                                      ImageLoadConfig.smallSize,
                                      url,
                                      picture6,
                                      options);
        } else {
            picture6.setVisibility(View.GONE);
            picture6.setImageResource(R.drawable.icon_dynamic_pic_add);
        }
        if (imageModels.size() >= 5) {
            String url = imageModels.get(4).getUrl();
            secondPictureRow.setVisibility(View.VISIBLE);
            picture6.setVisibility(View.VISIBLE);
            picture5.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(mContext,
                                      ImageLoadConfig.smallSize,
                                      url,
                                      picture5,
                                      options);
        } else {
            picture5.setVisibility(View.GONE);
            picture5.setImageResource(R.drawable.icon_dynamic_pic_add);
        }
        if (imageModels.size() >= 4) {
            String url = imageModels.get(3).getUrl();
            secondPictureRow.setVisibility(View.VISIBLE);
            picture5.setVisibility(View.VISIBLE);
            picture4.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(mContext,
                                      ImageLoadConfig.smallSize,
                                      url,
                                      picture4,
                                      options);
        } else {
            // Fewer than four images hides the second row, but the size >= 3 branch shows it again
            // so that picture4 can be the add slot when there are three images.
            secondPictureRow.setVisibility(View.GONE);
            picture4.setVisibility(View.GONE);
            picture4.setImageResource(R.drawable.icon_dynamic_pic_add);
        }
        if (imageModels.size() >= 3) {
            String url = imageModels.get(2).getUrl();
            secondPictureRow.setVisibility(View.VISIBLE);
            picture4.setVisibility(View.VISIBLE);
            picture3.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(mContext,
                                      ImageLoadConfig.smallSize,
                                      url,
                                      picture3,
                                      options);
        } else {
            picture3.setVisibility(View.GONE);
            picture3.setImageResource(R.drawable.icon_dynamic_pic_add);
        }
        if (imageModels.size() >= 2) {
            String url = imageModels.get(1).getUrl();
            picture3.setVisibility(View.VISIBLE);
            picture2.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(mContext,
                                      ImageLoadConfig.smallSize,
                                      url,
                                      picture2,
                                      options);
        } else {
            picture2.setVisibility(View.GONE);
            picture2.setImageResource(R.drawable.icon_dynamic_pic_add);
        }
        // No else branch is needed here, because the empty list already returned early.
        if (imageModels.size() >= 1) {
            String url = imageModels.get(0).getUrl();
            picture2.setVisibility(View.VISIBLE);
            picture1.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(mContext,
                                      ImageLoadConfig.smallSize,
                                      url,
                                      picture1,
                                      options);
        }
    }

    /**
     * position is the tapped slot index, from 0 to 8. A slot beyond the add slot (position > size)
     * does nothing. The add slot (position == size) gets a two-entry menu: camera and pick. A
     * filled slot gets a third entry that removes it. For example, with 3 images, tapping picture4
     * gives two entries and tapping picture2 gives three.
     */
    private void showPictureMenu(final int position) {
        if (imageModels == null || imageModels.size() < position) {
            return;
        }
        String[] items = imageModels.size() <= position ?
                         new String[]{"", ""} :
                         new String[]{"", "", ""};
        new AlertDialog.Builder(mContext).setTitle("").setItems(items,
                                                                new DialogInterface
                                                                        .OnClickListener() {
                                                                    @Override
                                                                    public void onClick(
                                                                            DialogInterface dialog,
                                                                            int which
                                                                    ) {
                                                                        // Fresh file paths are built from the files
                                                                        // directory plus the current millisecond each time
                                                                        // an entry is chosen, and their parent directories
                                                                        // are created so the capture has somewhere to be
                                                                        // written.
                                                                        tempFile = new File(
                                                                                StorageUtil2
                                                                                        .getFilesDirPath() +
                                                                                System
                                                                                        .currentTimeMillis());
                                                                        cameraFile = new File(
                                                                                StorageUtil2
                                                                                        .getFilesDirPath() +
                                                                                System
                                                                                        .currentTimeMillis());
                                                                        if (!tempFile
                                                                                .getParentFile()
                                                                                .exists()) {
                                                                            tempFile
                                                                                    .getParentFile()
                                                                                    .mkdirs();
                                                                        }
                                                                        if (!cameraFile
                                                                                .getParentFile()
                                                                                .exists()) {
                                                                            cameraFile
                                                                                    .getParentFile()
                                                                                    .mkdirs();
                                                                        }
                                                                        // pendingPictureIndex is stored before the launch so
                                                                        // that uploadPicture knows which slot the photo
                                                                        // fills. Request code 1 matches the camera branch of
                                                                        // onActivityResult.
                                                                        if (which == 0) {
                                                                            pendingPictureIndex = position;
                                                                            DynamicCreatePermissions.takePhotoWithPermission(
                                                                                    DynamicCreateActivity.this,
                                                                                    cameraFile,
                                                                                    1);
                                                                        } else if (which == 1) {
                                                                            pendingPictureIndex = position;
                                                                            // From the add slot the gallery may return several
                                                                            // images, up to 9 - size (4 images allow 5 more),
                                                                            // under request code 2. From a filled slot exactly
                                                                            // one image replaces it, under request code 3.
                                                                            if (imageModels
                                                                                    .size() <=
                                                                                position) {
                                                                                DynamicCreatePermissions.storageActionWithPermission(
                                                                                        DynamicCreateActivity.this,
                                                                                        9 -
                                                                                        imageModels
                                                                                                .size(),
                                                                                        2);
                                                                            } else {
                                                                                DynamicCreatePermissions.storageActionWithPermission(
                                                                                        DynamicCreateActivity.this,
                                                                                        1,
                                                                                        3);
                                                                            }
                                                                        } else {
                                                                            // Removing an image shifts the later images one slot
                                                                            // left when the grid is redrawn.
                                                                            imageModels.remove(
                                                                                    position);
                                                                            refreshPictures();
                                                                        }
                                                                    }
                                                                }).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.release:
                publishDynamic();
                break;
            case R.id.pictures_1:
                showPictureMenu(0);
                break;
            case R.id.pictures_2:
                showPictureMenu(1);
                break;
            case R.id.pictures_3:
                showPictureMenu(2);
                break;
            case R.id.pictures_4:
                showPictureMenu(3);
                break;
            case R.id.pictures_5:
                showPictureMenu(4);
                break;
            case R.id.pictures_6:
                showPictureMenu(5);
                break;
            case R.id.pictures_7:
                showPictureMenu(6);
                break;
            case R.id.pictures_8:
                showPictureMenu(7);
                break;
            case R.id.pictures_9:
                showPictureMenu(8);
                break;
        }
    }

    /**
     * Rejects blank text after trimming. Otherwise it shows a loading dialog until the request
     * either succeeds or fails.
     */
    private void publishDynamic() {
        String message = inputText.getText().toString().trim();
        if (StringUtils.isEmpty(message)) {
            ToastUtils.showToast("\u8bf7\u8f93\u5165\u52a8\u6001\u63cf\u8ff0");
            return;
        }
        showBaseLoadingDialog();
        // Only images whose upload has already completed are in imageModels, so an image still
        // uploading is not sent.
        new DynamicPresenter().releaseDynamic(message, imageModels, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                handleResult((NoDataRespBean) data);
            }

            public void handleResult(NoDataRespBean bean) {
                dismissBaseLoadingDialog();
                // A result code of 0 means success and closes the screen. Otherwise the server's
                // message is shown when there is one.
                if (bean != null && bean.getResultCode() == 0) {
                    ToastUtils.showToast("");
                    finish();
                } else if (bean != null && bean.getMessage() != null) {
                    ToastUtils.showToast(bean.getMessage());
                } else {
                    ToastUtils.showToast("");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null && error.getMessage() != null) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Only a confirmed capture is uploaded; a cancelled capture leaves the file unused.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    uploadPicture(cameraFile.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 2) {
            // Picker results are read from the "PathList" extra without checking resultCode. A
            // result with no data or an empty list does nothing.
            if (data != null) {
                ArrayList<String> result = data.getStringArrayListExtra("PathList");
                if (ListUtils.isNotEmpty(result)) {
                    uploadPictures(result);
                }
            }
        } else if (requestCode == 3) {
            if (data != null) {
                ArrayList<String> result = data.getStringArrayListExtra("PathList");
                if (ListUtils.isNotEmpty(result)) {
                    // Only the first path is used, because this pick was started with a maximum of
                    // 1.
                    uploadPicture(result.get(0));
                }
            }
        }
    }

    /**
     * Uploads every picked file as one batch and appends the successful ones to the end of
     * imageModels.
     */
    private void uploadPictures(ArrayList<String> paths) {
        showBaseLoadingDialog();
        ArrayList<UploadItem> items = new ArrayList<>();
        for (String filePath : paths) {
            String extensionName = GlideUtils.getExtensionName(filePath);
            // A path with no detectable extension is uploaded under a key ending in "jpg".
            if (StringUtils.isEmpty(extensionName)) {
                extensionName = "jpg";
            }
            String  objectKey = ObjectKeyBuilder.getInstance().dynamicFilePath(UserSettings.getInstance().getUid(), extensionName);
            UploadItem item = new UploadItem();
            item.setObjectKey(objectKey);
            item.setFilePath(filePath);
            item.setType(1);
            items.add(item);
        }
        OssUploader.getInstance().uploadBatch(items, new ListCallback() {
            @Override
            public void onLoaded(ArrayList<UploadItem> items) {
                dismissBaseLoadingDialog();
                if (items != null) {
                    for (UploadItem item : items) {
                        // Only items with status 200 and a non-blank URL are kept. Failed items
                        // are dropped without a message, so fewer slots can fill than were picked.
                        if (item.getStatusCode() == 200 &&
                            !StringUtil.isBlank(item.getUrl())) {
                            ImageModel imageModel = new ImageModel();
                            imageModel.setUrl(item.getUrl());
                            // decodeBounds supplies the image's pixel size, which is stored with
                            // the URL in the model sent on publish.
                            BitmapFactory.Options options = BitmapUtils.decodeBounds(
                                    item.getFilePath());
                            imageModel.setWidth(options.outWidth);
                            imageModel.setHeight(options.outHeight);
                            imageModels.add(imageModel);
                        }
                    }
                    // The redraw is posted to the UI thread because it touches views, whatever
                    // thread the uploader calls back on.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            refreshPictures();
                        }
                    });
                }
            }

            @Override
            public void onError(String message) {
                dismissBaseLoadingDialog();
                if (!StringUtil.isBlank(message)) {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    /**
     * Uploads one file and places the result at pendingPictureIndex. It is used for the camera and
     * for single-image replacement.
     */
    private void uploadPicture(final String filePath) {
        showBaseLoadingDialog();
        String extensionName = GlideUtils.getExtensionName(filePath);
        if (StringUtils.isEmpty(extensionName)) {
            extensionName = "jpg";
        }
        final String objectKey = ObjectKeyBuilder.getInstance()
                .dynamicFilePath(UserSettings.getInstance().getUid(), extensionName);
        OssUploader.getInstance()
                .uploadImage(objectKey,
                             filePath,
                             new StringCallback() {
                                 @Override
                                 public void onSuccess(final String data) {
                                     dismissBaseLoadingDialog();
                                     if (data != null) {
                                         ImageModel imageModel = new ImageModel();
                                         imageModel.setUrl(data);
                                         BitmapFactory.Options options = BitmapUtils.decodeBounds(
                                                 filePath);
                                         imageModel.setWidth(options.outWidth);
                                         imageModel.setHeight(options.outHeight);
                                         // For example, with 3 images, index 3 appends a fourth
                                         // image, while index 1 removes the second image and
                                         // inserts the new one in the same position.
                                         if (pendingPictureIndex >= imageModels.size()) {
                                             imageModels.add(imageModel);
                                         } else {
                                             imageModels.remove(pendingPictureIndex);
                                             imageModels.add(pendingPictureIndex,
                                                             imageModel);
                                         }
                                         runOnUiThread(new Runnable() {

                                             @Override
                                             public void run() {
                                                 refreshPictures();
                                             }
                                         });
                                     } else {
                                         // A null URL is treated as a failed upload.
                                         ToastUtils.showToast("");
                                     }
                                 }

                                 @Override
                                 public void onFailure(final String message) {
                                     dismissBaseLoadingDialog();
                                     if (!StringUtil.isBlank(message)) {
                                         ToastUtils.showToast(message);
                                     }
                                 }
                             });
    }

    /**
     * Launches the system camera so that it writes the full-size photo into file. The result
     * returns to onActivityResult under requestCode.
     */
    public void startCamera(File file, int requestCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri    uri    = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext,
                                                 "com.briladex.play.provider",
                                                 file);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {

        }
    }

    /**
     * "max" limits how many images ImageSelectActivity lets the user choose; the chosen paths
     * return in the "PathList" extra.
     */
    public void pickImages(int imageLength, int requestCode) {
        Intent intent = new Intent(this, ImageSelectActivity.class);
        intent.putExtra("max", imageLength);
        startActivityForResult(intent, requestCode);
    }

    void showNeverAskAgain() {
        ChatRoomNavigator.openPermissionSettings(this);
    }

    void showDenied() {
        ChatRoomNavigator.openPermissionSettings(this);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        // Permission results are forwarded to DynamicCreatePermissions before the default handling
        // runs.
        DynamicCreatePermissions.onPermissionResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
