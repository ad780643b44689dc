package com.briladex.play.activity.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.login.LoginCenterActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Random match with a god. */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest extends ApiTest {

    @Test
    public void matchShowsAGodCardAndOpensChat() throws Exception {
        signIn(1001L, "Tester");
        MatchFUserActivity activity = Robolectric.buildActivity(MatchFUserActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_match_fuser).getVisibility());
        // the match is asked for after the three-second matching animation
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
            return ShadowDialog.getLatestDialog() != null;
        });
        assertEquals(1, server.posted("/app/guide/1/randomGod").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_match_fuser).getVisibility());
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Hazel", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("王者荣耀", ((TextView) card.findViewById(R.id.game)).getText().toString());
        card.findViewById(R.id.tv_chat).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("yx2005", chat.getStringExtra("account"));
        assertEquals(5, chat.getIntExtra("skillId", 0));
    }

    /** A page left while matching asks for no match once it is gone. */
    @Test
    public void leftPageAsksNoMatch() throws Exception {
        signIn(1001L, "Tester");
        ActivityController<MatchFUserActivity> page = Robolectric.buildActivity(MatchFUserActivity.class).setup();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        page.get().onBackPressed();
        page.pause().stop().destroy();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(4));
        // a request sent would reach the server off the main thread
        Thread.sleep(500);
        assertTrue(server.posted("/app/guide/1/randomGod").isEmpty());
    }

    @Test
    public void matchingNeedsLoginAndCancelledLoginLeaves() throws Exception {
        // signed out (the settings object outlives one test on this host)
        UserSettings.getInstance().clearAll();
        MatchFUserActivity activity = Robolectric.buildActivity(MatchFUserActivity.class).setup().get();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginCenterActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
        assertTrue(server.posted("/app/guide/1/randomGod").isEmpty());
    }
}
