/*
 * Tests of the main screen's tabs: deep links and the signed-in user's own data on the Mine tab.
 * openMain builds the main screen from the intent WelcomeActivity starts, as the app's launch
 * does, and keeps its controller in screen so that close() can tear it down after each test. The
 * link tests deliver the link to a running screen or a new one, let 1.5 s of clock time pass, and
 * then require the link's tab to still be selected. Other tests open the Mine tab and follow
 * settings into account security, or sign a companion in through the password form.
 */
package com.briladex.play.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.WelcomeActivity;
import com.briladex.play.activity.login.LoginActivity;
import com.briladex.play.activity.setting.AccountSecurityActivity;
import com.briladex.play.activity.setting.SettingActivity;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.utils.setting.SettingStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The main screen's tabs and the signed-in user's own account on Mine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainTabsJobsTest extends ApiTest {

    /**
     * This holds the main screen a test leaves open; null means there is nothing for close() to
     * tear down.
     */
    private ActivityController<MainActivity> screen;

    @After
    public void close() {
        if (screen != null) {
            // Destroying the screen stops its app-wide subscriptions from reaching later tests.
            screen.pause().stop().destroy();
        }
    }

    /** The main screen as the app's start opens it, once the server's tabs have been shown. */
    private MainActivity openMain() throws Exception {
        // The flag is set before the welcome screen reads it.
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waits for two things: the welcome screen starting its next activity, and the appInit
        // request having been posted.
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null && !server.posted("/app/base/init/1/appInit").isEmpty());
        // Building from the intent the welcome screen started gives main the same extras as a real
        // launch.
        screen = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        waitAsTimePasses(() -> !server.posted("/app/business/home/1/homeTabs").isEmpty());
        return screen.get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if it is not
     * found under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void messageLinkStaysOnMessagesAfterResume() throws Exception {
        signIn(30001, "晴天小树");
        MainActivity main = openMain();
        // The link arrives through newIntent while the screen is paused, the way Android hands a
        // new intent to a running activity.
        screen.pause();
        screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("briladex://app/go/message")));
        screen.resume();
        // A 1.5 s window of clock time: the tab must still be Messages after it, so a late jump
        // back to Home would fail the test.
        long until = System.currentTimeMillis() + 1500;
        waitAsTimePasses(() -> System.currentTimeMillis() > until);
        assertTrue(main.findViewById(R.id.icon_msg).isSelected());
        assertFalse(main.isHomeSelected());
    }

    /** Started by a link (the app not running), the screen ends on the link's tab once its tabs load. */
    @Test
    public void coldStartLinksEndOnTheirTabs() throws Exception {
        signIn(30001, "晴天小树");
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        // links[i] must end on icons[i], so the two arrays stay in the same order.
        String[] links = {"message", "account", "home_chatroom"};
        int[] icons = {R.id.icon_msg, R.id.icon_account, R.id.icon_chatroom};
        for (int i = 0; i < links.length; i++) {
            // Counting homeTabs requests before each start makes the wait below track this
            // screen's own load, not one from an earlier round.
            int asked = server.posted("/app/business/home/1/homeTabs").size();
            screen = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("briladex://app/go/" + links[i]))).setup();
            waitAsTimePasses(() -> server.posted("/app/business/home/1/homeTabs").size() > asked);
            long until = System.currentTimeMillis() + 1500;
            waitAsTimePasses(() -> System.currentTimeMillis() > until);
            // links[i] as the message names the failing link.
            assertTrue(links[i], screen.get().findViewById(icons[i]).isSelected());
            assertFalse(links[i], screen.get().isHomeSelected());
            // Each round's screen is closed here, and screen is cleared afterwards so close()
            // doesn't destroy it again.
            screen.pause().stop().destroy();
        }
        screen = null;
    }

    @Test
    public void mineAndAccountSecurityShowTheSignedInUser() throws Exception {
        signIn(30001, "晴天小树");
        MainActivity main = openMain();
        View mine = openMine(main);
        // Both info and detail must have been requested before the name and fan count are awaited.
        waitAsTimePasses(() -> !server.posted("/app/base/user/1/info").isEmpty() && !server.posted("/app/base/user/1/detail").isEmpty());
        waitAsTimePasses(() -> "晴天小树".equals(text(mine, R.id.name_tv)) && "2".equals(text(mine, R.id.fans_num)));
        // the lists behind the counts: two follows, two fans
        assertEquals("2", text(mine, R.id.follow_num));
        Finger.tap(mine.findViewById(R.id.lay_setting));
        // Settings is built from the intent the Mine row started.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Finger.tap(settings.findViewById(R.id.lay_account_security));
        Intent next = shadowOf(settings).getNextStartedActivity();
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class, next).setup().get();
        assertEquals("13800000001", text(security.getWindow().getDecorView(), R.id.phone_tv));
    }

    @Test
    public void companionSignsInAndIsOfferedTheOrderHall() throws Exception {
        // No signIn here: the account comes from the password login itself.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_et)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("companion1");
        Finger.tap(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
        // The main screen is opened only after login finished, so it starts as the companion.
        View mine = openMine(openMain());
        // The order-push section becoming shown is the offer awaited by this test.
        waitAsTimePasses(() -> mine.findViewById(R.id.lay_order_push_root).isShown());
        assertEquals("Mira", text(mine, R.id.name_tv));
    }
}
