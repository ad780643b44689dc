/*
 * Starts the splash with a deep-link Uri in its intent, after setting two local AppSettings values
 * that differ from what the server's start config returns. It then checks that the config was
 * written into AppSettings. It also checks that the MainActivity intent carries the same Uri under
 * the same extra key.
 */
package com.briladex.play.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.briladex.play.common.util.AppSettings;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.setting.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Beyond StartTest: the server's start config is kept and a deep link is handed on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeJobsTest extends ApiTest {

    @Test
    public void startConfigKeptAndDeepLinkForwarded() throws Exception {
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        // These are preset to values other than the ones asserted after start, so the assertions
        // below pass only if the splash stored the server's config.
        AppSettings.getInstance().setShowProtocol(false);
        AppSettings.getInstance().setQqLogin(0);
        Uri link = Uri.parse("briladex://app/go/setting");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("briladex.intent.extra.URL", link);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        // Waits for a started activity, since the settings are checked only after the splash has
        // moved on.
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);

        assertTrue(AppSettings.getInstance().isShowProtocol());
        assertEquals(1, AppSettings.getInstance().getQqLogin());
        assertEquals(1, AppSettings.getInstance().getOpenInviteCode());
        // getNextStartedActivity removes the intent it returns, unlike the peek used in the wait
        // above.
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Compared by Uri equality under the same extra key, so the splash must pass the link on
        // unchanged.
        assertEquals(link, main.getParcelableExtra("briladex.intent.extra.URL"));
    }
}
