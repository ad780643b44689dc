package com.briladex.play.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.briladex.play.download.receiver.DownloadReceiver;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.text.HexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/** Update package: downloaded through the system's download service, checked, then handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest extends ApiTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private static final String URL = "https://download.example/app-2.1.0.apk";
    private static final byte[] APK = "PK package 2.1.0".getBytes();

    /** The system's download service: finds the request, writes the file, announces it done. */
    private long finishDownload() throws Exception {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // the newest request for the package (request ids count up over the whole run)
        long id = 0;
        for (long i = 1; i < 10000; i++) {
            if (downloads.getRequest(i) != null && URL.equals(String.valueOf(shadowOf(downloads.getRequest(i)).getUri()))) {
                id = i;
            }
        }
        File file = new File(AppDownloader.getInstance().getApkPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(APK);
        }
        new DownloadReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        return id;
    }

    /** L12: a package whose checksum doesn't match is refused; a matching one opens the installer. */
    @Test
    public void downloadedPackageCheckedThenInstalled() throws Exception {
        AppDownloader.getInstance().download(URL, "", "00000000000000000000000000000000", true);
        assertEquals("下载中，下拉通知栏可查看下载进度~", ShadowToast.getTextOfLatestToast());
        finishDownload();
        waitUntil(() -> "更新文件下载错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());

        String md5 = HexUtils.toHexString(MessageDigest.getInstance("MD5").digest(APK));
        AppDownloader.getInstance().download(URL, "", md5, true);
        finishDownload();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.briladex.play.provider", install.getData().getAuthority());
    }
}
