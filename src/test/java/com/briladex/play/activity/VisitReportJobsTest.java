/*
 * Covers the visit history and reporting a user, each test signed in as user 1001 against the test
 * server. The history screen lists visits, can be cleared after a confirm dialog, and stays empty
 * when reopened. Opening another user's profile twice adds one history row and also appears in
 * that user's visitors screen. ReportActivity keeps its save button hidden until a reason is
 * chosen and refuses to send without a screenshot. A gallery pick is uploaded, and its stored URL
 * goes into the posted report. shows() finds views by text in a view tree.
 */
package com.briladex.play.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.activity.vister.VisterActivity;
import com.briladex.play.adapter.VisitedUserAdapter;
import com.briladex.play.base.UserSettings;
import com.briladex.play.common.config.UrlConfig;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

/** My visit history and reporting a user. */
@RunWith(RobolectricTestRunner.class)
public class VisitReportJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        // Runs before every test, so each screen built here talks to the server as user 1001.
        signIn(1001, "Tester");
    }

    /** The visit history lists whom I visited; clearing it after confirming empties the list. */
    @Test
    public void visitHistoryIsListedAndCleared() throws Exception {
        VistedActivity activity = Robolectric.buildActivity(VistedActivity.class).setup().get();
        // The list fills asynchronously from the listVisits response; a count of 1 means the one
        // prior visit, shown by name below.
        waitUntil(() -> ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount() == 1);
        assertTrue(shows(activity.getWindow().getDecorView(), "Theo"));
        assertEquals(View.GONE, activity.findViewById(R.id.lay_nodata).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear).getVisibility());
        // The first load asks for page 1.
        assertEquals(1, server.posted("/app/base/visit/1/listVisits").get(0).getIntValue("currentPage"));

        activity.findViewById(R.id.clear).performClick();
        // Clearing does not act at once: it opens a dialog, and only its tv_ok button triggers
        // clearVisits.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> activity.findViewById(R.id.lay_nodata).getVisibility() == View.VISIBLE);
        assertEquals(1, server.posted("/app/base/visit/1/clearVisits").size());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.clear).getVisibility());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        // kept: the history opened again is empty
        VistedActivity again = Robolectric.buildActivity(VistedActivity.class).setup().get();
        // A second listVisits post proves the reopened screen reloaded from the server; checking
        // only the empty view could match before that load.
        waitUntil(() -> server.posted("/app/base/visit/1/listVisits").size() == 2
                && again.findViewById(R.id.lay_nodata).getVisibility() == View.VISIBLE);
        assertFalse(shows(again.getWindow().getDecorView(), "Theo"));
    }

    /**
     * Opening another user's profile is a visit: first in my history, once however often, with
     * its time, and among their visitors.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void openedProfileIsAVisitOnBothSides() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileInfoActivity.class).putExtra("uid", 2002L);
        // The same profile is opened twice, so the history count of 2 below (the earlier visit
        // plus this one) shows that repeat visits to one user make a single row.
        for (int i = 0; i < 2; i++) {
            ProfileInfoActivity profile = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get();
            waitUntil(() -> "Host Mia".equals(((TextView) profile.findViewById(R.id.tv_title)).getText().toString()));
        }
        VistedActivity history = Robolectric.buildActivity(VistedActivity.class).setup().get();
        ListView list = history.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        // Row 0 is the profile just opened, so the newest visit comes first.
        assertEquals("Host Mia", ((VisitedUserAdapter) list.getAdapter()).getUser(0).getNickName());
        assertTrue(shows(list.getChildAt(0), "刚刚"));

        // her phone: 访客 shows me
        signIn(2002, "Host Mia");
        // Set before VisterActivity is built, so that screen sets up with level 3.
        UserSettings.getInstance().setVipLevel(3);
        VisterActivity visitors = Robolectric.buildActivity(VisterActivity.class).setup().get();
        waitUntil(() -> shows(visitors.getWindow().getDecorView(), "Tester"));
    }

    /** A report needs a reason and at least one screenshot; without them nothing is sent. */
    @Test
    public void reportNeedsReasonAndScreenshot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("uid", 2002L);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // Save stays hidden until a reason is picked.
        assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
        ListView reasons = activity.findViewById(R.id.listview);
        assertTrue(reasons.getAdapter().getCount() > 0);
        // getView builds a fresh row from the adapter, and performClick fires that row's own click
        // listener rather than the ListView's item-click path.
        reasons.getAdapter().getView(0, null, reasons).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
        activity.findViewById(R.id.save).performClick();
        // With a reason but no screenshot, the toast is shown, nothing is posted and the screen
        // stays open.
        assertEquals("请至少选择一张证据截图", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/base/report/1/user").isEmpty());
        assertFalse(activity.isFinishing());
    }

    /**
     * With a reason chosen, a remark typed and a screenshot picked from the gallery (uploaded
     * at once), the report is sent with the screenshot's URL and the screen closes.
     */
    @Test
    public void reportWithScreenshotIsSent() throws Exception {
        // Storage permissions are granted up front, so tapping the first picture slot goes
        // straight to the gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("uid", 2002L);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ListView reasons = activity.findViewById(R.id.listview);
        // Reason row 3 is the one whose text is sent as reason, as asserted below.
        reasons.getAdapter().getView(3, null, reasons).performClick();
        ((EditText) activity.findViewById(R.id.input_tv)).setText("Keeps sending ads in chat");

        activity.findViewById(R.id.pictures_1).performClick();
        // The pick is started for a result, so the test answers it with receiveResult instead of a
        // real gallery.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File shot = new File(activity.getCacheDir(), "screenshot.png");
        // The returned bytes are what the uploaded file must equal once it is fetched back through
        // its URL.
        byte[] png = picture(shot, Color.WHITE);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        TextView count = activity.findViewById(R.id.tv_pic_num);
        // The counter reads 1/9 once the one picture is added, so the screen holds up to nine.
        waitUntil(() -> count.getText().toString().contains("1/9"));
        // After one picture, the next slot becomes visible for another.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pictures_2).getVisibility());

        activity.findViewById(R.id.save).performClick();
        waitUntil(activity::isFinishing);
        JSONObject sent = server.posted("/app/base/report/1/user").get(0);
        assertEquals(2002L, sent.getLongValue("reportUser"));
        assertEquals("垃圾广告", sent.getString("reason"));
        assertEquals("Keeps sending ads in chat", sent.getString("remarks"));
        assertEquals(1, sent.getJSONArray("images").size());
        String url = sent.getJSONArray("images").getString(0);
        // The URL must sit under the file base URL, in a report folder, as a .jpg with a
        // word-character name.
        assertTrue(url.matches(Pattern.quote(UrlConfig.fileBaseUrl) + "line/[dp]/report/\\w+\\.jpg"));
        // Fetching the URL back must give the exact bytes of the picked file, so the image is
        // uploaded unchanged.
        assertArrayEquals(png, stored(url));
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT matches text case-insensitively and as a
     * substring, so "Theo" would also match a longer name that contains it.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
