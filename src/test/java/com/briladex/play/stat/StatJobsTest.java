/*
 * Checks the app's own event log end to end and the keep-alive start. The first test opens and
 * pauses a page, waits until the stat database holds two pending rows, runs the upload by hand,
 * and checks the JSON batch posted to the log endpoint and that the pending count returns to 0.
 * The second reads the service the application asked to start, runs it, checks the start event was
 * reported, and then tries every daemon lock file from the test thread to prove each is already
 * held inside this JVM.
 */
package com.briladex.play.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.AppConfig2;
import com.briladex.play.activity.setting.AboutActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.stat.db.StatDbManager;
import com.briladex.play.service.DaemonService;
import com.briladex.play.testing.ApiTest;
import com.tencent.stat.StatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;

/** The app's own event log: page visits kept on the device and uploaded in batches. */
@RunWith(RobolectricTestRunner.class)
public class StatJobsTest extends ApiTest {

    /** Opening and leaving a page logs two browse events for it; the upload sends them and clears the log. */
    @Test
    public void pageVisitLoggedAndUploaded() throws Exception {
        signIn(1001, "Tom");
        // set by the welcome screen once the app has started
        MXApplication.get().setInitializedCode(2);
        // setup records the page being opened and pause records it being left; together they make
        // the two pending rows.
        Robolectric.buildActivity(AboutActivity.class).setup().pause();
        // Events reach the database off the main thread, so the count is polled.
        waitUntil(() -> StatDbManager.getInstance().countPending() == 2);

        // what the upload timer runs every three minutes
        StatReporter.getInstance().uploadPending();
        // The upload posts asynchronously; the body's data array holds the whole batch.
        waitUntil(() -> !server.posted("/app/log/point").isEmpty());
        JSONArray events = server.posted("/app/log/point").get(0).getJSONArray("data");
        assertEquals(2, events.size());
        JSONObject open = events.getJSONObject(0);
        assertEquals("mx63", open.getString("pagecode"));
        // Only the first event's report type, action and uid are checked; the second is checked
        // for its page code alone.
        assertEquals(0, open.getIntValue("reporttype"));
        assertEquals("open", open.getString("actiontype"));
        assertEquals(1001L, open.getLongValue("uid"));
        assertEquals("mx63", events.getJSONObject(1).getString("pagecode"));
        // The pending rows are removed only after the upload, so the count falls to 0 some time
        // after the post.
        waitUntil(() -> StatDbManager.getInstance().countPending() == 0);
    }

    /** The app's start starts the keep-alive service, whose start is reported, and its daemon holds the lock files. */
    @Test
    public void startKeepsServiceAndDaemonLocks() throws Exception {
        // The application was created for this test, so the next started service is the one it
        // requested at start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DaemonService.class.getName(), started.getComponent().getClassName());
        // the system runs the service the start asked for
        Robolectric.buildService(DaemonService.class, started).create().startCommand(0, 1);
        assertTrue(StatService.events.contains("000000"));
        // the daemon waits once it holds every lock
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("ParamUploadThread") && t.getState() == Thread.State.WAITING));
        // Each lock file sits in the configured download path.
        for (String name : MXApplication.DAEMON_LOCKS) {
            File file = new File(AppConfig2.getInstance().getConfig().downloadPath, name);
            try (FileChannel channel = new RandomAccessFile(file, "rw").getChannel()) {
                // Inside one JVM, tryLock on a region another channel already locks throws
                // OverlappingFileLockException; if it returns at all, with a lock or null, the
                // next line fails the test.
                channel.tryLock();
                throw new AssertionError(name + " is not locked");
            } catch (OverlappingFileLockException held) {
                // another test of the lock finds it taken
            }
        }
    }
}
