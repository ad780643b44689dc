/*
 * Tests the update offer that MainActivity shows at start-up. startUntil sets up the main screen
 * and keeps advancing its looper 500 ms at a time, agreeing to the privacy terms whenever their
 * dialog shows, until a test's condition holds. The offer only appears after that consent. The
 * static PopupQueueManager instance is reset before each test, and the screen is destroyed after
 * it.
 */
package com.briladex.play.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.dialog.AppUpdateDialog;
import com.briladex.play.popup2.PopupQueueManager;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The update the server offers at start-up, put off or taken by a tap on its words. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateOfferJobsTest extends ApiTest {

    /**
     * Set by startUntil and used by close(), so every test must start the screen through
     * startUntil.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void freshQueue() throws Exception {
        // Clears the static queue so that none left by an earlier test is reused.
        Field instance = PopupQueueManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void close() {
        // Runs the screen down its lifecycle so it does not outlive the test.
        main.pause().stop().destroy();
    }

    /** The main screen's offer, once the privacy terms are agreed to. */
    private Dialog offer() throws Exception {
        // The offer is recognised by its type, AppUpdateDialog, because the consent dialog is
        // shown before it.
        startUntil(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("以后再说", ((TextView) offer.findViewById(R.id.negtive)).getText().toString());
        assertEquals("立即更新", ((TextView) offer.findViewById(R.id.positive)).getText().toString());
        return offer;
    }

    /** Starts the main screen, agrees to the privacy terms when they show, and waits for the condition. */
    private void startUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> {
            // Each poll moves the main looper's clock on, so delayed popups get their turn.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
            Dialog shown = ShadowDialog.getLatestDialog();
            // Tapping tv_ok agrees to the consent dialog, letting the queue go on to later popups.
            if (shown != null && shown.isShowing() && shown.findViewById(R.id.tv_ok) != null) {
                Finger.tap(shown.findViewById(R.id.tv_ok));
            }
            return condition.call();
        });
    }

    @Test
    public void laterClosesTheOffer() throws Exception {
        Dialog offer = offer();
        Finger.tap(offer.findViewById(R.id.negtive));
        assertFalse(offer.isShowing());
    }

    @Test
    public void updateDownloadsThePackage() throws Exception {
        // Storage permissions are granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Dialog offer = offer();
        Finger.tap(offer.findViewById(R.id.positive));
        assertFalse(offer.isShowing());
        // The tap must close the offer and toast that the download can be followed in the
        // notification bar.
        assertEquals("下载中，下拉通知栏可查看下载进度~", ShadowToast.getTextOfLatestToast());
    }

    // The version the server offers is the one installed (a build newer than 210125): no offer shows.
    @Test
    public void installedVersionIsNotOffered() throws Exception {
        // Raises the installed versionCode in the package manager before the screen starts, so the
        // version check reads the raised value.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 210126;
        // Waits for the version info to arrive, then idles two more seconds so that a queued offer
        // would have time to show.
        startUntil(() -> MXApplication.get().getVersionInfo() != null);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(2000));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AppUpdateDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
