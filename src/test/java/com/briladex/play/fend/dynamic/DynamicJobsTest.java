/*
 * Drives the post and report screens for dynamics as signed-in user 1001 and checks what reaches
 * the test server. Posting is checked twice. With text alone, the counter counts the raw input but
 * the text sent is trimmed. With two pictures from the app's picker, the bytes of each picture
 * must come back unchanged from the URL it was stored under. Reporting is checked for its guards:
 * save appears only after a reason is chosen, a report without a screenshot sends nothing, and a
 * report screen opened without its extras closes itself.
 */
package com.briladex.play.fend.dynamic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Discover dynamics: posting and reporting a dynamic. */
@RunWith(RobolectricTestRunner.class)
public class DynamicJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        // Runs before each test, so every screen below is built with this user already signed in.
        signIn(1001L, "Tester");
    }

    @Test
    public void postTextDynamic() throws Exception {
        DynamicCreateActivity activity = Robolectric.buildActivity(DynamicCreateActivity.class).setup().get();
        Button release = (Button) activity.findViewById(R.id.release);
        // Release starts disabled while the input is empty.
        assertFalse(release.isEnabled());
        ((EditText) activity.findViewById(R.id.input_tv)).setText("  Evening walk along the river  ");
        // The counter counts the raw text. The 28 visible characters plus two leading and two
        // trailing spaces give 32, out of a limit of 300.
        assertEquals("32/300", ((TextView) activity.findViewById(R.id.input_index)).getText().toString());
        assertTrue(release.isEnabled());
        release.performClick();
        waitUntil(() -> activity.isFinishing());
        JSONObject posted = server.posted("/app/finder/dynamic/1/release").get(0);
        // The body sent holds the trimmed text, so the spaces counted above never reach the
        // server.
        assertEquals("Evening walk along the river", posted.getString("text"));
    }

    @Test
    public void postDynamicWithPictures() throws Exception {
        DynamicCreateActivity activity = Robolectric.buildActivity(DynamicCreateActivity.class).setup().get();
        // Both storage permissions are granted before the picture tile is tapped, so they are in
        // place for the whole picture flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the first picture tile asks for the source; the gallery opens the app's picker for up to nine
        activity.findViewById(R.id.pictures_1).performClick();
        choose(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The picker's limit arrives as the int extra "max". A result of 0 here would mean the
        // extra is missing.
        assertEquals(9, pick.intent.getIntExtra("max", 0));
        File red = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk1.png");
        File blue = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk2.png");
        // Each call writes a file and returns its bytes, which are kept to compare with what the
        // server stores.
        byte[] first = picture(red, Color.RED);
        byte[] second = picture(blue, Color.BLUE);
        // The result hands back both paths under "PathList" in the order red, then blue. That
        // order must carry through to the upload list checked below.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("PathList", new ArrayList<>(Arrays.asList(red.getPath(), blue.getPath()))));
        // both pictures are stored and shown, with the tile for a third
        waitUntil(() -> activity.findViewById(R.id.pictures_3).getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.input_tv)).setText("Evening walk along the river");
        activity.findViewById(R.id.release).performClick();
        waitUntil(() -> activity.isFinishing());
        // Pictures are sent under "images2", one object per picture, each with its "url".
        JSONArray images = server.posted("/app/finder/dynamic/1/release").get(0).getJSONArray("images2");
        assertEquals(2, images.size());
        // Equal bytes read back from each URL show that each file was uploaded whole and in the
        // order it was picked.
        assertArrayEquals(first, stored(images.getJSONObject(0).getString("url")));
        assertArrayEquals(second, stored(images.getJSONObject(1).getString("url")));
    }

    @Test
    public void reportNeedsReasonAndScreenshot() throws Exception {
        // The screen needs both extras; the last test shows it closing without them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicReportActivity.class)
                .putExtra("uid", 2001L).putExtra("relationId", 7001L);
        DynamicReportActivity activity = Robolectric.buildActivity(DynamicReportActivity.class, intent).setup().get();
        TextView save = (TextView) activity.findViewById(R.id.save);
        // isShown is used rather than visibility, because save stays hidden until a reason is
        // picked.
        assertFalse(save.isShown());
        ListView reasons = (ListView) activity.findViewById(R.id.listview);
        // The adapter builds the first reason's row, and clicking that row selects the reason.
        reasons.getAdapter().getView(0, null, reasons).performClick();
        assertTrue(save.isShown());
        ((EditText) activity.findViewById(R.id.input_tv)).setText("Advertising spam");
        save.performClick();
        // the report needs at least one screenshot: nothing is sent and the screen stays
        assertEquals("请至少选择一张证据截图", ShadowToast.getTextOfLatestToast());
        // No body reached the report path, so the screenshot check ran before any request was
        // made.
        assertTrue(server.posted("/app/finder/dynamic/1/report").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reportWithoutExtrasCloses() throws Exception {
        DynamicReportActivity activity = Robolectric.buildActivity(DynamicReportActivity.class).setup().get();
        // setup() has already run onCreate, so the screen decides to finish there, before anything
        // is used.
        assertTrue(activity.isFinishing());
    }
}
