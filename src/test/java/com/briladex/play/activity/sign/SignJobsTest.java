/*
 * Tests the daily sign-in screen for account 1001, who is signed in before each test. The page
 * loads its days. Tapping today's item posts the sign request, shows the reward dialog and reloads
 * the page. Days already signed ignore taps, and signing is kept per account, so a second account
 * finds today still open. The tests count posts to the main and sign paths to tell each page load
 * and each sign apart. The fixed screen size gives the day items real bounds for the overlap
 * check.
 */
package com.briladex.play.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Daily sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    @Test
    public void signTodayShowsReward() throws Exception {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        TextView signDay = (TextView) activity.findViewById(R.id.tv_sign_day);
        // The day count comes with the page load, so it is awaited before the items are read. One
        // day signed means sign_item1 is done and sign_item2 is today.
        waitUntil(() -> "你已签到1天".equals(signDay.getText().toString()));
        View today = activity.findViewById(R.id.sign_item2);
        assertEquals("Rose*3", ((TextView) today.findViewById(R.id.gift_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_item4).getVisibility());
        // today's day is still open, so the red dot flag is set
        assertEquals(1, UserSettings.getInstance().getSign());

        // a signed day's mark leaves its title readable
        Rect title = new Rect();
        // Both rects are in screen coordinates, so a mark drawn over the title would make them
        // intersect. getGlobalVisibleRect also returns false when the mark is not visible at all.
        Rect mark = new Rect();
        activity.findViewById(R.id.sign_item1).findViewById(R.id.tv_title).getGlobalVisibleRect(title);
        assertTrue(activity.findViewById(R.id.sign_item1).findViewById(R.id.sign_state).getGlobalVisibleRect(mark) && !Rect.intersects(title, mark));

        // a day already signed does nothing
        activity.findViewById(R.id.sign_item1).performClick();
        // The tap on a signed day sends nothing to the sign path.
        assertTrue(server.posted("/app/sign/1/sign").isEmpty());

        Finger.tap(today);
        waitUntil(() -> !server.posted("/app/sign/1/sign").isEmpty());
        // The sign body names activity 31.
        assertEquals(31, server.posted("/app/sign/1/sign").get(0).getIntValue("activityId"));
        // The wait requires a showing dialog that holds tv_gift_name, so an unrelated dialog does
        // not end it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_gift_name) != null);
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals("Rose*3", ((TextView) gift.findViewById(R.id.tv_gift_name)).getText().toString());
        // the page reloads after the reward
        waitUntil(() -> server.posted("/app/sign/1/main").size() == 2);

        // kept: the page opened again shows today signed and the count one up, and today can't be signed again
        gift.dismiss();
        // A new screen reads the signed state back after the first one reloaded.
        SignActivity again = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitUntil(() -> "你已签到2天".equals(((TextView) again.findViewById(R.id.tv_sign_day)).getText().toString()));
        assertEquals(View.VISIBLE, again.findViewById(R.id.sign_item2).findViewById(R.id.sign_state).getVisibility());
        Finger.tap(again.findViewById(R.id.sign_item2));
        // Still one sign post, because today is now a signed day and the tap sends nothing.
        assertEquals(1, server.posted("/app/sign/1/sign").size());
    }

    /** The day signed is the account's own: the second account still finds today open. */
    @Test
    public void signInIsEachAccountsOwn() throws Exception {
        SignActivity activity = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitUntil(() -> "你已签到1天".equals(((TextView) activity.findViewById(R.id.tv_sign_day)).getText().toString()));
        Finger.tap(activity.findViewById(R.id.sign_item2));
        waitUntil(() -> server.posted("/app/sign/1/main").size() == 2);

        // Switching account goes through signIn again. The main load count then rises to 3: two
        // from the first account and one from this screen.
        signIn(20002L, "Mira");
        SignActivity other = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitUntil(() -> server.posted("/app/sign/1/main").size() == 3);
        assertEquals("你已签到1天", ((TextView) other.findViewById(R.id.tv_sign_day)).getText().toString());
        Finger.tap(other.findViewById(R.id.sign_item2));
        // The second sign post shows today was still open for this account.
        waitUntil(() -> server.posted("/app/sign/1/sign").size() == 2);
    }
}
