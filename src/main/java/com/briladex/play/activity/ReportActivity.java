/*
 * Builds a screen for reporting another user, identified by the "uid" intent extra, with a chosen
 * reason, optional text and up to nine evidence screenshots. Tapping a picture slot either opens
 * the gallery picker or offers to replace or delete an existing shot. A picked image is previewed
 * in its slot, uploaded, and the returned path is stored in pictures at the slot recorded in
 * pictureIndex. refreshPictures then redraws the grid from that list. The save button stays hidden
 * until a reason is selected, and submitReport sends reason, uid, trimmed text and the uploaded
 * paths in one request.
 */
package com.briladex.play.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.ReasonAdapter;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.text.TextUtil;

import java.util.ArrayList;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputText;
    private TextView inputIndex;
    private TextView picNumText;
    private ImageView picture1;
    private ImageView picture2;
    private ImageView picture3;
    private ImageView picture4;
    private ImageView picture5;
    private ImageView picture6;
    private ImageView picture7;
    private ImageView picture8;
    private ImageView picture9;
    private View pictureRow1;
    private View pictureRow2;
    private View pictureRow3;
    /**
     * Id of the reported user, read from the intent; 0 means the extra was absent and the screen
     * closes at once.
     */
    private long uid;
    private ReasonAdapter adapter;
    private ListView listView;
    private TextView saveView;
    /**
     * Uploaded image paths in slot order, so index 0 fills picture1 and index 8 fills picture9;
     * refreshPictures draws from it and submitReport sends it.
     */
    private ArrayList<String> pictures;
    /**
     * Stays null until the adapter reports a selection, and submitReport refuses to send while it
     * is empty.
     */
    private String reason;
    /**
     * Zero-based slot that the next gallery result belongs to; it is set before picking, read when
     * previewing in onActivityResult and read again when the upload result is stored.
     */
    private int pictureIndex = 0;

    @Override
    protected void init() {
        setContentView(R.layout.activity_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        uid = getIntent().getLongExtra("uid", 0);
        // Returning here leaves all view fields unbound, so nothing below may run without a valid
        // uid.
        if(uid == 0){
            finish();
            return;
        }
        inputText = findViewById(R.id.input_tv);
        inputIndex = findViewById(R.id.input_index);
        picNumText = findViewById(R.id.tv_pic_num);
        pictureRow1 = findViewById(R.id.lay_pictures1);
        pictureRow2 = findViewById(R.id.lay_pictures2);
        pictureRow3 = findViewById(R.id.lay_pictures3);
        picture1 = (ImageView) findViewById(R.id.pictures_1);
        picture2 = (ImageView) findViewById(R.id.pictures_2);
        picture3 = (ImageView) findViewById(R.id.pictures_3);
        picture4 = (ImageView) findViewById(R.id.pictures_4);
        picture5 = (ImageView) findViewById(R.id.pictures_5);
        picture6 = (ImageView) findViewById(R.id.pictures_6);
        picture7 = (ImageView) findViewById(R.id.pictures_7);
        picture8 = (ImageView) findViewById(R.id.pictures_8);
        picture9 = (ImageView) findViewById(R.id.pictures_9);
        picture1.setOnClickListener(this);
        picture2.setOnClickListener(this);
        picture3.setOnClickListener(this);
        picture4.setOnClickListener(this);
        picture5.setOnClickListener(this);
        picture6.setOnClickListener(this);
        picture7.setOnClickListener(this);
        picture8.setOnClickListener(this);
        picture9.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);
        saveView = findViewById(R.id.save);
        // Hidden until ReasonAdapter calls onSelected, so the report cannot be submitted before a
        // reason exists.
        saveView.setVisibility(View.GONE);
        saveView.setOnClickListener(this);

        inputText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the text can scroll, the parent is told not to steal the gesture so the
                // EditText scrolls instead of the page, and ACTION_UP hands control back;
                // returning false lets the EditText still handle every event itself.
                if (inputText.canScrollVertically(1) || inputText.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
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
            public void afterTextChanged(Editable s) {
                // Shows the running length out of 200, e.g. "57/200" after 57 characters.
                if (s == null) {
                    inputIndex.setText("0/200");
                } else {
                    inputIndex.setText(s.length() + "/200");
                }
            }
        });
        // Also creates the empty pictures list and draws the initial grid, so it must run before
        // any picture callback.
        sizePictureViews();

        adapter = new ReasonAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOnReasonSelectedListener(new ReasonAdapter.OnReasonSelectedListener() {
            @Override
            public void onSelected(String reason) {
                ReportActivity.this.reason = reason;
                saveView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides once per touch; the event is always
        // passed to super so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its window bounds, e.g. a field at left 40, top 300, size 1000x200 counts a touch at (500,
     * 600) as outside; a null or non-EditText focus returns false so the keyboard is left alone.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] screenPos = {0, 0};
            v.getLocationInWindow(screenPos);
            int left = screenPos[0];
            int top = screenPos[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            }
            return true;
        }
        return false;
    }

    // hide virtual keyboard
    private void hideKeyboard(IBinder token) {
        // A null token means no focused window, so there is nothing to hide; HIDE_NOT_ALWAYS
        // leaves a keyboard that was forced open.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void sizePictureViews() {
        // Makes every slot a square a third of the screen width minus 60dp of padding, e.g. on a
        // 1080 px screen where dpToPx returns 180 px each slot is (1080 - 180) / 3 = 300 px.
        int padding = ScreenUtils.dpToPx(this, 60.0F);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = (dm.widthPixels - padding) / 3;
        int height = width;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) picture1.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        picture1.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) picture2.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        picture2.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) picture3.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        picture3.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) picture4.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        picture4.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) picture5.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        picture5.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) picture6.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        picture6.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) picture7.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        picture7.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) picture8.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        picture8.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) picture9.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        picture9.setLayoutParams(layoutParams);
        // Created here, before the first refreshPictures call, which reads pictures.size() first.
        pictures = new ArrayList<>();

        refreshPictures();
    }

    private void refreshPictures() {
        // Shows how many of the nine slots are filled, e.g. "（3/9张）".
        picNumText.setText("（" + pictures.size() + "/9张）");
        // Slots are handled from nine down to one; a filled slot k also shows slot k+1 so it can
        // serve as the add tile, and because smaller slots run later they re-show a slot that a
        // larger step just hid. With 3 pictures, the step for slot 4 hides row 2 and slot 4, then
        // the step for slot 3 shows them again, leaving three images plus one add tile.
        if (pictures != null && pictures.size() != 0) {
            // With all nine filled, no add tile remains because slot 9 holds the last image.
            if (pictures.size() >= 9) {
                String url = pictures.get(8);
                pictureRow3.setVisibility(View.VISIBLE);
                picture9.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(this, url, picture9, R.drawable.icon_profile_default);
            } else {
                picture9.setVisibility(View.GONE);
                picture9.setImageResource(R.drawable.icon_picture_add);
            }

            if (pictures.size() >= 8) {
                String url = pictures.get(7);
                pictureRow3.setVisibility(View.VISIBLE);
                picture9.setVisibility(View.VISIBLE);
                picture8.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(this, url, picture8, R.drawable.icon_profile_default);
            } else {
                picture8.setVisibility(View.GONE);
                picture8.setImageResource(R.drawable.icon_picture_add);
            }

            if (pictures.size() >= 7) {
                String url = pictures.get(6);
                pictureRow3.setVisibility(View.VISIBLE);
                picture8.setVisibility(View.VISIBLE);
                picture7.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(this, url, picture7, R.drawable.icon_profile_default);
            } else {
                pictureRow3.setVisibility(View.GONE);
                picture7.setVisibility(View.GONE);
                picture7.setImageResource(R.drawable.icon_picture_add);
            }

            if (pictures.size() >= 6) {
                String url = pictures.get(5);
                pictureRow3.setVisibility(View.VISIBLE);
                picture7.setVisibility(View.VISIBLE);
                picture6.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(this, url, picture6, R.drawable.icon_profile_default);
            } else {
                picture6.setVisibility(View.GONE);
                picture6.setImageResource(R.drawable.icon_picture_add);
            }

            if (pictures.size() >= 5) {
                String url = pictures.get(4);
                pictureRow2.setVisibility(View.VISIBLE);
                picture6.setVisibility(View.VISIBLE);
                picture5.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(this, url, picture5, R.drawable.icon_profile_default);
            } else {
                picture5.setVisibility(View.GONE);
                picture5.setImageResource(R.drawable.icon_picture_add);
            }

            if (pictures.size() >= 4) {
                String url = pictures.get(3);
                pictureRow2.setVisibility(View.VISIBLE);
                picture5.setVisibility(View.VISIBLE);
                picture4.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(this, url, picture4, R.drawable.icon_profile_default);
            } else {
                pictureRow2.setVisibility(View.GONE);
                picture4.setVisibility(View.GONE);
                picture4.setImageResource(R.drawable.icon_picture_add);
            }

            if (pictures.size() >= 3) {
                String url = pictures.get(2);
                pictureRow2.setVisibility(View.VISIBLE);
                picture4.setVisibility(View.VISIBLE);
                picture3.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(this, url, picture3, R.drawable.icon_profile_default);
            } else {
                picture3.setVisibility(View.GONE);
                picture3.setImageResource(R.drawable.icon_picture_add);
            }

            if (pictures.size() >= 2) {
                String url = pictures.get(1);
                picture3.setVisibility(View.VISIBLE);
                picture2.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(this, url, picture2, R.drawable.icon_profile_default);
            } else {
                picture2.setVisibility(View.GONE);
                picture2.setImageResource(R.drawable.icon_picture_add);
            }

            if (pictures.size() >= 1) {
                String url = pictures.get(0);
                picture2.setVisibility(View.VISIBLE);
                picture1.setVisibility(View.VISIBLE);
                GlideUtils.loadImgFromUrl(this, url, picture1, R.drawable.icon_profile_default);
            }
        } else {
            // Empty list: only picture1 remains, as the add tile, and rows 2 and 3 are hidden.
            pictureRow2.setVisibility(View.GONE);
            pictureRow3.setVisibility(View.GONE);
            picture1.setImageResource(R.drawable.icon_picture_add);
            picture1.setVisibility(View.VISIBLE);
            picture2.setVisibility(View.GONE);
            picture3.setVisibility(View.GONE);
        }

    }

    /**
     * Position is the zero-based slot; positions past the list size are ignored, position equal to
     * size is the add tile and opens the picker, and a smaller position holds an image and offers
     * replace or delete, e.g. with 3 pictures tapping slot 4 (position 3) picks and tapping slot 2
     * (position 1) opens the dialog.
     */
    private void onPictureClick(final int position) {
        if (pictures == null) {
            return;
        }
        if (pictures.size() >= position) {
            if (pictures.size() <= position) {
                // Recorded before picking so onActivityResult and uploadPicture know which slot
                // the result fills.
                pictureIndex = position;
                // Request code 1 is the one onActivityResult accepts.
                ReportPermissions.pickImageWithPermission(this, 1);
            } else {
                // Item 0 replaces the image and item 1 deletes it; the branch below relies on that
                // order.
                String[] items = {"更换图片", "删除"};
                new AlertDialog.Builder(mContext).setTitle("").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            pictureIndex = position;
                            ReportPermissions.pickImageWithPermission(ReportActivity.this, 1);
                        } else {
                            // Removing shifts later images down one slot, which the redraw then
                            // reflects.
                            pictures.remove(position);
                            refreshPictures();
                        }
                    }
                }).create().show();
            }
        }
    }

    private void submitReport() {
        // Checks run in order: reason first, then at least one uploaded picture; the description
        // may be empty.
        if (StringUtils.isEmpty(reason)) {
            ToastUtils.showToast("请选择举报原因");
            return;
        }
        if(ListUtils.isEmpty(pictures)){
            ToastUtils.showToast("请至少选择一张证据截图");
            return;
        }
        String inputContent = inputText.getText().toString().trim();
        showBaseLoadingDialog();
        UserPresenter userPresenter = new UserPresenter(this);
        userPresenter.reportUser(reason, uid, inputContent, pictures, new HttpCallback<NoDataRespBean>() {
            @Override
            public void onSuccess(NoDataRespBean data) {
                dismissBaseLoadingDialog();
                // Result code 0 means success and closes the screen; any other code shows the
                // server message, and a null body only dismisses the loading dialog.
                if (data != null && data.getResultCode() == 0) {
                    ToastUtils.showToast("举报成功，我们会尽快处理");
                    finish();
                } else if (data != null) {
                    ToastUtils.showToast(data.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                // Falls back to a generic retry message when the error or its message is empty.
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                } else {
                    ToastUtils.showToast("举报失败，请重试");
                }
            }
        });
    }

    @Override
    protected String pageCode() {
        return "mx15";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Maps each slot view to its zero-based position, 0 for pictures_1 up to 8 for pictures_9.
        switch (v.getId()) {
            case R.id.pictures_1:
                onPictureClick(0);
                break;
            case R.id.pictures_2:
                onPictureClick(1);
                break;
            case R.id.pictures_3:
                onPictureClick(2);
                break;
            case R.id.pictures_4:
                onPictureClick(3);
                break;
            case R.id.pictures_5:
                onPictureClick(4);
                break;
            case R.id.pictures_6:
                onPictureClick(5);
                break;
            case R.id.pictures_7:
                onPictureClick(6);
                break;
            case R.id.pictures_8:
                onPictureClick(7);
                break;
            case R.id.pictures_9:
                onPictureClick(8);
                break;
            case R.id.save:
                submitReport();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1, the gallery pick, are handled; a cancelled pick or
        // missing data ends here.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {

            } else {
                return;
            }
            BitmapFactory.Options op = new BitmapFactory.Options();

            Uri pictureUrl = data.getData();
            if (pictureUrl == null) {
                return;
            }
            String path;
            String[] proj = {MediaStore.Images.Media.DATA};
            // Converts the picked content Uri into a file path through the MediaStore DATA column;
            // with no cursor the Uri path is used directly, and an empty cursor or missing column
            // aborts the pick.
            Cursor cursor = getContentResolver().query(pictureUrl, proj, null, null, null);
            if (cursor == null) {
                path = pictureUrl.getPath();
            } else {
                int columnIndex = cursor.getColumnIndex(proj[0]);
                if (!cursor.moveToFirst() || columnIndex < 0) {
                    cursor.close();
                    return;
                }
                path = cursor.getString(columnIndex);
                cursor.close();
            }
            // 获取bitmap文件信息
            BitmapFactory.decodeFile(path, op);
            try {
                // Shows the local file in the chosen slot at once, before the upload finishes;
                // refreshPictures later redraws the slot from the uploaded path.
                if (pictureIndex == 0) {
                    GlideUtils.loadImgFromLocal(this, path, picture1);
                } else if (pictureIndex == 1) {
                    GlideUtils.loadImgFromLocal(this, path, picture2);
                } else if (pictureIndex == 2) {
                    GlideUtils.loadImgFromLocal(this, path, picture3);
                } else if (pictureIndex == 3) {
                    GlideUtils.loadImgFromLocal(this, path, picture4);
                } else if (pictureIndex == 4) {
                    GlideUtils.loadImgFromLocal(this, path, picture5);
                } else if (pictureIndex == 5) {
                    GlideUtils.loadImgFromLocal(this, path, picture6);
                } else if (pictureIndex == 6) {
                    GlideUtils.loadImgFromLocal(this, path, picture7);
                } else if (pictureIndex == 7) {
                    GlideUtils.loadImgFromLocal(this, path, picture8);
                } else if (pictureIndex == 8) {
                    GlideUtils.loadImgFromLocal(this, path, picture9);
                }
                // The upload starts only after the preview; any exception in either step is
                // printed and the pick is dropped.
                uploadPicture(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void uploadPicture(String path) {
        showBaseLoadingDialog();
        // The object key for this upload comes from ObjectKeyBuilder and is passed to OssUploader
        // with the local path.
        String reportImagePath = ObjectKeyBuilder.getInstance().reportImagePath();
        OssUploader.getInstance().uploadImage(reportImagePath, path, new StringCallback() {

            @Override
            public void onSuccess(String filePath) {
                dismissBaseLoadingDialog();
                if (filePath != null) {
                    // A slot at or past the end of the list appends, otherwise the old entry is
                    // replaced at the same index so other slots keep their order, e.g. replacing
                    // slot 2 of 3 keeps the list size at 3.
                    if (pictureIndex >= pictures.size()) {
                        pictures.add(filePath);
                    } else {
                        pictures.remove(pictureIndex);
                        pictures.add(pictureIndex, filePath);
                    }
                    // The redraw touches views, so it is posted with runOnUiThread in case the
                    // callback arrives off the main thread.
                    ReportActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshPictures();
                        }
                    });
                } else {
                    ToastUtils.showToast("上传失败");
                }
            }

            @Override
            public void onFailure(String message) {
                dismissBaseLoadingDialog();
                // An empty failure message produces no toast, only the dismissed loading dialog.
                if (!TextUtil.isEmpty(message)) {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    /**
     * Opens the system image picker over external storage images; the result returns to
     * onActivityResult with the given request code.
     */
    public void pickImage(int requestCode) {
        Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(getAlbum, requestCode);
    }

    @Override
    void showNeverAskAgain() {
        // Both the "never ask again" and the plain denial paths lead to the same permission-denied
        // screen.
        ChatRoomNavigator.showPermissionDenied(this);
    }

    @Override
    void showDenied() {
        ChatRoomNavigator.showPermissionDenied(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Grant results are passed to ReportPermissions before super so a granted permission can
        // continue the pending pick.
        ReportPermissions.onRequestPermissionsResult(this,requestCode,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the status bar is white each time the screen returns to the
        // foreground.
        setStatusBarColor(R.color.white);
    }
}
