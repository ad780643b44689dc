/*
 * Robolectric tests that drive real screens against the request recorder inherited from ApiTest,
 * with every test starting as a guest. The first test goes from a hot-room card tapped as a guest,
 * through the login hub and its SMS screen, and back to the main screen, in Android's own order of
 * lifecycle calls; the join request that follows proves the tap was kept. The second signs in
 * through the SMS form and reads the stored balance from a freshly built gift panel. The third
 * signs out from the settings screen and waits for the still-running main screen to fall back to
 * Home.
 */
package com.briladex.play.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.setting.SettingActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.view.MsgGiftView;
import com.briladex.play.homerm.HomeFragment;
import com.briladex.play.homerm.view.hotroom.HomeRmRoomView;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.setting.SettingStore;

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

import java.time.Duration;

/** Signing in and out on the way: what a guest started goes on after sign-in, and the main screen follows the account. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends ApiTest {

    @Before
    public void guest() {
        // The flag is stored before any activity is built, so every screen a test opens reads it
        // already set.
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        // Emptying UserSettings before each test is what makes it start signed out; tests that
        // need an account call signIn themselves.
        UserSettings.getInstance().clearAll();
    }

    /** Home's hot rooms, once their cards are shown. */
    private static RecyclerView hotRooms(MainActivity main) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals; the
        // poll writes its find into it.
        RecyclerView[] rooms = new RecyclerView[1];
        waitUntil(() -> {
            // Each poll advances the main looper by 100 ms, so posted UI work and delayed loads
            // get to run between checks.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Only a HomeFragment's view is searched for the hot-room section; every other
                // fragment yields null here.
                View section = fragment instanceof HomeFragment ? find(fragment.getView(), HomeRmRoomView.class) : null;
                rooms[0] = section == null ? null : (RecyclerView) section.findViewById(R.id.recycler_room);
            }
            // The wait ends only when exactly two cards are laid out; any other count keeps
            // polling.
            return rooms[0] != null && rooms[0].getChildCount() == 2;
        });
        return rooms[0];
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp") // a screen tall enough to hold Home's sections
    public void roomTappedAsGuestIsJoinedAfterSignIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        hotRooms(main).getChildAt(0).performClick();
        // As a guest, the tap starts LoginCenterActivity for a result; this intent is kept so the
        // same request can be answered at the end.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginCenterActivity.class.getName(), login.getComponent().getClassName());

        // the login hub comes in front of the main screen, and its SMS screen signs the user in
        mainScreen.pause();
        ActivityController<LoginCenterActivity> hub = Robolectric.buildActivity(LoginCenterActivity.class, login).setup();
        mainScreen.stop();
        // The hub starts its SMS screen by itself, so the test waits for that start before taking
        // the intent.
        waitUntil(() -> shadowOf(hub.get()).peekNextStartedActivity() != null);
        Intent sms = shadowOf(hub.get()).getNextStartedActivity();
        // The account is put in place before the SMS screen's RESULT_OK reaches the hub, so the
        // hub sees a signed-in user when it handles the result.
        signIn(30001L, "New");
        shadowOf(hub.get()).receiveResult(sms, Activity.RESULT_OK, null);

        // the hub closes as Android closes it: paused, the main screen gets the result and is resumed
        hub.pause();
        mainScreen.restart();
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        mainScreen.resume();
        hub.stop().destroy();
        // The room tapped as a guest is joined only after the main screen gets RESULT_OK; the
        // first join request must carry roomId 3001, the first card's room.
        waitUntil(() -> !server.posted("/app/chatRoom/1/joinRoom").isEmpty());
        assertEquals(3001L, server.posted("/app/chatRoom/1/joinRoom").get(0).getLongValue("roomId"));
    }

    @Test
    public void freshSignInGivesTheGiftPanelTheBalance() throws Exception {
        // The main screen is built first so it is alive during sign-in; it also serves as the
        // context for the gift panel.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginCodeActivity sms = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        ((EditText) sms.findViewById(R.id.phone_et)).setText("13800000001");
        // Tapping code_login asks for a code; the code is typed only after the getPhoneCode
        // request has gone out.
        sms.findViewById(R.id.code_login).performClick();
        waitUntil(() -> !server.posted("/app/business/login/1/getPhoneCode").isEmpty());
        ((EditText) sms.findViewById(R.id.code_et)).setText("5821");
        // btn_register submits phone and code; the screen finishing is the sign that sign-in went
        // through.
        sms.findViewById(R.id.btn_register).performClick();
        waitUntil(sms::isFinishing);

        // The gold in UserSettings turning positive shows that the sign-in answer's balance was
        // stored.
        waitUntil(() -> UserSettings.getInstance().getGold() > 0);
        // The panel is built after sign-in, so initData reads the stored balance, which must show
        // as 120.50.
        MsgGiftView panel = new MsgGiftView(main);
        panel.initData();
        assertEquals("120.50", ((TextView) panel.findViewById(R.id.tv_gold)).getText().toString());
    }

    @Test
    public void signingOutLeavesTheAccountTab() throws Exception {
        // Signing in before the main screen is built makes it start with an account, so the Mine
        // tab can be opened.
        signIn(30001L, "晴天小树");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMine(main);
        assertFalse(main.isHomeSelected());

        // Settings is built on its own; logout opens a confirm dialog whose tv_ok does the
        // sign-out.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Nothing touches main after sign-out; the poll advances the looper until main selects
        // Home by itself.
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            return main.isHomeSelected();
        });
    }
}
