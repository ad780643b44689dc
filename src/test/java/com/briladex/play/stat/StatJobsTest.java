package com.briladex.play.stat;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.activity.setting.AboutActivity;
import com.briladex.play.application.MXApplication;
import com.briladex.play.stat.db.StatDbManager;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own event log: page visits kept on the device and uploaded in batches. */
@RunWith(RobolectricTestRunner.class)
public class StatJobsTest extends ApiTest {

    /** L14: opening and leaving a page logs two browse events for it; the upload sends them and clears the log. */
    @Test
    public void pageVisitLoggedAndUploaded() throws Exception {
        signIn(1001, "Tom");
        // set by the welcome screen once the app has started
        MXApplication.get().setInitializedCode(2);
        Robolectric.buildActivity(AboutActivity.class).setup().pause();
        waitUntil(() -> StatDbManager.getInstance().countPending() == 2);

        // what the upload timer runs every three minutes
        StatReporter.getInstance().uploadPending();
        waitUntil(() -> !server.posted("/app/log/point").isEmpty());
        JSONArray events = server.posted("/app/log/point").get(0).getJSONArray("data");
        assertEquals(2, events.size());
        JSONObject open = events.getJSONObject(0);
        assertEquals("mx63", open.getString("pagecode"));
        assertEquals(0, open.getIntValue("reporttype"));
        assertEquals("open", open.getString("actiontype"));
        assertEquals(1001L, open.getLongValue("uid"));
        assertEquals("mx63", events.getJSONObject(1).getString("pagecode"));
        waitUntil(() -> StatDbManager.getInstance().countPending() == 0);
    }
}
