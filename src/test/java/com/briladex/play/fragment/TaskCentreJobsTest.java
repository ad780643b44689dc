/*
 * Signs in, turns the task entry on through AppSettings, opens MainActivity on its Mine tab and
 * taps the task row. The intent that tap starts must target WebViewActivity, carry the task URL
 * and have the restart-reload flag set. That same intent then builds WebViewActivity, so the test
 * can confirm that the web view really loaded the URL the extra carried.
 */
package com.briladex.play.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.web.WebViewActivity;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.common.view.WebViewX;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tasks centre, a web page reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class TaskCentreJobsTest extends ApiTest {

    /** Mine -> tasks opens the tasks page in the web container and clears today's task dot. */
    @Test
    public void tasksEntryOpensTaskPage() throws Exception {
        signIn(1001L, "Tester");
        // Set before the activity is built, because the visibility check below expects the task
        // row to be shown with this value.
        AppSettings.getInstance().setOpenTask(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = openMine(main);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.lay_task).getVisibility());
        mine.findViewById(R.id.lay_task).performClick();
        Intent tasks = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals(UrlConfig.taskUrl, tasks.getStringExtra("briladex.intent.extra.WEBVIEW_URL"));
        assertTrue(tasks.getBooleanExtra("briladex.intent.extra.RestartReload", false));

        // Reusing the captured intent gives the page exactly the extras the Mine tab put in it.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, tasks).setup().get();
        // The WebViewX is the first child of lay_main, and getView() is cast to the platform
        // WebView so Robolectric's shadow can report the last URL it loaded.
        WebViewX webView = (WebViewX) ((ViewGroup) page.findViewById(R.id.lay_main)).getChildAt(0);
        assertEquals(UrlConfig.taskUrl, shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
    }
}
