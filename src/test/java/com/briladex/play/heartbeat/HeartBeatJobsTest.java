/*
 * Advances Robolectric's main-looper clock to check the heartbeat schedule. Idling 20 ms should
 * yield one POST and a further 30 s a second one. After stop, another 60 s must add none.
 */
package com.briladex.play.heartbeat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Online presence: the heartbeat while the app is open. */
@RunWith(RobolectricTestRunner.class)
public class HeartBeatJobsTest extends ApiTest {

    /** A beat soon after start, then one every 30 s, and none after stop. */
    @Test
    public void beatsWhileStartedOnly() throws Exception {
        signIn(1001, "Tom");
        HeartBeatManager.getInstance().start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        waitUntil(() -> server.posted("/app/client/heartBeat").size() == 1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitUntil(() -> server.posted("/app/client/heartBeat").size() == 2);

        HeartBeatManager.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The real sleep and the final idle give any request already in flight time to be
        // recorded, so a count of 2 shows that stop ended the beats.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.posted("/app/client/heartBeat").size());
    }
}
