/*
 * Tests the agreement page and the cancel-account page. The agreement tests cover the loaded text
 * with its single request, and the empty page with a toast when the server is down. The
 * cancel-account test checks that confirming the notice only dismisses it and leaves the page
 * open.
 */
package com.briladex.play.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The agreement text and the cancel account notice. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ApiTest {

    @Test
    public void agreementTextIsShown() throws Exception {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.content_tv);
        // The text loads from the server, so the test waits for it before asserting.
        waitUntil(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().startsWith("用户服务协议"));
        assertEquals(1, server.posted("/app/base/agreement/1/user").size());
    }

    @Test
    public void agreementFailureShowsMessage() throws Exception {
        // Stopping the server before the page is built makes the agreement request fail.
        server.stop();
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        // Any toast will do; its wording is not checked.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(0, ((TextView) activity.findViewById(R.id.content_tv)).getText().length());
    }

    @Test
    public void cancelAccountShowsNoticeUntilConfirmed() throws Exception {
        CancellationActivity activity = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        activity.findViewById(R.id.logout).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.tv_ok).performClick();
        // Confirming only dismisses the notice: the page stays open.
        assertFalse(notice.isShowing());
        assertFalse(activity.isFinishing());
    }
}
