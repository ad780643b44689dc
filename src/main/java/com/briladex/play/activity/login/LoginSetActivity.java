/*
 * Collects the profile a newly signed-in user must set before moving on: an avatar, a nickname, a
 * gender and an optional invite code, and it also hides the keyboard on taps outside the focused
 * text field. The token and uid from the launching intent are required, and without them the
 * screen closes at once. On start it requests a shuffled list of suggested nicknames and a default
 * config carrying a boy and a girl avatar URL plus two interest items. An avatar chosen from the
 * camera or the gallery goes through a square crop and is uploaded, and the returned URL replaces
 * the default. Submitting checks that the nickname is free, then opens the interest screen with
 * everything gathered, and finishes once that screen returns OK or a login-success event arrives.
 */
package com.briladex.play.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.image.ImageSelectActivity;
import com.briladex.play.activity.interest.LoginInterestActivity;
import com.briladex.play.activity.login.network.CheckNickNameRespBean;
import com.briladex.play.activity.login.network.LoginPresenter;
import com.briladex.play.activity.login.network.LoginSetDefaultRespBean;
import com.briladex.play.activity.login.network.RegisterPresenter;
import com.briladex.play.activity.profile.edit.NickNameRespBean;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.common.config.SettingsManager;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.model.InterestItemModel;
import com.briladex.play.common.util.glide.GlideUtils;
import com.briladex.play.corenet.event.LoginSuccessEvent;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.UserPresenter;
import com.briladex.play.sdk.ObjectKeyBuilder;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.sdk.config.ImageConfig;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.stat.event.Event300210;
import com.briladex.play.stat.event.Event300211;
import com.briladex.play.stat.event.Event300400;
import com.briladex.play.stat.event.Event300401;
import com.briladex.play.stat.event.Event300402;
import com.briladex.play.stat.event.Event300403;
import com.briladex.play.upload.OssUploader;
import com.briladex.play.dialog.callback.StringCallback;
import com.briladex.play.utils.ClipboardUtils;
import com.briladex.play.utils.FileHashUtils;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.RequestCodes;
import com.briladex.play.utils.StringUtils;
import com.briladex.play.utils.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Request codes 1 (camera), 2 (gallery) and 3 (crop) tie together the launchers in this class and
 * the branches of onActivityResult.
 */
public final class LoginSetActivity extends BaseActivity implements View.OnClickListener {
    /** 打开相机拍照时的目标存储文件*/
    private File cameraFile;
    /** 头像裁剪后的临时文件*/
    private File cropFile;
    private com.briladex.play.view.CircleImageView avatarView;
    private View uploadAvatarLayout;
    private EditText nicknameInput;
    private ImageView commitButton;
    private ImageView randomButton;
    private ImageView boyIcon;
    private ImageView girlIcon;
    private TextView inviteCodeView;

    /**
     * Remote URL sent on submit: either one of the two default avatar URLs or the URL returned by
     * the upload.
     */
    private String avatarUrl;
    private String token;
    /**
     * A value of 0 counts as missing, and init then finishes the screen.
     */
    private long uid;
    /**
     * Invite code from the invite dialog, forwarded to the next screen.
     */
    private String shareCode;
    private int gender; // 0: 没设置 1: 男 2: 女
    /**
     * Default avatars from the config response. Both stay null until that response arrives.
     */
    private String boyAvatarUrl;
    private String girlAvatarUrl;
    /**
     * Position in nickNames of the name last placed in the input. The random button advances it
     * modulo the list size.
     */
    private int nickNameIndex;
    private ArrayList<String> nickNames;
    private LoginSetDefaultRespBean defaultData;
    /**
     * Holds the config's skill item and tag item, in that order. It is passed on only when
     * non-empty.
     */
    private ArrayList<InterestItemModel> defaultInterests;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked. Every event still goes to super, so the
        // tap itself is delivered as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * bounds. With a null or non-text focus, the keyboard is left alone.
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The bounds checks are strict, so a touch exactly on an edge counts as outside.
            // Example: a field at left 40 with width 200 gives right 240, and a touch at x 300
            // hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token would mean the focused view is no longer attached, so there is nothing to
        // hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void init() {
        token = getIntent().getStringExtra("token");
        uid = getIntent().getLongExtra("uid", 0);
        // Both login values must be present before any layout is inflated. Otherwise no view field
        // is ever set, and the screen closes.
        if (!com.briladex.play.utils.text.StringUtils.isEmpty(token) && uid != 0) {
            setContentView(R.layout.activity_login_set);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setSupportActionBarTitle("");

            new Event300400().onEvent(this);

            uploadAvatarLayout = findViewById(R.id.lay_up_avatar);
            avatarView = findViewById(R.id.img_avatar);
            randomButton = findViewById(R.id.icon_random);
            nicknameInput = findViewById(R.id.input_tv);
            commitButton = findViewById(R.id.btn_commit);
            boyIcon = findViewById(R.id.icon_boy);
            girlIcon = findViewById(R.id.icon_girl);
            inviteCodeView = findViewById(R.id.tv_invite_code);

            findViewById(R.id.icon_boy).setOnClickListener(this);
            findViewById(R.id.icon_girl).setOnClickListener(this);
            findViewById(R.id.user_agreement).setOnClickListener(this);
            findViewById(R.id.secret_agreement).setOnClickListener(this);
            findViewById(R.id.lay_avatar).setOnClickListener(this);
            randomButton.setOnClickListener(this);
            inviteCodeView.setOnClickListener(this);
            commitButton.setOnClickListener(this);
            commitButton.setSelected(true);
            // The watcher removes spaces as they are typed. Code that fills the input itself
            // detaches the watcher first.
            nicknameInput.addTextChangedListener(nicknameWatcher);
            // While the multi-line input can scroll either way, the parent is told not to steal
            // the gesture until ACTION_UP. Returning false lets the EditText still handle the
            // touch.
            nicknameInput.setOnTouchListener((v, event) -> {
                if (nicknameInput.canScrollVertically(1) || nicknameInput.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            });
            // Called last because its callbacks write to the views found above.
            loadDefaults();
        } else {
            finish();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.transparent;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the files created for the attempt stay unused.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The camera wrote straight into cameraFile, so no data from the intent is
                    // needed here.
                    Uri orgUri = Uri.fromFile(cameraFile);
                    startCrop(orgUri);
                    break;
                case 2:
                    if (null != data) {
                        // Only the first selected path is cropped. An empty list, or a path that
                        // cannot be turned into a Uri, ends the flow quietly.
                        ArrayList<String> pathList = data.getStringArrayListExtra("PathList");
                        if (ListUtils.isNotEmpty(pathList)) {
                            Uri uri = FileHashUtils.toUri(pathList.get(0));
                            if (uri != null) {
                                startCrop(uri);
                            }
                        }
                    }
                    break;
                case 3:
                    if (null != data) {
                        try {
                            // The crop output is read from cropFile, not from data, so data only
                            // acts as a guard that the crop returned something.
                            uploadAvatar();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    public void startCrop(Uri orgUri) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        // The crop is forced to a 1:1 shape with both sides capped at ImageConfig.MAX_SIZE. It
        // writes into cropFile and reports back under request code 3.
        UCrop.of(orgUri, Uri.fromFile(cropFile))
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(ImageConfig.MAX_SIZE, ImageConfig.MAX_SIZE)
                .start(this, 3);
    }

    private void uploadAvatar() {
        showBaseLoadingDialog();
        // Falls back to the raw camera file when no crop output exists on disk.
        final String path = null != cropFile && cropFile.exists() ? cropFile.getPath() : cameraFile.getPath();
        OssUploader.getInstance().uploadImage(ObjectKeyBuilder.getInstance().userAvatarPath(uid), path, new StringCallback() {
            @Override
            public void onSuccess(String ossUrl) {
                // The upload callbacks touch views, so their work is posted to the UI thread.
                runOnUiThread(() -> {
                    dismissBaseLoadingDialog();
                    // Keeps the remote URL for submit but shows the local file, which avoids
                    // downloading again what was just sent.
                    avatarUrl = ossUrl;
                    uploadAvatarLayout.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);

                    GlideUtils.loadImgFromLocal(LoginSetActivity.this, path, avatarView);
                    refreshCommitButton();
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                runOnUiThread(() -> {
                    dismissBaseLoadingDialog();
                    if (!com.briladex.play.utils.text.StringUtils.isEmpty(errorMsg)) {
                        ToastUtils.showToast(errorMsg);
                    }
                });
            }
        });
    }

    private void loadDefaults() {
        showBaseLoadingDialog();
        // The random button stays hidden until suggestions arrive. If the request fails, it stays
        // hidden.
        randomButton.setVisibility(View.GONE);
        // The nickname and config requests run side by side. Only the nickname request closes the
        // loading dialog.
        new UserPresenter(MXApplication.get().getApplicationContext()).randNickName(new HttpCallback<NickNameRespBean>() {
            @Override
            public void onSuccess(NickNameRespBean respBean) {
                dismissBaseLoadingDialog();
                if (respBean != null && respBean.getResultCode() == 0) {
                    nickNames = respBean.getData();
                    if (ListUtils.isNotEmpty(nickNames)) {
                        // Shuffled once per load, so tapping random walks through the names in a
                        // random order without repeats until the list wraps.
                        Collections.shuffle(nickNames);

                        randomButton.setVisibility(View.VISIBLE);
                        nickNameIndex = 0;
                        // A suggestion is filled in only while the input is empty, so text typed
                        // before the response arrives is kept.
                        if (ListUtils.size(nickNames) > 0 && StringUtils.isEmpty(nicknameInput.getText().toString())) {
                            String nickName = ListUtils.get(nickNames, nickNameIndex);
                            if (null == nickName) {
                                nickName = "";
                            }
                            // The watcher is detached while the suggestion is set, so a suggested
                            // name is placed as given even if it contains spaces.
                            nicknameInput.removeTextChangedListener(nicknameWatcher);
                            nicknameInput.setText(nickName);
                            nicknameInput.setSelection(nicknameInput.getText().toString().length());
                            nicknameInput.addTextChangedListener(nicknameWatcher);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
            }
        });

        new LoginPresenter().fetchDefaultConfig(new HttpCallback<LoginSetDefaultRespBean>() {
            @Override
            public void onSuccess(LoginSetDefaultRespBean respBean) {
                // A missing or empty response leaves the default avatars null, and the screen then
                // relies on an upload.
                if (null == respBean || !respBean.hasData()) {
                    return;
                }
                defaultData = respBean;
                boyAvatarUrl = respBean.getData().getBoyAvatar().getUrl();
                girlAvatarUrl = respBean.getData().getGirlAvatar().getUrl();
                defaultInterests = new ArrayList<>();
                defaultInterests.add(respBean.getData().getSkill());
                defaultInterests.add(respBean.getData().getTag());


                // The default replaces only an empty avatar, so an upload that finished first
                // wins. Gender 0 (unset) or 2 gets the girl avatar, and only 1 gets the boy
                // avatar.
                if (StringUtils.isEmpty(avatarUrl)) {
                    if (gender == 1) {
                        avatarUrl = boyAvatarUrl;
                    } else {
                        avatarUrl = girlAvatarUrl;
                    }
                    uploadAvatarLayout.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);

                    GlideUtils.loadImgFromUrl(LoginSetActivity.this, avatarUrl, avatarView);
                }
            }

            @Override
            public void onFailure(HttpError error) {

            }
        });
    }

    private TextWatcher nicknameWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String str = editable.toString();
            // Setting the text from inside this callback calls it again. The second pass finds no
            // spaces and stops. Example: "a b" becomes "ab" with the cursor at 2.
            if (str.contains(" ")) {
                str = str.replaceAll(" ", "");
                nicknameInput.setText(str);
                nicknameInput.setSelection(str.length());
            }
            refreshCommitButton();
        }
    };

    private void refreshGenderIcons() {
        // Gender 0 also falls into the else branch, which shows the girl icon as selected.
        if (gender == 1) {
            boyIcon.setImageResource(R.drawable.icon_boy_select);
            girlIcon.setImageResource(R.drawable.icon_girl);
        } else {
            boyIcon.setImageResource(R.drawable.icon_boy);
            girlIcon.setImageResource(R.drawable.icon_girl_select);
        }
        refreshCommitButton();
    }

    private void refreshCommitButton() {
        if (nicknameInput.getText().toString().length() > 0 && gender != 0 && !StringUtils.isEmpty(avatarUrl)) {
            commitButton.setSelected(true);
        } else {
            commitButton.setSelected(true);
        }
    }

    private void submitProfile() {
        // Checks run in order: avatar, then nickname, then gender. Only the first failure is
        // shown.
        if (StringUtils.isEmpty(avatarUrl)) {
            ToastUtils.showToast("请上传头像");
            return;
        }
        final String nickName = nicknameInput.getText().toString();
        if (StringUtils.isEmpty(nickName)) {
            ToastUtils.showToast("请输入昵称");
            return;
        }
        if (gender == 0) {
            ToastUtils.showToast("请选择性别");
            return;
        }

        // 这里也算用户同意
        SettingsManager.getInstance().setAgreed(true);
        new Event300403().onEvent(this);
        try {
            // Stat calls are wrapped so that a reporting failure cannot stop the click from being
            // handled.
            StatReporter.getInstance().onClick("", pageCode(), "mx61_1", "mx61_1_6", "", 0, null);
        } catch (Exception e) {
        }
        showBaseLoadingDialog();
        new RegisterPresenter().checkNickName(nickName, new HttpCallback<CheckNickNameRespBean>() {
            @Override
            public void onSuccess(CheckNickNameRespBean respBean) {
                dismissBaseLoadingDialog();
                if (respBean != null && respBean.getResultCode() == 0) {
                    // Data true means the nickname is already taken. Only false moves on to the
                    // next screen.
                    if (respBean.getData()) {
                        ToastUtils.showToast("昵称已存在");
                    } else {
                        Intent intent = new Intent(LoginSetActivity.this, LoginInterestActivity.class);
                        intent.putExtra("gender", gender);
                        intent.putExtra("avatar", avatarUrl);
                        intent.putExtra("nickname", nickName);
                        intent.putExtra("shareCode", shareCode);
                        intent.putExtra("token", token);
                        if (ListUtils.isNotEmpty(defaultInterests)) {
                            // The extra key is spelled "defailtList" and must match what the
                            // receiving screen reads.
                            intent.putExtra("defailtList", defaultInterests);
                        }
                        // Only an OK result from the interest screen closes this one. A cancel
                        // returns the user here to edit.
                        startActivityForResult(intent, RequestCodes.generate(), (activity, requestCode, resultCode, data) -> {
                            if (resultCode == Activity.RESULT_OK) {
                                setResult(resultCode);
                                finish();
                            }
                        });
                    }
                } else if (respBean != null && !StringUtils.isEmpty(respBean.getMessage())) {
                    ToastUtils.showToast(respBean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpError error) {
                dismissBaseLoadingDialog();
                if (error != null && !StringUtils.isEmpty(error.getMessage())) {
                    ToastUtils.showToast(error.getMessage());
                }
            }
        });
    }

    private void showAvatarSourceDialog() {
        try {
            StatReporter.getInstance().onClick("", pageCode(), "mx61_1", "mx61_1_1", "", 0, null);
        } catch (Exception e) {
        }
        try {
            String[] images = new String[2];
            images[0] = "拍照";
            images[1] = "图库";
            new android.support.v7.app.AlertDialog.Builder(mContext).setTitle("选择图片来源")
                    .setItems(images, (dialogInterface, i) -> {
                        // Each choice makes fresh file names from the current time. The two calls
                        // to currentTimeMillis may return different values, so the camera and crop
                        // names need not share a stamp.
                        cameraFile = new File(StorageUtil2.getFilesDirPath() + 1 * System.currentTimeMillis());
                        cropFile = new File(StorageUtil2.getFilesDirPath() + 1 * System.currentTimeMillis() + "_crop");

                        if (!cameraFile.getParentFile().exists()) {
                            cameraFile.getParentFile().mkdirs();
                        }

                        if (!cropFile.getParentFile().exists()) {
                            cropFile.getParentFile().mkdirs();
                        }
                        // 激活相机
                        if (i == 0) {
                            LoginSetPermissions.runCameraWithPermission(this,
                                    cameraFile, 1);
                        } else {
                            LoginSetPermissions.runStorageWithPermission(this, 1, 2);
                        }
                    }).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_avatar:
                showAvatarSourceDialog();
                break;
            case R.id.icon_random:
                try {
                    StatReporter.getInstance().onClick("", pageCode(), "mx61_1", "mx61_1_2", "", 0, null);
                } catch (Exception e) {
                }
                // With no suggestions loaded, the tap does nothing beyond reporting.
                int size = ListUtils.size(nickNames);
                if (size == 0) {
                    return;
                }
                nickNameIndex++;
                // Wraps at the end of the list. Example with 3 names: 0, 1, 2, then back to 0.
                nickNameIndex = nickNameIndex % size;
                String nickName = ListUtils.get(nickNames, nickNameIndex);
                if (null == nickName) {
                    nickName = "";
                }

                nicknameInput.removeTextChangedListener(nicknameWatcher);
                nicknameInput.setText(nickName);
                nicknameInput.setSelection(nicknameInput.getText().toString().length());
                nicknameInput.addTextChangedListener(nicknameWatcher);
                refreshCommitButton();
                break;
            case R.id.icon_boy:
                try {
                    StatReporter.getInstance().onClick("", pageCode(), "mx61_1", "mx61_1_3", "", 0, null);
                } catch (Exception e) {
                }
                (new Event300401()).onEvent(this);
                gender = 1;
                // Swaps only a default avatar for the other default, which leaves an uploaded
                // avatar alone. Before the config arrives, TextUtils.equals treats two nulls as
                // equal, so this branch runs with a null URL.
                if (TextUtils.equals(girlAvatarUrl, avatarUrl)) {
                    avatarUrl = boyAvatarUrl;

                    uploadAvatarLayout.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                    GlideUtils.loadImgFromUrl(this, avatarUrl, avatarView);
                }
                refreshGenderIcons();
                break;
            case R.id.icon_girl:
                try {
                    StatReporter.getInstance().onClick("", pageCode(), "mx61_1", "mx61_1_4", "", 0, null);
                } catch (Exception e) {
                }
                (new Event300402()).onEvent(this);
                gender = 2;
                // Mirror of the boy case: only the boy default is replaced by the girl default.
                if (TextUtils.equals(boyAvatarUrl, avatarUrl)) {
                    avatarUrl = girlAvatarUrl;
                    uploadAvatarLayout.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                    GlideUtils.loadImgFromUrl(this, avatarUrl, avatarView);
                }
                refreshGenderIcons();
                break;
            case R.id.tv_invite_code:
                try {
                    StatReporter.getInstance().onClick("", pageCode(), "mx61_1", "mx61_1_5", "", 0, null);
                } catch (Exception e) {
                }
                // An existing code wins. Otherwise the dialog is prefilled from the clipboard.
                String code = StringUtils.isEmpty(shareCode) ? ClipboardUtils.readInviteCodeFromClipboard(this) : shareCode;
                new InviteCodeDialog(this, code, (inviteCode) -> {
                    // The dialog result overwrites shareCode as given.
                    shareCode = inviteCode;
                }).show();
                break;
            case R.id.user_agreement:
                (new Event300210()).onEvent(this);
                Intent userIntent = new Intent(this, WebViewActivity.class);
                userIntent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.userAgreementUrl);
                userIntent.putExtra("briladex.intent.extra.isPrompting", false);
                // REORDER_TO_FRONT brings an existing WebViewActivity forward instead of stacking
                // a new one.
                userIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(userIntent);
                break;
            case R.id.secret_agreement:
                (new Event300211()).onEvent(this);
                Intent secretIntent = new Intent(this, WebViewActivity.class);
                secretIntent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.secretAgreementUrl);
                secretIntent.putExtra("briladex.intent.extra.isPrompting", false);
                secretIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(secretIntent);
                break;
            case R.id.btn_commit:
                submitProfile();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishLoginEvent(LoginSuccessEvent event) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected boolean registerEventBus() {
        // Required so the subscriber above receives events.
        return true;
    }

    @Override
    public boolean isPrompting() {
        return false;
    }

    @Override
    protected String pageCode() {
        // Page id passed with every stat click on this screen.
        return "mx61";
    }

    /**
     * 打开系统相机
     * @param outputFile    将照片保存到这个给出的文件
     * @param requestCode   请求码
     */
    public void openCamera(File outputFile, int requestCode) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = Uri.fromFile(outputFile);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(mContext, "com.briladex.play.provider", outputFile);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Launch failures are swallowed, and the user simply stays on this screen.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    public void openImagePicker(int max, int requestCode) {
        Intent intent = new Intent(this, ImageSelectActivity.class);
        // The picker is told how many images may be chosen. The caller reads only the first one.
        intent.putExtra("max", max);
        intent.putExtra("isPrompting", isPrompting());
        startActivityForResult(intent, requestCode);
    }

    /** 当权限被拒绝，用户勾选了: 再也不提示*/
    void showNeverAskAgain() {
        // Package-private, like showDenied, so code in the same package can reach it. Both cases
        // show the same denial screen.
        ChatRoomNavigator.showPermissionDenied(this);
    }

    /** 当权限被简单的拒绝*/
    void showDenied() {
        ChatRoomNavigator.showPermissionDenied(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to the permission helper first, which may then continue the pending camera or
        // gallery action.
        LoginSetPermissions.onPermissionResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
