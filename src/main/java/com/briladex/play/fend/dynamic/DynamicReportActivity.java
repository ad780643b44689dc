/*
 * Lets the user report a relation, identified by the relationId and uid extras, with a chosen
 * reason, an optional description and one to nine screenshots. Tapping a grid slot either adds a
 * picture or offers to replace or delete one. An added or replaced picture goes through
 * DynamicReportPermissions, the gallery picker (request code 1) and onActivityResult. There the
 * file is previewed, uploaded with OssUploader, and the returned string is written into
 * picturePaths at pictureIndex. refreshPictures redraws the 3×3 grid from picturePaths.
 * submitReport sends the reason, ids, trimmed text and picturePaths through DynamicPresenter.
 */
package com.briladex.play.fend.dynamic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.adapter.ReasonAdapter;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.fend.dynamic.network.DynamicPresenter;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.TextChecker;

import java.util.ArrayList;

public class DynamicReportActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputText;
    private TextView inputIndex;

    private TextView pictureCountText;
    private View picturesLayout1,picturesLayout2,picturesLayout3;
    private ImageView picture1,picture2, picture3,picture4,picture5,picture6,picture7,picture8,picture9;
    /**
     * Strings returned by the upload, kept in grid order; the grid shows at most nine, and they
     * are sent as-is with the report.
     */
    private ArrayList<String> picturePaths;
    /**
     * The grid slot chosen by the last tap; read again in onActivityResult and in the upload
     * callback, so it links the tap to where the uploaded result is stored.
     */
    private int pictureIndex = 0;

    private ListView listView;
    private ReasonAdapter adapter;
    /**
     * Stays null until a reason is selected in the list; submitReport refuses to send without it.
     */
    private String reason;

    private TextView saveButton;

    private long relationId;
    private long userId;

    @Override
    protected String pageCode() {
        return "mx15";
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
        setStatusBarColor(R.color.white);
    }

    @Override
    protected void init() {

        // A missing extra reads as 0, and either id being 0 closes the screen before any layout is
        // set.
        relationId = getIntent().getLongExtra("relationId", 0);
        userId = getIntent().getLongExtra("uid", 0);

        if (relationId == 0 || userId == 0){
            finish();
            return;
        }

        setContentView(R.layout.activity_report);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        inputText = (EditText)findViewById(R.id.input_tv);
        inputIndex = (TextView)findViewById(R.id.input_index);
        pictureCountText = (TextView)findViewById(R.id.tv_pic_num);

        picturesLayout1 = findViewById(R.id.lay_pictures1);
        picturesLayout2 = findViewById(R.id.lay_pictures2);
        picturesLayout3 = findViewById(R.id.lay_pictures3);

        picture1 = (ImageView)findViewById(R.id.pictures_1);
        picture2 = (ImageView)findViewById(R.id.pictures_2);
        picture3 = (ImageView)findViewById(R.id.pictures_3);
        picture4 = (ImageView)findViewById(R.id.pictures_4);
        picture5 = (ImageView)findViewById(R.id.pictures_5);
        picture6 = (ImageView)findViewById(R.id.pictures_6);
        picture7 = (ImageView)findViewById(R.id.pictures_7);
        picture8 = (ImageView)findViewById(R.id.pictures_8);
        picture9 = (ImageView)findViewById(R.id.pictures_9);


        picture1.setOnClickListener(this);
        picture2.setOnClickListener(this);
        picture3.setOnClickListener(this);
        picture4.setOnClickListener(this);
        picture5.setOnClickListener(this);
        picture6.setOnClickListener(this);
        picture7.setOnClickListener(this);
        picture8.setOnClickListener(this);
        picture9.setOnClickListener(this);

        listView = (ListView)findViewById(R.id.listview);

        saveButton = (TextView)findViewById(R.id.save);
        // Hidden until a reason is chosen; the reason listener makes it visible.
        saveButton.setVisibility(View.GONE);

        saveButton.setOnClickListener(this);

        // While the text can scroll, the parent is asked not to intercept touches, so the field
        // scrolls inside the page. The request is released on ACTION_UP. Returning false lets the
        // EditText still handle the event itself.
        inputText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
                // Shows the current length against 200; for example, 37 characters display as
                // 37/200.
                if(s == null){
                    inputIndex.setText("0/200");
                }else{
                    inputIndex.setText(s.length() + "/200");
                }
            }
        });

        // Must run after all nine picture views are bound, since it resizes them and then draws
        // the first grid state.
        initPictureGrid();

        adapter = new ReasonAdapter(this);
        listView.setAdapter(adapter);

        // Choosing a reason stores it and reveals the submit button; nothing hides the button
        // again.
        adapter.setOnReasonSelectedListener(new ReasonAdapter.OnReasonSelectedListener() {
            @Override
            public void onSelected(String reason) {
                DynamicReportActivity.this.reason = reason;
                saveButton.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Makes each slot a square of (screen width − 60dp) / 3. For example, a 1080px-wide screen at
     * 3× density gives 60dp = 180px and (1080 − 180) / 3 = 300px per side. It then starts
     * picturePaths empty and draws the initial grid.
     */
    private void initPictureGrid(){
        int padding = ScreenUtils.dpToPx(this, 60);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics( displaymetrics );

        int length =  (displaymetrics.widthPixels - padding) / 3;

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)picture1.getLayoutParams();
        params1.width = length;
        params1.height = length;
        picture1.setLayoutParams(params1);


        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)picture2.getLayoutParams();
        params2.width = length;
        params2.height = length;
        picture2.setLayoutParams(params2);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams)picture3.getLayoutParams();
        params3.width = length;
        params3.height = length;
        picture3.setLayoutParams(params3);


        LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams)picture4.getLayoutParams();
        params4.width = length;
        params4.height = length;
        picture4.setLayoutParams(params4);


        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams)picture5.getLayoutParams();
        params5.width = length;
        params5.height = length;
        picture5.setLayoutParams(params5);


        LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams)picture6.getLayoutParams();
        params6.width = length;
        params6.height = length;
        picture6.setLayoutParams(params6);

        LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams)picture7.getLayoutParams();
        params7.width = length;
        params7.height = length;
        picture7.setLayoutParams(params7);

        LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams)picture8.getLayoutParams();
        params8.width = length;
        params8.height = length;
        picture8.setLayoutParams(params8);


        LinearLayout.LayoutParams params9 = (LinearLayout.LayoutParams)picture9.getLayoutParams();
        params9.width = length;
        params9.height = length;
        picture9.setLayoutParams(params9);


        picturePaths = new ArrayList<>();
        refreshPictures();
    }

    /**
     * Redraws the grid from picturePaths, going from slot 9 down to slot 1. Each filled slot N
     * loads its image and also makes slot N+1 visible, so the first empty slot shows as the add
     * button. Empty slots get the add icon and are hidden. The descending order matters, because a
     * lower filled slot re-shows a row or slot that a higher empty one just hid. For example, with
     * 3 paths the ≥4 test hides row 2, then the ≥3 test shows it again along with slot 4 as the
     * add button.
     */
    private void refreshPictures(){
        pictureCountText.setText("（"+picturePaths.size()+"/9张）");

        // With no pictures only slot 1 remains, showing the add icon; rows 2 and 3 are hidden.
        if(picturePaths == null || picturePaths.size() == 0){
            picturesLayout2.setVisibility(View.GONE);
            picturesLayout3.setVisibility(View.GONE);
            picture1.setImageResource(R.drawable.icon_picture_add);
            picture1.setVisibility(View.VISIBLE);
            picture2.setVisibility(View.GONE);
            picture3.setVisibility(View.GONE);
            return;
        }

        // With all nine slots filled, no add slot is left visible.
        if(picturePaths.size() >= 9) {
            String url = picturePaths.get(8);
            picturesLayout3.setVisibility(View.VISIBLE);
            picture9.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, url, picture9, R.drawable.icon_profile_default);
        }else{
            picture9.setVisibility(View.GONE);
            picture9.setImageResource(R.drawable.icon_picture_add);
        }


        if(picturePaths.size() >= 8) {
            String url = picturePaths.get(7);
            picturesLayout3.setVisibility(View.VISIBLE);
            picture9.setVisibility(View.VISIBLE);
            picture8.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, url, picture8, R.drawable.icon_profile_default);
        }else{
            picture8.setVisibility(View.GONE);
            picture8.setImageResource(R.drawable.icon_picture_add);
        }


        if(picturePaths.size() >= 7) {
            String url = picturePaths.get(6);
            picturesLayout3.setVisibility(View.VISIBLE);
            picture8.setVisibility(View.VISIBLE);
            picture7.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, url, picture7, R.drawable.icon_profile_default);
        }else{
            picturesLayout3.setVisibility(View.GONE);
            picture7.setVisibility(View.GONE);
            picture7.setImageResource(R.drawable.icon_picture_add);
        }


        if(picturePaths.size() >= 6) {
            String url = picturePaths.get(5);
            picturesLayout3.setVisibility(View.VISIBLE);
            picture7.setVisibility(View.VISIBLE);
            picture6.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, url, picture6, R.drawable.icon_profile_default);
        }else{
            picture6.setVisibility(View.GONE);
            picture6.setImageResource(R.drawable.icon_picture_add);
        }

        if(picturePaths.size() >= 5) {
            String url = picturePaths.get(4);
            picturesLayout2.setVisibility(View.VISIBLE);
            picture6.setVisibility(View.VISIBLE);
            picture5.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, url, picture5, R.drawable.icon_profile_default);
        }else{
            picture5.setVisibility(View.GONE);
            picture5.setImageResource(R.drawable.icon_picture_add);
        }


        if(picturePaths.size() >= 4) {
            String url = picturePaths.get(3);
            picturesLayout2.setVisibility(View.VISIBLE);
            picture5.setVisibility(View.VISIBLE);
            picture4.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, url, picture4, R.drawable.icon_profile_default);
        }else{
            picturesLayout2.setVisibility(View.GONE);
            picture4.setVisibility(View.GONE);
            picture4.setImageResource(R.drawable.icon_picture_add);
        }

        if(picturePaths.size() >= 3) {
            String url = picturePaths.get(2);
            picturesLayout2.setVisibility(View.VISIBLE);
            picture4.setVisibility(View.VISIBLE);
            picture3.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, url, picture3, R.drawable.icon_profile_default);
        }else{
            picture3.setVisibility(View.GONE);
            picture3.setImageResource(R.drawable.icon_picture_add);
        }

        if(picturePaths.size() >= 2) {
            String url = picturePaths.get(1);
            picture3.setVisibility(View.VISIBLE);
            picture2.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, url, picture2, R.drawable.icon_profile_default);
        }else{
            picture2.setVisibility(View.GONE);
            picture2.setImageResource(R.drawable.icon_picture_add);
        }

        if(picturePaths.size() >= 1) {
            String url = picturePaths.get(0);
            picture2.setVisibility(View.VISIBLE);
            picture1.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, url, picture1, R.drawable.icon_profile_default);
        }

    }

    /**
     * Receives the zero-based slot index. An index past the end of the list is ignored. An index
     * equal to the list size is the add slot, so it records the slot and asks for permission
     * before picking. A filled slot opens a two-item menu instead.
     */
    private void showPictureOptions(final int index){

        if(picturePaths == null || picturePaths.size() < index){
          return;
        }

        // For example, with 3 paths, tapping slot 4 (index 3) adds a picture, while index 5
        // returns early at the check above.
        if(picturePaths.size() <= index){
            pictureIndex = index;
            DynamicReportPermissions.requestReportPermission(this, 1);
            return;
        }

        String[] array = new String[]{"更换图片","删除"};
        new AlertDialog.Builder(mContext).setTitle("").setItems(array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 replaces the picture in this slot through the same pick-and-upload path;
                // the other item removes it.
                if(which == 0){
                    pictureIndex = index;
                    DynamicReportPermissions.requestReportPermission(DynamicReportActivity.this, 1);
                }else{
                    // Removing shifts the later paths one slot left, and the redraw shows them
                    // that way.
                    picturePaths.remove(index);
                    refreshPictures();
                }
            }
        }).create().show();

    }

    /**
     * Requires a reason and at least one uploaded picture, showing a toast and stopping if either
     * is missing. The description is trimmed and may be empty. The loading dialog stays up until
     * one of the callbacks closes it.
     */
    private void submitReport(){

        if(StringUtils.isEmpty(reason)){
            ToastUtils.showToast("请选择举报原因");
            return;
        }

        if(ListUtils.isEmpty(picturePaths)){
            ToastUtils.showToast("请至少选择一张证据截图");
            return;
        }

        String describe = inputText.getText().toString().trim();

        showBaseLoadingDialog();

        DynamicPresenter presenter = new DynamicPresenter();
        presenter.reportDynamic(this.reason, relationId, this.userId, describe, picturePaths, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // The cast expects the presenter to deliver a NoDataRespBean on success.
                handleResult((NoDataRespBean)o);
            }

            public void handleResult(NoDataRespBean respBean) {
                dismissBaseLoadingDialog();

                // Result code 0 means success, which shows a toast and closes the screen. Any
                // other code shows the server message. A null bean only closes the loading dialog.
                if(respBean != null && respBean.getResultCode() == 0) {
                    ToastUtils.showToast("举报成功，我们会尽快处理");
                    finish();
                }else{
                    if(respBean != null){
                        ToastUtils.showToast(respBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if(error != null && !StringUtils.isEmpty(error.getMessage())){
                    ToastUtils.showToast(error.getMessage());
                }else{
                    // Generic failure toast, used when the error carries no message.
                    ToastUtils.showToast("举报失败，请重试");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps each grid view to its zero-based slot, pictures_1 to 0 through pictures_9 to 8.
        switch (v.getId()){
            case R.id.save:
                submitReport();
                break;

            case R.id.pictures_1:
                showPictureOptions(0);
                break;
            case R.id.pictures_2:
                showPictureOptions(1);
                break;
            case R.id.pictures_3:
                showPictureOptions(2);
                break;
            case R.id.pictures_4:
                showPictureOptions(3);
                break;
            case R.id.pictures_5:
                showPictureOptions(4);
                break;
            case R.id.pictures_6:
                showPictureOptions(5);
                break;
            case R.id.pictures_7:
                showPictureOptions(6);
                break;
            case R.id.pictures_8:
                showPictureOptions(7);
                break;
            case R.id.pictures_9:
                showPictureOptions(8);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the code showPictureOptions passes when a picture is to be picked.
            if (requestCode == 1 && intent != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Uri uri = intent.getData();
                if(uri == null) {
                    return;
                }
                // Resolves the picked content URI to a file path through the DATA column. If the
                // query returns no cursor, the URI path is used directly. With no path found,
                // nothing changes.
                String[] pojo = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);
                String actualFileSrc = null;
                if (cursor == null) {
                    actualFileSrc = uri.getPath();
                } else {
                    int columnIndex = cursor.getColumnIndex(pojo[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        actualFileSrc = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
                if (actualFileSrc == null) {
                    return;
                }
                BitmapFactory.decodeFile(actualFileSrc, options);

                try {
                    // Previews the local file in the chosen slot at once. The redraw after the
                    // upload replaces it with the state of picturePaths.
                    if(pictureIndex == 0){
                        GlideUtils.loadImgFromLocal(this, actualFileSrc, picture1);
                    }else if(pictureIndex == 1){
                        GlideUtils.loadImgFromLocal(this, actualFileSrc, picture2);
                    }else if(pictureIndex == 2){
                        GlideUtils.loadImgFromLocal(this, actualFileSrc, picture3);
                    }else if(pictureIndex == 3){
                        GlideUtils.loadImgFromLocal(this, actualFileSrc, picture4);
                    }else if(pictureIndex == 4){
                        GlideUtils.loadImgFromLocal(this, actualFileSrc, picture5);
                    }else if(pictureIndex == 5){
                        GlideUtils.loadImgFromLocal(this, actualFileSrc, picture6);
                    }else if(pictureIndex == 6){
                        GlideUtils.loadImgFromLocal(this, actualFileSrc, picture7);
                    }else if(pictureIndex == 7){
                        GlideUtils.loadImgFromLocal(this, actualFileSrc, picture8);
                    }else if(pictureIndex == 8){
                        GlideUtils.loadImgFromLocal(this, actualFileSrc, picture9);
                    }
                    uploadPicture(actualFileSrc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads the file under a new object key from ObjectKeyBuilder. On success, an index at or
     * past the end appends the result and any other index replaces the entry in place. For
     * example, with 2 paths, index 2 appends a third path and index 1 replaces the second. Every
     * outcome redraws through runOnUiThread, so after a null result or a failure the slot falls
     * back to its previous image or to the add icon.
     */
    private void uploadPicture(String source){
        showBaseLoadingDialog();

        String fileKey = ObjectKeyBuilder.getInstance().reportImagePath();
        OssUploader.getInstance().uploadImage(fileKey, source, new StringCallback() {
            @Override
            public void onSuccess(final String result) {
                dismissBaseLoadingDialog();
                if (result != null) {
                    if(pictureIndex >= picturePaths.size()){
                        picturePaths.add(result);
                    }else{
                        picturePaths.remove(pictureIndex);
                        picturePaths.add(pictureIndex, result);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshPictures();
                        }
                    });
                } else {
                    ToastUtils.showToast("上传失败");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshPictures();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String error) {
                dismissBaseLoadingDialog();
                if(!TextChecker.isEmpty(error)){
                    ToastUtils.showToast(error);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshPictures();
                    }
                });
            }
        });
    }

    /**
     * Opens the system picker over external-storage images; the chosen item returns to
     * onActivityResult with the given request code.
     */
    public void pickImage(int requestCode) {
        Intent dover = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(dover, requestCode);
    }

    /**
     * Shows the same permission dialog as showDenied.
     */
    void showNeverAskAgain() {
        ChatRoomNavigator.showPermissionDialog(this);
    }

    void showDenied() {
        ChatRoomNavigator.showPermissionDialog(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to DynamicReportPermissions, which decides whether to continue to the
        // picker or show one of the dialogs above.
        DynamicReportPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
