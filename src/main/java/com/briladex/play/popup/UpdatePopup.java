/*
 * Checks the server for a newer app version and shows an update dialog through the popup queue.
 * enqueue fetches version info and queues this task only on a successful response. run then
 * compares the server's version code with the installed one, and with a stored last-shown record,
 * before building the dialog. The task ends through notifyDone when the dialog is dismissed or no
 * update applies, and through notifyFailed when the activity is finishing. downloadAndInstall
 * reuses an earlier download whose MD5 matches and otherwise starts a fresh download.
 */
package com.briladex.play.popup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.briladex.play.activity.MainActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.chatroom.nim.uikit.common.util.file.FileUtil;
import com.briladex.play.corenet.network.http.HttpCallback;
import com.briladex.play.corenet.network.http.HttpError;
import com.briladex.play.corenet.network.network.presenter.CommonPresenter;
import com.briladex.play.corenet.network.respbean.VersionInfoRespBean;
import com.briladex.play.dialog.AppUpdateDialog;
import com.briladex.play.download.AppDownloader;
import com.briladex.play.model.VersionInfoModel;
import com.briladex.play.popup2.PopupQueueListener;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.stat.StatReporter;
import com.briladex.play.utils.DateUtils;
import com.briladex.play.utils.FileHashUtils;
import com.briladex.play.utils.SpUtils;
import com.briladex.play.utils.ToastUtils;

import java.io.File;

public class UpdatePopup extends PopupTask{
    /**
     * Set only by a successful version request; null means there is nothing to show.
     */
    private VersionInfoModel versionInfo;
    private MainActivity activity;


    /**
     * Created once per task; later runs show this same dialog again rather than building a new
     * one.
     */
    private AppUpdateDialog updateDialog;

    public UpdatePopup(MainActivity activity,PopupQueueListener listener) {
        super(listener);
        this.activity=activity;
    }

    @Override
    protected String getTaskKey() {
        return UpdatePopup.class.getSimpleName();
    }

    @Override
    public void enqueue() {


        new CommonPresenter().getVersionInfo(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleVersionInfo((VersionInfoRespBean) o);
            }

            public void handleVersionInfo(VersionInfoRespBean versionInfoRespBean) {
                // Only result code 0 with data queues the task. Other codes and failed requests
                // leave it unqueued, and the failure callback does nothing.
                if (versionInfoRespBean != null && versionInfoRespBean.getResultCode() == 0 && versionInfoRespBean.getData() != null) {
                    UpdatePopup.this.versionInfo = versionInfoRespBean.getData();
                    PopupQueueManager.getInstance().enqueue(UpdatePopup.this);
                }
            }

            public void onFailure(HttpError httpError) {
            }
        });
    }


    @Override
    void onExecute(Activity activity) {

    }

    /**
     * run is overridden and onExecute is left empty, so the check uses the MainActivity given to
     * the constructor instead of an activity argument.
     */
    @Override
    public void run() {
        showUpdateIfNeeded();

    }

    private void showUpdateIfNeeded() {
        if(versionInfo != null) {
            showUpdateDialog(versionInfo);
        } else {
            //不需要更新
            notifyDone();
        }
    }

    private void showUpdateDialog(VersionInfoModel info) {
        if(info==null){
            notifyDone();
            return;
        }
        //url 为空， 不升级
        if (TextUtils.isEmpty(info.getPackageUrl())) {
            notifyDone();
            return;
        }

        //版本小于等于当前版本， 不升级
        MXApplication.get().setVersionInfo(info);
        // The server info was just stored on the application, even if no dialog follows. This
        // fallback code applies only when the package lookup below throws.
        int versionCode = 210125;
        try {
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        // For example, a server code of 210200 against an installed 210125 continues; an equal or
        // lower code finishes the task.
        if(info.getVersionCode() <= versionCode) {
            //不需要更新
            notifyDone();
            return;
        }

        //如果activity已经销毁了的就不再显示弹框
        if (this.activity.isFinishing()) {
            notifyFailed();
            return;
        }

        // The stored version and time come from the last time the dialog was built. For example,
        // if the stored code equals the server code, 2 days have passed and the interval is 3, a
        // non-forced update is skipped; after 3 days it shows again. A forced update ignores this
        // check.
        int icount = SpUtils.getShowVersion(activity);
        int diffTime = DateUtils.daysSince(SpUtils.getShowVersionTime(activity));
        //不是强制更新            版本相同                      且间隔时间少于服务器的控制时间   不显示
        if(!info.isForced() && icount == info.getVersionCode() && diffTime < info.getInterval()) {
            //不需要更新
            notifyDone();
            return;
        }

        // An existing dialog is only shown again if it is hidden. This path does not update the
        // stored version and time, and it sends no report when the dialog is already visible.
        if(updateDialog != null) {
            if (!updateDialog.isShowing()) {
                updateDialog.show();
                try {
                    StatReporter.getInstance().reportShow(activity.extSourceId(), activity.pageCode(), "mx0_3", "mx0_3_1", "", 0, null);
                } catch (Exception e) {
                }
            }
            return;
        }
        // The shown version and time are saved before the dialog opens, and they drive the
        // interval check on later runs.
        SpUtils.setShowVersion(activity, info.getVersionCode());
        SpUtils.setShowVersionTime(activity, MXApplication.get().getTimeMillis());
        updateDialog = new AppUpdateDialog(this.activity)
                .setContent(String.valueOf(info.getNote()))
                .setVersionName(info.getVersionName())
                .setVersionSize(FileUtil.formatFileSize(info.getPackageSize()))
                .setForceUpdate(info.isForced())
                .setListener(new AppUpdateDialog.AppUpdateListener() {
                    @Override
                    public void onPositiveClick() {
                        // The positive button passes the info and this task to
                        // MainActivity.showUpdateDialog.
                        activity.showUpdateDialog(info,UpdatePopup.this);
                        try {
                            StatReporter.getInstance().reportShow(activity.extSourceId(), activity.pageCode(), "mx0_3", "mx0_3_2", "", 0, null);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onNegativeClick() {
                        // For a forced update the negative button does nothing, which keeps the
                        // dialog open.
                        if (!info.isForced()) {
                            updateDialog.dismiss();
                            try {
                                StatReporter.getInstance().reportShow(activity.extSourceId(), activity.pageCode(), "mx0_3", "mx0_3_3", "", 0, null);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
        // Every dismissal finishes the task, so the popup queue can continue.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notifyDone();
            }
        });
        // A forced update cannot be cancelled with the back key or by touching outside the dialog.
        updateDialog.setCancelable(!info.isForced());
        updateDialog.show();
        try {
            StatReporter.getInstance().reportShow(activity.extSourceId(), activity.pageCode(), "mx0_3", "mx0_3_1", "", 0, null);
        } catch (Exception e) {
        }
    }

    public void downloadAndInstall(VersionInfoModel info) {
        try {
            StorageUtil2.initWorkDirectory();

            // A non-forced dialog is closed before the download; a forced one stays open.
            if (!info.isForced()) {
                updateDialog.dismiss();
            }

            //使用hashCode作为apk名字
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(info.getPackageUrl());
            if (TextUtils.isEmpty(fileExtension)) {
                fileExtension = "";
            }
            // The file name is the decimal hashCode of the package URL plus its extension, for
            // example <hash>.apk for a URL ending in .apk, so the same URL always maps to the same
            // file.
            String fileName = String.valueOf(info.getPackageUrl().hashCode());
            File apk = null;
            String filePath = StorageUtil2.getDownloadFilePath(TextUtils.isEmpty(fileExtension) ? fileName : (fileName + "." + fileExtension));
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file != null && file.exists()) {
                    // An existing file is reused only when its MD5 matches the downloader's
                    // expected MD5, compared ignoring case; otherwise a new download starts with
                    // the server's MD5.
                    String md5 = FileHashUtils.calculateMd5(file);
                    if (!TextUtils.isEmpty(md5)) {
                        String expectedMd5 = AppDownloader.getInstance().getExpectedMd5();
                        if (md5.equalsIgnoreCase(expectedMd5)) {
                            apk = file;
                        }
                    }
                }
            }
            if (apk == null) {
                AppDownloader.getInstance().download(info.getPackageUrl(), "", info.getMd5(), true);
            } else {
                boolean installApkSuccess = installApk(activity, Uri.fromFile(apk), apk);
                // A failed install falls back to downloading the package again.
                if (!installApkSuccess) {
                    AppDownloader.getInstance().download(info.getPackageUrl(), "", info.getMd5(), true);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 安装apk
     */
    private boolean installApk(Context context, Uri uri, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);

        // From Android 7.0 a file URI cannot be shared with another app, so a FileProvider content
        // URI with read permission replaces it; older versions use the file URI given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            try {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                //参数1 上下文, 参数2 在AndroidManifest中的authorities, 参数3 共享的文件
                Uri apkUri = FileProvider.getUriForFile(context, "com.briladex.play.provider", apk);
                uri = apkUri;
            } catch (Exception e) {
                //FileProvider.getUriForFile()可能会跑异常
                ToastUtils.showToast("安装失败");
                return false;
            }
        }
        //通过Intent安装APK文件
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        context.startActivity(intent);
        // Returns false only when the content URI cannot be made; an exception from startActivity
        // reaches the catch in downloadAndInstall.
        return true;
    }



}
