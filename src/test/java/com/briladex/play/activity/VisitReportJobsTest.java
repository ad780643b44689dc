package com.briladex.play.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** My visit history and reporting a user (jobs H6, H7). */
@RunWith(RobolectricTestRunner.class)
public class VisitReportJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        signIn(1001, "Tester");
    }

    /** H6: the visit history lists whom I visited; clearing it after confirming empties the list. */
    @Test
    public void visitHistoryIsListedAndCleared() throws Exception {
        VistedActivity activity = Robolectric.buildActivity(VistedActivity.class).setup().get();
        waitUntil(() -> ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount() == 1);
        assertTrue(shows(activity.getWindow().getDecorView(), "Theo"));
        assertEquals(View.GONE, activity.findViewById(R.id.lay_nodata).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear).getVisibility());
        assertEquals(1, server.posted("/app/base/visit/1/listVisits").get(0).getIntValue("currentPage"));

        activity.findViewById(R.id.clear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> activity.findViewById(R.id.lay_nodata).getVisibility() == View.VISIBLE);
        assertEquals(1, server.posted("/app/base/visit/1/clearVisits").size());
        assertEquals(0, ((ListView) activity.findViewById(R.id.list_view)).getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.clear).getVisibility());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    /** H7: a report needs a reason and at least one screenshot; without them nothing is sent. */
    @Test
    public void reportNeedsReasonAndScreenshot() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class).putExtra("uid", 2002L);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.save).getVisibility());
        ListView reasons = activity.findViewById(R.id.listview);
        assertTrue(reasons.getAdapter().getCount() > 0);
        reasons.getAdapter().getView(0, null, reasons).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.save).getVisibility());
        activity.findViewById(R.id.save).performClick();
        assertEquals("请至少选择一张证据截图", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/base/report/1/user").isEmpty());
        assertFalse(activity.isFinishing());
    }

    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
