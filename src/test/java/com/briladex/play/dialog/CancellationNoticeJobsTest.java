/*
 * Drives the cancel-account screen by taps: a tap on the logout view opens a notice dialog, its ok
 * button closes it, and a second tap on logout must show that same dialog again.
 */
package com.briladex.play.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.CancellationActivity;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The cancel-account screen's notice, read and closed by taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CancellationNoticeJobsTest extends ApiTest {

    @Test
    public void noticeSaysWhatToDoAndCloses() throws Exception {
        CancellationActivity activity = Robolectric.buildActivity(CancellationActivity.class).setup().get();
        Finger.tap(activity.findViewById(R.id.logout));
        // The notice is read back as the most recently created dialog, so nothing else may create
        // a dialog between the tap and this call.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        TextView ok = (TextView) notice.findViewById(R.id.tv_ok);
        // The button's label is compared as exact text, so any change to the string resource fails
        // here.
        assertEquals("我知道了", ok.getText().toString());
        Finger.tap(ok);
        assertFalse(notice.isShowing());
        // the notice is the screen's whole job: it stays open for another look
        Finger.tap(activity.findViewById(R.id.logout));
        // The assertion is on the same Dialog instance as before, so the screen has to show its
        // existing notice again; a newly built dialog would leave this one hidden and fail.
        assertTrue(notice.isShowing());
    }
}
