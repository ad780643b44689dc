/*
 * Exercises the visitor page for two kinds of account, each set up through UserSettings before the
 * activity is built. A VIP level 3 user sees the list and can clear it. A level 1 user of type 10
 * gets only a count preview. Results are checked against the rendered text and against the
 * requests the test server recorded per path. Their running counts show the order of the list,
 * clear and reload calls.
 */
package com.briladex.play.activity.vister;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Who visited me. */
@RunWith(RobolectricTestRunner.class)
public class VisitorJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        signIn(1001, "Tester");
    }

    /** A VIP 3 user sees the visitor list and can clear it after confirming; the list reloads. */
    @Test
    public void visitorsAreListedAndCleared() throws Exception {
        UserSettings.getInstance().setVipLevel(3);
        // A stored visitor count of 4 is set so the test can see the page reset it to 0 once
        // opened.
        UserSettings.getInstance().setMsgVisiter(4);
        VisterActivity activity = Robolectric.buildActivity(VisterActivity.class).setup().get();
        waitUntil(() -> shows(activity.getWindow().getDecorView(), "Nova"));
        assertTrue(shows(activity.getWindow().getDecorView(), "Iris"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear).getVisibility());
        assertEquals(0, UserSettings.getInstance().getMsgVisiter());

        activity.findViewById(R.id.clear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要清除数据吗？", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();
        // Two list requests mean the first load plus the reload after the confirmed clear. Waiting
        // on the count keeps the name check below from running before the reload has answered.
        waitUntil(() -> server.posted("/app/base/visit/1/listVisitors").size() == 2);
        assertEquals(1, server.posted("/app/base/visit/1/clearVisitors").size());
        // the server cleared them: the reloaded list and the page opened again show none
        assertFalse(shows(activity.getWindow().getDecorView(), "Nova"));
        VisterActivity again = Robolectric.buildActivity(VisterActivity.class).setup().get();
        // The recorded requests build up across both activities, so the new page's own load is the
        // third list request.
        waitUntil(() -> server.posted("/app/base/visit/1/listVisitors").size() == 3);
        assertFalse(shows(again.getWindow().getDecorView(), "Iris"));
    }

    /** Below VIP 3 an ordinary user gets the locked preview: visitor count, no list, no clear. */
    @Test
    public void lockedUserSeesOnlyThePreview() throws Exception {
        UserSettings.getInstance().setVipLevel(1);
        UserSettings.getInstance().setUsertype(10);
        UserSettings.getInstance().setMsgVisiter(2);
        VisterActivity activity = Robolectric.buildActivity(VisterActivity.class).setup().get();
        waitUntil(() -> !server.posted("/app/base/visit/1/listVisitors").isEmpty());
        // The locked preview asks for pageSize 2, the same figure the count text then shows.
        assertEquals(2, server.posted("/app/base/visit/1/listVisitors").get(0).getIntValue("pageSize"));
        assertEquals("最近共有2位访客访问了你", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_data).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clear).getVisibility());
        // Clicking the hidden clear control must leave no dialog showing. getLatestDialog returns
        // null when no dialog was ever made, hence the null guard before isShowing.
        activity.findViewById(R.id.clear).performClick();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * findViewsWithText matches text contained in a view, ignoring case, so a name inside a longer
     * text also counts as shown.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
