package com.briladex.play.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.base.ChatRoomNavigator;
import com.briladex.play.chatroom.nim.uikit.common.util.file.FileUtil;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.dialog.AppUpdateDialog;
import com.briladex.play.download.AppDownloader;
import com.briladex.play.model.VersionInfoModel;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.sdk.checkdevice.DeviceChecker;
import com.briladex.play.sdk.session.SdkConfig;
import com.briladex.play.utils.ChannelUtils2;
import com.briladex.play.utils.DeviceUtils;
import com.briladex.play.utils.FileHashUtils;
import com.briladex.play.utils.ToastUtils;

import java.io.File;

/**
 * The view fields are filled in init before any click can reach them. updateDialog is built on the
 * first eligible tap of the version row and kept for the life of the activity.
 */
@SuppressWarnings("ConstantConditions")
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built once by checkUpdate and re-shown on later taps, so its text reflects the version info
     * as it was when it was first built. downloadAndInstall also dismisses it.
     */
    private AppUpdateDialog updateDialog;

    @SuppressWarnings("deprecation")
    @Override
    protected void init() {
        // The layout must be inflated first, because every findViewById below looks up views in
        // it.
        setContentView(R.layout.activity_about_us);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setSupportActionBarTitle("");
        versionView = findViewById(R.id.version);
        copyrightView = findViewById(R.id.copy_right);
        versionDotView = findViewById(R.id.dot_version);
        findViewById(R.id.lay_user_agreement).setOnClickListener(this);
        findViewById(R.id.lay_secret_agreement).setOnClickListener(this);
        findViewById(R.id.lay_god_agreement).setOnClickListener(this);
        findViewById(R.id.lay_version).setOnClickListener(this);
        findViewById(R.id.icon).setOnClickListener(this);

        // The label uses a fixed literal, while the update dot below compares against
        // SdkConfig.versionCode.
        versionView.setText("v2.0.3.210125");
        copyrightView.setText("\u00A9 demo " + "v2.0.3.210125"
                + "\n示例网络app.example 版权所有");
        VersionInfoModel versionInfo = MXApplication.get().getVersionInfo();
        // The dot shows only when the server reports a version code above the installed build's;
        // a null version info counts as up to date.
        if (versionInfo == null || versionInfo.getVersionCode() <= SdkConfig.versionCode) {
            versionDotView.setVisibility(View.GONE);
        } else {
            versionDotView.setVisibility(View.VISIBLE);
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the transparent status bar is restored when the user
        // returns from a web page or the installer.
        setStatusBarColor(R.color.transparent);
    }

    private TextView versionView;
    private TextView copyrightView;
    private ImageView versionDotView;
    @Override
    protected String pageCode() {
        return "mx63";
    }

    /**
     * Returns without any UI when there is no version info, no package URL, or the reported code
     * is not above the installed build's, so tapping the version row then does nothing.
     */
    private void checkUpdate() {
        VersionInfoModel versionInfo = MXApplication.get().getVersionInfo();
        if (versionInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(versionInfo.getPackageUrl())) {
            return;
        }
        if (versionInfo.getVersionCode() <= SdkConfig.versionCode) {
            return;
        }
        // An existing dialog is only shown again if it is hidden, so repeated taps never stack
        // dialogs.
        if (updateDialog != null) {
            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
            return;
        }
        // String.valueOf turns a null note into the text "null" instead of throwing.
        // FileUtil.formatFileSize renders the raw package size for display.
        updateDialog = new AppUpdateDialog(this)
                .setContent(String.valueOf(versionInfo.getNote()))
                .setVersionName(versionInfo.getVersionName())
                .setVersionSize(FileUtil.formatFileSize(versionInfo.getPackageSize()))
                .setForceUpdate(false)
                .setListener(new AppUpdateDialog.AppUpdateListener() {
                    @Override
                    public void onPositiveClick() {
                        // The positive button does not download directly; it passes this activity
                        // and the captured version info to VersionInfoPermissionHelper.
                        VersionInfoPermissionHelper.showWithPermission(AboutActivity.this,versionInfo);
                    }

                    @Override
                    public void onNegativeClick() {
                        if (!versionInfo.isForced()) {
                            updateDialog.dismiss();
                        }
                    }
                });
        updateDialog.setCancelable(!versionInfo.isForced());
        updateDialog.show();
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    /**
     * Reuses a previously downloaded package when possible. The cache name is the URL's hashCode
     * plus the URL's extension: a hash of 12345 with "apk" gives "12345.apk", and with no
     * extension just "12345". If that file exists, its MD5 equals AppDownloader's expected MD5 and
     * installApk starts the installer, the method returns. In every other case it falls through to
     * a new download using versionInfo's MD5. Any exception ends the method without a message.
     */
    public void downloadAndInstall(VersionInfoModel versionInfo) {
        try {
            // Runs before getDownloadFilePath resolves the cache path below.
            StorageUtil2.initWorkDirectory();
            // A forced update keeps its dialog on screen while the package is fetched or
            // installed.
            if (!versionInfo.isForced()) {
                updateDialog.dismiss();
            }
            String extension = MimeTypeMap.getFileExtensionFromUrl(versionInfo.getPackageUrl());
            if (TextUtils.isEmpty(extension)) {
                extension = "";
            }
            // String.hashCode can be negative, so a name such as "-12345.apk" is possible. The
            // name depends only on the URL, so the same URL always maps to the same file.
            String fileName = String.valueOf(versionInfo.getPackageUrl().hashCode());
            if (!TextUtils.isEmpty(extension)) {
                fileName = fileName + "." + extension;
            }
            String path = StorageUtil2.getDownloadFilePath(fileName);
            if (!TextUtils.isEmpty(path)) {
                File apkFile = new File(path);
                if (apkFile.exists()) {
                    String apkMd5 = FileHashUtils.getFileMd5(apkFile);
                    // An empty digest never counts as a match, so an unreadable file is downloaded
                    // again instead of installed.
                    if (!TextUtils.isEmpty(apkMd5) && apkMd5.equals(AppDownloader.getInstance().getExpectedMd5())) {
                        if (installApk(this, Uri.fromFile(apkFile), apkFile)) {
                            return;
                        }
                    }
                }
            }
            // Reached when there is no path, no cached file, a digest mismatch, or installApk
            // returned false.
            AppDownloader.getInstance().download(versionInfo.getPackageUrl(), "", versionInfo.getMd5(), true);
        } catch (Exception e) {
        }
    }

    void showDenied() {
    }

    /**
     * Opens the app's permission settings dialog through ChatRoomNavigator.
     */
    void showNeverAskAgain() {
        ChatRoomNavigator.showPermissionSettingDialog(this);
    }

    private boolean installApk(Context context, Uri apkUri, File apkFile) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start even when the given context is not an Activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, "com.briladex.play.provider", apkFile);
            } catch (Exception e) {
                ToastUtils.showToast("安装失败");
                return false;
            }
        }
        // The APK MIME type is what routes the intent to the system package installer.
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(installIntent);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper sees the grant results before the base class handles them.
        VersionInfoPermissionHelper.handlePermissionResult(this,requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        // Each agreement row opens WebViewActivity with its page URL in the extra.
        // REORDER_TO_FRONT brings an existing web view instance forward instead of stacking a new
        // one.
        if (v.getId() == R.id.lay_secret_agreement) {
            Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
            intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.privacyPolicyUrl);// 隐私政策
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else if (v.getId() == R.id.lay_god_agreement) {
            Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
            intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.godAgreementUrl);// 陪玩师入驻协议
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else if (v.getId() == R.id.lay_user_agreement) {
            Intent intent = new Intent(AboutActivity.this, WebViewActivity.class);
            intent.putExtra("briladex.intent.extra.WEBVIEW_URL", UrlConfig.userAgreementUrl);// 用户服务协议
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else if (v.getId() == R.id.lay_version) {
            checkUpdate();
        } else if (v.getId() == R.id.icon) {
            // Post-increment compares the old count: taps 1 to 3 compare 0, 1 and 2 and show
            // nothing, tap 4 compares 3 and shows the toast, and every later tap shows it again.
            // The count never resets while the activity lives.
            if(iconClickCount++ >= 3) {
                try {
                    // Shows the current and resolved channel, two emulator checks and fixed build
                    // strings. An exception from any of these lookups is printed instead of
                    // crashing the click.
                    ToastUtils.showToast(
                            "currChanel : " + ChannelUtils2.getChannel()
                            + "\nrealChannel : " + ChannelUtils2.resolveChannel(this)
                            + "\nEmulator : " + DeviceUtils.isSuspiciousDevice(getApplicationContext())
                            + "\nEmulatorV2 : " + DeviceChecker.isEmulator()
                            + "\ncom.briladex.play"
                            + "\n210125"
                            + "\n210125"
                            + "\n2.0.3"
                            + "\neb42406b"
                            + "\nAPP_ID"
                            + "\nhttps://api.example/"
                        , true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts at 0 for each new instance of the activity.
     */
    private int iconClickCount;

}
