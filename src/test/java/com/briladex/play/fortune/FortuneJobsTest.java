/*
 * Starts the main screen with a signed-in user and checks the fortune float. The fortune is
 * fetched once as the screen starts and again when a custom message of the shown type is
 * dispatched. The float is added, expanded, into the activity's content view, and a tap on it
 * opens the VIP centre page through the app's route resolution.
 */
package com.briladex.play.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.common.view.appfloat.FloatWindowManager;
import com.briladex.play.custommessage.CustomMessageDispatcher;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.setting.SettingStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Fortune floating widget: shown over the main screen as it starts and on the server's command; a tap follows its link. */
@RunWith(RobolectricTestRunner.class)
public class FortuneJobsTest extends ApiTest {

    @Test
    public void fortuneFloatShowsOverMainAndOpensItsPage() throws Exception {
        // The float manager is a process-wide singleton that outlives one test on this host.
        Field instance = FloatWindowManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes getInstance() below build a fresh manager for
        // this test.
        instance.set(null, null);
        // The flag is stored before the main screen is built, so it is in place when start-up
        // runs.
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        signIn(1001L, "Tester");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the main screen fetches the fortune as it starts, and again on the server's command
        waitUntil(() -> FloatWindowManager.getInstance().getCurrentView() != null);
        // There has been exactly one fetch so far, the one from start-up.
        assertEquals(1, server.posted("/app/business/home/1/queryNewFortune").size());
        // Only the message type is given. The count going from 1 to 2 below shows that this
        // message triggers a second fetch.
        CustomMessageDispatcher.dispatch("{\"type\":10022916}");
        waitUntil(() -> server.posted("/app/business/home/1/queryNewFortune").size() == 2);
        FortuneFloatView fortune = (FortuneFloatView) FloatWindowManager.getInstance().getCurrentView();
        assertEquals(View.VISIBLE, fortune.getVisibility());
        assertTrue(fortune.isExpanded());
        // This is a same-object check: the float sits inside this activity's content, not in a
        // separate window.
        assertTrue(fortune.getParent() == main.findViewById(android.R.id.content));

        // Drains the activities started during start-up, so the one found below can only come from
        // the tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        fortune.findViewById(R.id.ly_full_content).performClick();
        // routes are resolved off the main thread
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class is matched by the end of its name, because the page is reached by route rather
        // than through a class referenced here.
        assertTrue(page.getComponent().getClassName().endsWith(".VipCenterActivity"));
    }
}
