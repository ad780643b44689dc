/*
 * Queues downloads with the system DownloadManager, saving each to the app's download directory
 * under a name built from the URL's hash code. A single, lazily created instance remembers the
 * path and expected MD5 of the latest download flagged as the app package. DownloadReceiver reads
 * these on completion to decide whether to verify a finished file before installing it.
 */
package com.briladex.play.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.briladex.play.R;
import com.briladex.play.application.MXApplication;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.utils.ToastUtils;

import java.io.File;

public class AppDownloader {

    private static AppDownloader instance;

    private DownloadManager downloadManager;
    private String apkPath;
    private String expectedMd5;

    /**
     * The instance is created on the first call and reused by every later call.
     */
    public static AppDownloader getInstance() {
        if (instance == null) {
            synchronized (AppDownloader.class) {
                if (instance == null) {
                    instance = new AppDownloader();
                }
            }
        }
        return instance;
    }

    private AppDownloader() {
        downloadManager = (DownloadManager) MXApplication.get().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public synchronized void download(@NonNull String url,
                                      @NonNull String mimeType,
                                      String expectedMd5,
                                      boolean saveApkPath){
        // The extension is taken from the URL first, then from the MIME type, and is empty if
        // neither yields one.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if(TextUtils.isEmpty(extension)){
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        if(TextUtils.isEmpty(extension)){
            extension = "";
        }

        // hashCode can be negative, giving names such as "-12345.apk"; the same URL always maps to
        // the same file name.
        String fileName = String.valueOf(url.hashCode());
        if(!TextUtils.isEmpty(extension)){
            fileName += "." + extension;
        }
        String saveFile = StorageUtil2.getDownloadFilePath(fileName);
        // When no save path is available nothing is enqueued and no toast is shown.
        if(TextUtils.isEmpty(saveFile)){
            return;
        }

        // Only flagged downloads replace the recorded path and MD5, so an unflagged download
        // leaves the pending update's values intact.
        if(saveApkPath){
            this.expectedMd5 = expectedMd5;
            this.apkPath = saveFile;
        }

        File file = new File(saveFile);
        // Because the name depends only on the URL, this clears an earlier download of the same
        // URL before the new one is written.
        if(file.exists()){
            file.delete();
        }

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Both mobile and Wi-Fi networks are allowed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        request.setTitle(MXApplication.get().getString(R.string.app_name));
        request.setDestinationUri(Uri.fromFile(file));
        downloadManager.enqueue(request);

        // The toast appears as soon as the request is queued, not when the download finishes.
        ToastUtils.showToast("下载中，下拉通知栏可查看下载进度~");
    }

    public String getApkPath() {
        return apkPath;
    }

    public String getExpectedMd5() {
        return expectedMd5;
    }
}
