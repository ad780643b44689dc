/*
 * Handles DownloadManager completion broadcasts: it looks up the finished download's local URI,
 * ignores files outside the app's download directory and starts the system installer for package
 * files. When the file is the one AppDownloader recorded as the app update, its MD5 is first
 * computed on the application thread pool and compared with the expected value, and installation
 * runs only on a match.
 */
package com.briladex.play.download.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.briladex.play.application.MXApplication;
import com.briladex.play.download.AppDownloader;
import com.briladex.play.sdk.StorageUtil2;
import com.briladex.play.utils.FileHashUtils;
import com.briladex.play.utils.ToastUtils;

import java.io.File;
import java.net.URI;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){

            // A missing extra yields -1, and any negative id is treated as no download.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if(downloadId < 0){
                return;
            }

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            // The query can return null or an empty cursor, for example when the download was
            // removed; the cursor is closed on every path once it has been opened.
            if(cursor == null){
                return;
            }
            if(!cursor.moveToFirst()){
                cursor.close();
                return;
            }

            String uriStr = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            cursor.close();
            if(TextUtils.isEmpty(uriStr)){
                return;
            }

            final Uri uri = Uri.parse(uriStr);
            // URI.create parses the stored file URI into a File; the Uri form is kept for the
            // installer on older releases.
            final File apkFile = new File(URI.create(uriStr));
            String downloadDir = StorageUtil2.getDownloadDir();
            // Only files under the app's own download directory are processed further.
            if(!apkFile.getAbsolutePath().startsWith(downloadDir)){
                return;
            }

            // The extension comes from the path first and falls back to the MIME type
            // DownloadManager reports.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if(TextUtils.isEmpty(extension)){
                String mimeType = downloadManager.getMimeTypeForDownloadedFile(downloadId);
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            }

            if("apk".equals(extension)){
                // Path equality with the recorded update decides whether the hash is checked;
                // other package files install without a check.
                if(apkFile.getAbsolutePath().equals(AppDownloader.getInstance().getApkPath())){
                    MXApplication.get().threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Hashing runs off the broadcast thread. An empty hash or a null
                            // expected value counts as a mismatch, so only an exact match
                            // installs.
                            String md5 = FileHashUtils.getFileMd5(apkFile);
                            if(TextUtils.isEmpty(md5) || !md5.equals(AppDownloader.getInstance().getExpectedMd5())){
                                ToastUtils.showToast("更新文件下载错误");
                                return;
                            }
                            installApk(context, uri, apkFile);
                        }
                    });
                }else{
                    installApk(context, uri, apkFile);
                }
            }
        }
    }

    private boolean installApk(Context context, Uri uri, File apkFile){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The receiver's context is not an activity, so the installer needs its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From Android N on, file URIs cannot be passed to other apps, so a FileProvider content
        // URI with a read grant is used instead; if it cannot be built, a toast is shown and the
        // method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            try {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, "com.briladex.play.provider", apkFile);
            } catch (Exception e) {
                ToastUtils.showToast("安装失败");
                return false;
            }
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        return true;
    }

}
