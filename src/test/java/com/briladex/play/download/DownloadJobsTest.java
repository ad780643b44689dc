/*
 * Exercises the app-update path. The main screen fetches version info and offers an update dialog,
 * and AppDownloader queues the package with the system DownloadManager, then checks the finished
 * file's MD5 before it starts the installer. finishDownload plays the download service: it finds
 * the queued request for URL, writes APK to the downloader's apk path, and delivers the completion
 * to DownloadReceiver by hand. Each download call must come before its finishDownload, because the
 * request id is looked up from what has already been queued.
 */
package com.briladex.play.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.dialog.AppUpdateDialog;
import com.briladex.play.download.receiver.DownloadReceiver;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.text.HexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.time.Duration;

/** Update package: downloaded through the system's download service, checked, then handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest extends ApiTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private static final String URL = "https://download.example/app-2.1.0.apk";
    /**
     * The package is a short fixed byte string; the test only needs its MD5 to compare against,
     * not a working archive.
     */
    private static final byte[] APK = "PK package 2.1.0".getBytes();

    /** The system's download service: finds the request, writes the file, announces it done. */
    private long finishDownload() throws Exception {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // the newest request for the package (request ids count up over the whole run)
        long id = 0;
        // The loop scans ids 1 to 9999 and keeps the last match. When one test queues two
        // downloads of the same URL, the second finishDownload therefore picks the newer request;
        // if nothing matches, id stays 0.
        for (long i = 1; i < 10000; i++) {
            if (downloads.getRequest(i) != null && URL.equals(String.valueOf(shadowOf(downloads.getRequest(i)).getUri()))) {
                id = i;
            }
        }
        // The bytes are written to the path AppDownloader reports, so its checksum step digests
        // exactly APK.
        File file = new File(AppDownloader.getInstance().getApkPath());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(APK);
        }
        // The receiver is called directly with the id that was found, not through a system
        // broadcast. The checks and install it triggers are then awaited by the callers with
        // waitUntil.
        new DownloadReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        return id;
    }

    /** The main screen offers the update the server has, a newer version than this app. */
    @Test
    public void mainScreenOffersTheServersUpdate() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // the start popups take turns, each after a delay: a first start asks to agree to the privacy terms first
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // Agreeing through tv_ok lets the next queued popup, the update offer, appear.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
            return ShadowDialog.getLatestDialog() instanceof AppUpdateDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Smoother rooms and a new gift wall.",
                ((TextView) offer.findViewById(R.id.version_content)).getText().toString());
        // The offer text comes from the server's version info, so a versionInfo post must have
        // been recorded.
        assertFalse(server.posted("/app/common/1/versionInfo").isEmpty());
    }

    /** A package whose checksum doesn't match is refused; a matching one opens the installer. */
    @Test
    public void downloadedPackageCheckedThenInstalled() throws Exception {
        // This expected checksum is not APK's digest, so the downloaded file must be refused: the
        // error toast appears and no activity is started.
        AppDownloader.getInstance().download(URL, "", "00000000000000000000000000000000", true);
        assertEquals("下载中，下拉通知栏可查看下载进度~", ShadowToast.getTextOfLatestToast());
        finishDownload();
        waitUntil(() -> "更新文件下载错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The second request carries APK's real MD5 as hex text. The check then passes, and an
        // ACTION_VIEW intent is started for the package-archive type, its URI served through the
        // app's provider authority.
        String md5 = HexUtils.toHexString(MessageDigest.getInstance("MD5").digest(APK));
        AppDownloader.getInstance().download(URL, "", md5, true);
        finishDownload();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.briladex.play.provider", install.getData().getAuthority());
    }
}
