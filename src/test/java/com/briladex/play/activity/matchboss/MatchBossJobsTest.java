package com.briladex.play.activity.matchboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.briladex.play.R;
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

/** Random match with a boss, for gods. */
@RunWith(RobolectricTestRunner.class)
public class MatchBossJobsTest extends ApiTest {

    @Test
    public void matchShowsABossCardAndGreetsInChat() throws Exception {
        signIn(1001L, "Tester");
        Robolectric.buildActivity(MatchBossUserActivity.class).setup();
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
            return ShadowDialog.getLatestDialog() != null;
        });
        assertEquals(1, server.posted("/app/guide/1/randomBoss").size());
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Alder", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Looking for a duo partner", ((TextView) card.findViewById(R.id.tv_sign)).getText().toString());
        card.findViewById(R.id.tv_chat).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("yx2006", chat.getStringExtra("account"));
    }

    /** Back during the matching wait: no match is asked for once the page is gone. */
    @Test
    public void backWhileMatchingAsksNoMatch() throws Exception {
        signIn(1001L, "Tester");
        ActivityController<MatchBossUserActivity> page = Robolectric.buildActivity(MatchBossUserActivity.class).setup();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        page.get().onBackPressed();
        page.pause().stop().destroy();
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(4));
        // a request sent would reach the server off the main thread
        Thread.sleep(500);
        assertTrue(server.posted("/app/guide/1/randomBoss").isEmpty());
    }
}
