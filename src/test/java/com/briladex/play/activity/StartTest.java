/*
 * Checks the cold start. With the phone-permission flag preset in SettingStore, WelcomeActivity
 * posts appInit to the test server and then starts MainActivity. The test builds MainActivity from
 * the intent the splash actually started and checks that it stays open.
 */
package com.briladex.play.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.setting.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the splash initialises the app with the server and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ApiTest {

    @Test
    public void splashInitialisesAndOpensMain() throws Exception {
        // Written before the splash is built, so it is already stored when the splash sets up.
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitUntil(() -> !server.posted("/app/base/init/1/appInit").isEmpty());
        // The wait ends on either a started activity or the splash finishing; the next lines then
        // require that MainActivity was the one started.
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null || welcome.isFinishing());
        Intent next = shadowOf(welcome).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own intent, so MainActivity receives whatever extras the splash
        // put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
    }
}
