/*
 * Collects a problem description, a phone number and up to five uploaded screenshots, then sends
 * them as feedback tied to the user id and the orderId from the intent. A picture pick runs
 * through FeedbackPermissionHelper, then the gallery result in onActivityResult, then an upload
 * whose returned URL is stored in imagePaths. pickIndex carries the chosen slot across these
 * asynchronous steps, so it must be set before the gallery opens. refreshPictureViews redraws the
 * five slots from imagePaths after each change. Submit is enabled only while the description is
 * non-empty and the formatted phone field is 13 characters, and submitFeedback hands text, digits
 * and URLs to FeedbackPresenter.
 */
package com.briladex.play.activity.feedback;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.respbean.NoDataRespBean;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.ScreenUtils;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.briladex.play.utils.text.TextHelper;

import java.util.ArrayList;

/**
 * Description:意见反馈页面
 */
@Route(path = "/go/feedback")
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputEdit;
    private EditText mEtPhone;

    private TextView mTvInputCount;
    private Button mButtonSubmit;

    private View mPictureLayout;
    private ImageView picture1;
    private ImageView picture2;
    private ImageView picture3;
    private ImageView picture4;
    private ImageView picture5;

    /**
     * Slot (0 to 4) whose pick is in progress; onActivityResult reads it to choose the preview
     * view, and uploadImage reads it to decide between append and replace.
     */
    private int pickIndex = 0;
    /**
     * Uploaded image URLs in slot order; its size decides which slots show pictures and which one
     * shows the add icon. It is created in setupPictureViews.
     */
    private ArrayList<String> imagePaths;

    private long orderId;

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBarColor(R.color.transparent);
    }

    @Override
    protected String pageCode() {
        return "mx50";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * setContentView must run before any findViewById; the picture slots are sized last, after
     * every view has been looked up.
     */
    @Override
    protected void init() {
        setContentView(R.layout.activity_feed_back);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        inputEdit = findViewById(R.id.input_tv);
        mEtPhone  = findViewById(R.id.phone_tv);
        mTvInputCount = findViewById(R.id.input_index);
        mButtonSubmit = findViewById(R.id.btn_submit);
        mPictureLayout = findViewById(R.id.lay_pic);
        picture1 = findViewById(R.id.pictures_1);
        picture2 = findViewById(R.id.pictures_2);
        picture3 = findViewById(R.id.pictures_3);
        picture4 = findViewById(R.id.pictures_4);
        picture5 = findViewById(R.id.pictures_5);
        picture1.setOnClickListener(this);
        picture2.setOnClickListener(this);
        picture3.setOnClickListener(this);
        picture4.setOnClickListener(this);
        picture5.setOnClickListener(this);

        // Sent with the feedback; it is 0 when the launching intent carries no orderId extra.
        orderId = getIntent().getLongExtra("orderId", 0);

        //滚动 edittext 防止滚动冲突
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the description box can scroll either way, the parent is told not to
                // intercept touches, so a drag scrolls the text rather than the page; on ACTION_UP
                // the parent gets interception back. Returning false lets the EditText still
                // handle the event.
                if (inputEdit.canScrollVertically(1) || inputEdit.canScrollVertically(-1)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        //手机号监听
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the number in 3-4-4 groups with spaces at positions 3 and 8, so a full
                // number is 13 characters, the length updateSubmitButton checks for.
                if(s == null || s.length() == 0)
                    return;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // Spaces typed anywhere else are dropped. When the built text reaches length 4
                    // or 9 with a digit last, a space goes before that digit: 1380 becomes 138 0,
                    // and 13800138000 ends as 138 0013 8000.
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }

                // setText below fires this listener again; on that pass the text is already
                // formatted, the strings match and nothing is reset, which ends the recursion.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor goes after the typed character. It moves one further when a space
                    // landed at start while typing (before == 0) and one back on a delete.
                    // Example: typing a fourth digit at start 3 gives 138 0, position 3 is a
                    // space, so the cursor lands at 5. Math.min keeps it inside the new text.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    mEtPhone.setText(sb.toString());
                    mEtPhone.setSelection(Math.min(index, sb.length()));
                }
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //input监听
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the description length against 200, for example 57/200, and
                // the submit state is rechecked on each edit.
                if (s == null) {
                    mTvInputCount.setText("0/200");
                } else {
                    mTvInputCount.setText(s.length() + "/" + 200);
                }
                updateSubmitButton();
            }
        });
        mButtonSubmit.setOnClickListener(this);
        setupPictureViews();
    }

    /**
     * Enables submit only for a non-empty description and a 13-character phone field, which with
     * the formatter's two spaces means 11 digits. The description is checked untrimmed here, while
     * submitFeedback trims it.
     */
    private void updateSubmitButton() {
        String input = inputEdit.getText().toString();
        String phone = mEtPhone.getText().toString();
        if (input.length() > 0 && phone.length() == 13) {
            mButtonSubmit.setEnabled(true);
        } else {
            mButtonSubmit.setEnabled(false);
        }
    }

    private void setupPictureViews() {
        // Without an auth token the picture row is hidden; the sizing and list setup below still
        // run, so imagePaths is non-null either way.
        if (StringUtils.isEmpty(UserSettings.getInstance().getAuthToken())) {
            mPictureLayout.setVisibility(View.GONE);
        }

        // Each slot is square, a fifth of the screen width left after 62dp of padding. If 62dp
        // comes to 186 px, a 1080 px screen gives (1080 - 186) / 5 = 178 px, because integer
        // division drops the remainder.
        int padding = ScreenUtils.dpToPx(FeedbackActivity.this, 62.0F);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = (dm.widthPixels - padding) / 5;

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

        // The list starts empty, so the first redraw shows only slot 1, with the add icon.
        imagePaths = new ArrayList<>();
        refreshPictureViews();
    }

    /**
     * Shows one slot per uploaded URL plus the next slot as an add button, and hides the rest.
     */
    private void refreshPictureViews() {
        if (imagePaths == null || imagePaths.size() == 0) {
            picture1.setImageResource(R.drawable.icon_picture_add);
            picture1.setVisibility(View.VISIBLE);
            picture2.setVisibility(View.GONE);
            picture3.setVisibility(View.GONE);
            picture4.setVisibility(View.GONE);
            picture5.setVisibility(View.GONE);
            return;
        }

        // The branches run from slot 5 down to slot 1 on purpose: the branch for N pictures makes
        // slot N+1 visible, overriding the GONE set by the earlier branch. With 3 URLs, slots 5
        // and 4 are first hidden, then the 3-picture branch shows slot 4, and slots 1 to 3 get
        // images.
        if (imagePaths.size() >= 5) {
            String path = imagePaths.get(4);
            picture5.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, path, picture5, R.drawable.icon_profile_default);
        } else {
            picture5.setVisibility(View.GONE);
        }

        if (imagePaths.size() >= 4) {
            String path = imagePaths.get(3);
            picture5.setVisibility(View.VISIBLE);
            picture4.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, path, picture4, R.drawable.icon_profile_default);
        } else {
            picture4.setVisibility(View.GONE);
        }

        if (imagePaths.size() >= 3) {
            String path = imagePaths.get(2);
            picture4.setVisibility(View.VISIBLE);
            picture3.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, path, picture3, R.drawable.icon_profile_default);
        } else {
            picture3.setVisibility(View.GONE);
        }

        if (imagePaths.size() >= 2) {
            String path = imagePaths.get(1);
            picture3.setVisibility(View.VISIBLE);
            picture2.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, path, picture2, R.drawable.icon_profile_default);
        } else {
            picture2.setVisibility(View.GONE);
        }

        if (imagePaths.size() >= 1) {
            String path = imagePaths.get(0);
            picture2.setVisibility(View.VISIBLE);
            picture1.setVisibility(View.VISIBLE);
            GlideUtils.loadImgFromUrl(this, path, picture1, R.drawable.icon_profile_default);
        }

        // The slot right after the last picture gets the add icon; with five pictures there is no
        // such slot.
        ImageView[] slots = {picture1, picture2, picture3, picture4, picture5};
        if (imagePaths.size() < slots.length) {
            slots[imagePaths.size()].setImageResource(R.drawable.icon_picture_add);
        }
    }

    /**
     * A click past the first empty slot is ignored. A click on the first empty slot (index equal
     * to the list size) starts a pick, and a filled slot offers replace or delete. Example: with 2
     * URLs, index 2 picks, index 0 or 1 opens the dialog, and index 3 or 4 returns.
     */
    private void onPictureClicked(final int index) {
        if(imagePaths == null || imagePaths.size()<index){
            return;
        }
        if (imagePaths.size() <= index) {
            pickIndex = index;
            FeedbackPermissionHelper.checkAndPickImage(FeedbackActivity.this, 1);
        } else {
            String[] items = {"更换形象照", "删除"};
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle("")
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // Keeping pickIndex on this filled slot makes the upload result
                                // overwrite its URL instead of appending.
                                pickIndex = index;
                                FeedbackPermissionHelper.checkAndPickImage(FeedbackActivity.this, 1);
                            } else {
                                // Deleting shifts later URLs down one place, and the redraw moves
                                // their pictures to match.
                                imagePaths.remove(index);
                                refreshPictureViews();
                            }
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Checks stripped values: the trimmed description must be non-empty, and the phone must have
     * exactly 11 characters once spaces are removed.
     */
    private void submitFeedback() {
        String input = inputEdit.getText().toString().trim();
        String phone = mEtPhone.getText().toString().replace(" ", "");
        if (StringUtils.isEmpty(input)) {
            ToastUtils.showToast("请输入问题描述");
            return;
        }
        if (phone == null || phone.length() != 11) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }
        // The loading dialog stays up until one of the callbacks dismisses it.
        showBaseLoadingDialog();
        new FeedbackPresenter().submitFeedback(UserSettings.getInstance().getUid(),
                orderId,
                input,
                phone,
                imagePaths,
                new HttpCallback<NoDataRespBean>() {
                    @Override
                    public void onSuccess(NoDataRespBean bean) {
                        dismissBaseLoadingDialog();
                        // Only resultCode 0 counts as success and closes the page; any other code
                        // shows the server message, or a generic failure text when there is none.
                        if(bean!=null && bean.getResultCode() == 0){
                            ToastUtils.showToast("提交成功");
                            finish();
                        }else{
                            if(bean!=null && bean.getMessage()!=null){
                                ToastUtils.showToast(bean.getMessage());
                            }else{
                                ToastUtils.showToast("提交失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpError error) {
                        // A request failure keeps the page open with the entered data, so the user
                        // can submit again.
                        dismissBaseLoadingDialog();
                        if(error!=null && error.getMessage()!=null){
                            ToastUtils.showToast(error.getMessage());
                        }else{
                            ToastUtils.showToast("提交失败");
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Maps each slot view to its index 0 to 4, which onPictureClicked compares with the number
        // of uploaded pictures.
        switch (view.getId()) {
            case R.id.btn_submit:
                submitFeedback();
                break;
            case R.id.pictures_1:
                onPictureClicked(0);
                break;
            case R.id.pictures_2:
                onPictureClicked(1);
                break;
            case R.id.pictures_3:
                onPictureClicked(2);
                break;
            case R.id.pictures_4:
                onPictureClicked(3);
                break;
            case R.id.pictures_5:
                onPictureClicked(4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the value checkAndPickImage carries through to openGallery.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (null == data) {
                return;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            // The picked content URI is turned into a file path through the MediaStore DATA
            // column. Without a cursor the URI's own path is used, and an empty cursor or missing
            // column ends the pick.
            String filePath = "";
            String[] image_pro = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, image_pro, null, null, null);
            if (cursor == null) {
                filePath = uri.getPath();
            } else {
                int actual_image_column_index = cursor
                        .getColumnIndex(image_pro[0]);
                if (!cursor.moveToFirst() || actual_image_column_index < 0) {
                    cursor.close();
                    return;
                }
                filePath = cursor.getString(actual_image_column_index);
                cursor.close();
            }
            BitmapFactory.decodeFile(filePath, opts);
            try {
                // Shows the local file in the chosen slot at once; after the upload, the redraw
                // loads the uploaded URL there instead.
                if (pickIndex == 0) {
                    GlideUtils.loadImgFromLocal(this, filePath, picture1);
                } else if (pickIndex == 1) {
                    GlideUtils.loadImgFromLocal(this, filePath, picture2);
                } else if (pickIndex == 2) {
                    GlideUtils.loadImgFromLocal(this, filePath, picture3);
                } else if (pickIndex == 3) {
                    GlideUtils.loadImgFromLocal(this, filePath, picture4);
                } else if (pickIndex == 4) {
                    GlideUtils.loadImgFromLocal(this, filePath, picture5);
                }
                //上传
                uploadImage(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads under the prefix from ObjectKeyBuilder and stores the returned URL at pickIndex.
     */
    private void uploadImage(String path) {
        showBaseLoadingDialog();
        String prefix = ObjectKeyBuilder.getInstance().questionImagePath();
        OssUploader.getInstance().uploadImage(prefix, path, new StringCallback() {
            @Override
            public void onSuccess(String url) {
                dismissBaseLoadingDialog();
                if (url != null) {
                    // A pickIndex at or past the end appends, as for the add slot; otherwise the
                    // URL at that slot is replaced in place, keeping the slot order.
                    if (pickIndex >= imagePaths.size()) {
                        imagePaths.add(url);
                    } else {                         //如果此张图片已经存在了 需要先删除掉
                        imagePaths.remove(pickIndex);
                        imagePaths.add(pickIndex, url);
                    }
                    // The redraw changes views, so it is posted to the UI thread.
                    FeedbackActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshPictureViews();
                        }
                    });

                } else {
                    ToastUtils.showToast("上传失败");
                }
            }

            @Override
            public void onFailure(String e) {
                dismissBaseLoadingDialog();
                // An empty failure message shows no toast; the local preview set in
                // onActivityResult stays until the next redraw.
                if (!TextHelper.isEmpty(e)) {
                    ToastUtils.showToast(e);
                }
            }
        });
    }

    /**
     * 打开相册
     *
     * @param requestCode 标记，1 为相册
     */
    public void openGallery(int requestCode) {
        // ACTION_PICK on external image content opens a gallery chooser; its result arrives in
        // onActivityResult under requestCode.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Both denial paths show the same tip; FeedbackPermissionHelper chooses which one to call.
     */
    void showNeverAskAgain() {
        ChatRoomNavigator.showPermissionDeniedTip(this);
    }

    void showDenied() {
        ChatRoomNavigator.showPermissionDeniedTip(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded to the helper, which resumes a pending gallery pick once storage access is
        // granted.
        FeedbackPermissionHelper.onPermissionResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
