/*
 * Tests the privacy consent dialog that PrivacyTask shows over a set-up CancellationActivity. The
 * anonymous PopupQueueListener records each task reported finished, which tells whether the task
 * let the popup queue go on. Accepting must store consent in both SettingStore and SettingsManager
 * and finish the task. Declining either finishes the host screen or only closes the dialog, as
 * setCloseIfDisagree chooses.
 */
package com.briladex.play.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.CancellationActivity;
import com.briladex.play.common.config.SettingsManager;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.popup2.PopupQueueListener;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.utils.setting.SettingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The privacy-policy consent queued on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyJobsTest extends ApiTest {

    /**
     * Tasks reported finished. JUnit makes a new test instance for each method, so the list starts
     * empty in every test.
     */
    private final List<PopupTask> finished = new ArrayList<>();
    private final PopupQueueListener queue = new PopupQueueListener() {
        @Override
        public void onTaskFinished(PopupTask task) {
            finished.add(task);
        }

        @Override
        public void onTaskSkipped(PopupTask task) {
        }
    };

    /**
     * Turns setShowProtocol on and clears consent in both stores, so every test starts as a first
     * run.
     */
    @Before
    public void firstStart() {
        AppSettings.getInstance().setShowProtocol(true);
        SettingStore.putBoolean("KEY_PRIVACY", false);
        SettingsManager.getInstance().setAgreed(false);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void acceptingStoresConsent() throws Exception {
        AppSettings.getInstance().setCloseIfDisagree(true);
        // The host screen is set up before the task runs, so the dialog has a window to show over.
        CancellationActivity screen = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        new PrivacyTask(queue).run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("《隐私政策》"));
        // the panel stands in the middle of the screen
        View panel = (View) dialog.findViewById(R.id.content).getParent();
        int[] at = new int[2];
        // Idling the main looper lets layout run, so the panel has its final position and width.
        shadowOf(Looper.getMainLooper()).idle();
        panel.getLocationOnScreen(at);
        // At w360dp and xhdpi, two pixels per dp, the screen is 720 px wide, so the panel's centre
        // x is expected at 360 px, within 2 px.
        assertEquals(360, at[0] + panel.getWidth() / 2, 2);

        Finger.tap(dialog.findViewById(R.id.tv_ok));
        assertFalse(dialog.isShowing());
        assertTrue(SettingStore.getBoolean("KEY_PRIVACY"));
        assertTrue(SettingsManager.getInstance().isAgreed());
        // The finish report can come after the tap, so the test waits for it.
        waitUntil(() -> finished.size() == 1);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void decliningClosesWhenRequired() throws Exception {
        AppSettings.getInstance().setCloseIfDisagree(true);
        CancellationActivity screen = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        new PrivacyTask(queue).run();
        // With closing required, declining finishes the host at once and leaves consent unset.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_not).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(SettingStore.getBoolean("KEY_PRIVACY"));
        // Idling runs any posted callback first, so an empty list means the task never reported
        // finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished.isEmpty());
    }

    @Test
    public void decliningContinuesWhenAllowed() throws Exception {
        // Without closing required, declining only dismisses the dialog.
        AppSettings.getInstance().setCloseIfDisagree(false);
        CancellationActivity screen = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        new PrivacyTask(queue).run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_not).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }
}
