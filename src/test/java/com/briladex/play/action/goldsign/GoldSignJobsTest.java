/*
 * Robolectric tests drive the gold-coin sign-in page against the test server, always as account
 * 1001 signed in before each test. open() builds the main page and holds until the round's data
 * has loaded, with join offered and check-in hidden. Each test then taps through join and
 * check-in, or tries to join without enough gold. It checks the posts to signigGold/1 and /2,
 * which layout shows, the countdown, the record page, the wallet balance and the charge prompt.
 */
package com.briladex.play.action.goldsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.wallet.gold.GoldActivity;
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
import org.robolectric.shadows.ShadowToast;

/** Gold-coin sign-in: join the pot, check in, then wait for the next round. */
@RunWith(RobolectricTestRunner.class)
public class GoldSignJobsTest extends ApiTest {

    /**
     * Runs before each test, so every request the page sends carries account 1001; the second test
     * switches account later by calling signIn again.
     */
    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    /**
     * setup() runs the activity through create, start and resume, but the round's data arrives
     * later, so the wait polls until the entry price reads 100. The null check is needed because
     * the page rebuilds its views on reload. The two visibility asserts make open() a precondition
     * check as well: a fresh round for this account shows join and hides check-in.
     */
    private GoldSignMainActivity open() throws Exception {
        GoldSignMainActivity activity = Robolectric.buildActivity(GoldSignMainActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.tv_signin_gold) != null
                && "100".equals(((TextView) activity.findViewById(R.id.tv_signin_gold)).getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_partake).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_sign).getVisibility());
        return activity;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void joinThenCheckInThenWait() throws Exception {
        // 500 gold covers the entry of 100, so the join goes through to the server.
        UserSettings.getInstance().setGold(500);
        GoldSignMainActivity activity = open();
        assertEquals("100", ((TextView) activity.findViewById(R.id.tv_signin_gold)).getText().toString());
        assertEquals("Maple", ((TextView) activity.findViewById(R.id.tv_continuity_name)).getText().toString());

        activity.findViewById(R.id.lay_partake).performClick();
        // the page reloads: its views are rebuilt
        waitUntil(() -> activity.findViewById(R.id.lay_sign) != null
                && activity.findViewById(R.id.lay_sign).getVisibility() == View.VISIBLE);
        // Exactly one post: a second tap or a retried request would make this 2.
        assertEquals(1, server.posted("/app/activity/signin/signigGold/1").size());
        assertEquals("参与成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.lay_sign).performClick();
        // the page reloads: its views are rebuilt
        waitUntil(() -> activity.findViewById(R.id.lay_unsign) != null
                && activity.findViewById(R.id.lay_unsign).getVisibility() == View.VISIBLE);
        // Step 2 of the same path is the check-in, sent only after the join has switched the page
        // to lay_sign.
        assertEquals(1, server.posted("/app/activity/signin/signigGold/2").size());
        // the next round is an hour away
        assertTrue(((TextView) activity.findViewById(R.id.tv_count_down)).getText().toString().startsWith("00:59:"));

        // 记录: a round won before (+100) and today's, joined and checked in
        Finger.tap(activity.findViewById(R.id.img_record));
        // The Intent the record tap started is taken from the shadow and used to build the record
        // page, so that page gets whatever extras the main page put on it.
        GoldSignRecordActivity record = Robolectric.buildActivity(GoldSignRecordActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Two days counted: the round won before and today's joined and checked-in round.
        assertEquals("2", ((TextView) record.findViewById(R.id.tv_day)).getText().toString());
        assertEquals("100", ((TextView) record.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("2", ((TextView) record.findViewById(R.id.tv_success_day)).getText().toString());
    }

    /**
     * A round joined is paid from the joiner's gold (the gold page shows 120.50 less the entry, 100) and is theirs:
     * the second account is still offered to join.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void joinedRoundIsPaidByAndKeptForTheJoiner() throws Exception {
        UserSettings.getInstance().setGold(500);
        GoldSignMainActivity activity = open();
        Finger.tap(activity.findViewById(R.id.lay_partake));
        waitUntil(() -> activity.findViewById(R.id.lay_sign) != null && activity.findViewById(R.id.lay_sign).getVisibility() == View.VISIBLE);
        // 120.50 less the entry of 100 gives 20.50; the page shows the server's balance, not the
        // 500 set locally.
        GoldActivity gold = Robolectric.buildActivity(GoldActivity.class).setup().get();
        waitUntil(() -> "20.50".equals(((TextView) gold.findViewById(R.id.value)).getText().toString()));

        // Switching to account 20002 and opening again reruns open()'s asserts: join is still
        // offered, so 1001's joined round is not shown to this account.
        signIn(20002L, "Mira");
        open();
    }

    @Test
    public void joinWithoutEnoughGoldAsksToCharge() throws Exception {
        // 50 gold is short of the 100 entry.
        UserSettings.getInstance().setGold(50);
        GoldSignMainActivity activity = open();
        // No wait after the click: the balance check happens before any request, so the post list
        // is already empty.
        activity.findViewById(R.id.lay_partake).performClick();
        assertTrue(server.posted("/app/activity/signin/signigGold/1").isEmpty());
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
