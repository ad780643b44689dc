/*
 * Drives the daily sign-in dialog under Robolectric in two ways: as MainActivity raises it among
 * its start-up popups, and as a SignShowEvent on the default EventBus raises it. The tests check
 * its layout, the sign request the server records and the reward dialog that follows. Dialogs are
 * found by a view id they contain rather than by reference, through showing, and every check polls
 * with waitUntil because loading and showing run on the main looper. signIn switches the account
 * between steps, so the second test first claims as one account and then checks the other.
 */
package com.briladex.play.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.common.event.SignShowEvent;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Daily sign-in from the start-up popup: the seven days over the dialog's picture, signed and rewarded by taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SignPopupJobsTest extends ApiTest {

    /**
     * Scans every dialog Robolectric has recorded as shown and returns the first one still on
     * screen whose tree holds the id, so dismissed dialogs are skipped; null means none is up,
     * which callers use as a wait condition.
     */
    private static Dialog showing(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The start-up popups take turns: agree to the terms and put off the update until the sign-in dialog is up. */
    private static Dialog signDialog() throws Exception {
        waitUntil(() -> {
            // Each poll advances the main looper by half a second, so delayed popups and the
            // requests behind them get time to appear.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
            // A dialog holding tv_ok is preferred over one holding negtive when both are up.
            Dialog other = showing(R.id.tv_ok) != null ? showing(R.id.tv_ok) : showing(R.id.negtive);
            // Nothing is tapped once the sign dialog is showing, so the loop never dismisses it.
            if (other != null && showing(R.id.lay_sign_data) == null) {
                // The button id is looked up again on the chosen dialog, since other may be either
                // kind.
                Finger.tap(other.findViewById(other.findViewById(R.id.tv_ok) != null ? R.id.tv_ok : R.id.negtive));
            }
            return showing(R.id.lay_sign_data) != null;
        });
        // waitUntil returns only after the sign dialog was found showing, so this lookup is not
        // expected to return null.
        return showing(R.id.lay_sign_data);
    }

    @Test
    public void rewardClaimedFromStartUpPopup() throws Exception {
        signIn(1001L, "Tester");
        // the start-up answer's switch, as the welcome screen keeps it
        AppSettings.getInstance().setCumulativeSignSwitch(1);
        // setup() runs the activity through create, start and resume; main is kept so the activity
        // can be torn down at the end.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog sign = signDialog();
        TextView button = (TextView) sign.findViewById(R.id.tv_sign);
        // The button is tapped only once it is both shown and enabled.
        waitUntil(() -> button.isShown() && button.isEnabled());
        RecyclerView days = (RecyclerView) sign.findViewById(R.id.recyclerview);
        // getChildAt reaches only laid-out rows, so three rows must exist before the third is
        // measured.
        waitUntil(() -> days.getChildCount() == 3);
        View lastDay = days.getChildAt(2);
        int[] at = new int[2];
        lastDay.getLocationInWindow(at);
        // at[1] is the top of the last row in window pixels; its bottom must not pass the root
        // view's height.
        assertTrue("the days lie below the window", at[1] + lastDay.getHeight() <= lastDay.getRootView().getHeight());
        View picture = sign.findViewById(R.id.img_sign_bg);
        int[] bg = new int[2];
        picture.getLocationInWindow(bg);
        // The last row must also lie wholly within the background picture's vertical span, bg[1]
        // to bg[1] plus its height.
        assertTrue("the days lie outside the picture", at[1] >= bg[1] && at[1] + lastDay.getHeight() <= bg[1] + picture.getHeight());
        // each day stands in the middle of its column, the 10dp gap the seventh day's width counts between them
        int[] first = new int[2], second = new int[2];
        days.getChildAt(0).findViewById(R.id.lay_data).getLocationInWindow(first);
        days.getChildAt(1).findViewById(R.id.lay_data).getLocationInWindow(second);
        // With the xhdpi qualifier one dp is two pixels, so the 10dp gap is 20 pixels: the second
        // row's left edge minus the first row's left edge minus the first row's width.
        assertEquals(20, second[0] - first[0] - days.getChildAt(0).findViewById(R.id.lay_data).getWidth());

        Finger.tap(button);
        // The first wait proves the tap reached the server; the second waits for the reward
        // dialog, found by its tv_use view.
        waitUntil(() -> !server.posted("/app/sign/1/signCumulative").isEmpty());
        waitUntil(() -> showing(R.id.tv_use) != null);
        Dialog reward = showing(R.id.tv_use);
        // The reward dialog names the reward in tv_name.
        assertEquals("Star", ((TextView) reward.findViewById(R.id.tv_name)).getText().toString());
        Finger.tap(reward.findViewById(R.id.img_close));
        // Closing the reward dialog must also leave the sign dialog closed.
        assertFalse(reward.isShowing());
        assertFalse(sign.isShowing());
        // The activity is driven down to destroy so it does not outlive the test.
        main.pause().stop().destroy();
    }

    /** The count is the days signed in; a reward claimed stays claimed, for that account only. */
    @Test
    public void claimedRewardIsKept() throws Exception {
        signIn(1001L, "Tester");
        SignActivity daily = Robolectric.buildActivity(SignActivity.class).setup().get();
        // The sign screen's day-count text must reach its one-day value before any tap, which
        // shows the screen has loaded.
        waitUntil(() -> "你已签到1天".equals(((TextView) daily.findViewById(R.id.tv_sign_day)).getText().toString()));
        // Tapping sign_item2 makes the screen post its main request again; two recorded calls mean
        // the reload has been asked for.
        Finger.tap(daily.findViewById(R.id.sign_item2));
        waitUntil(() -> server.posted("/app/sign/1/main").size() == 2);
        Dialog sign = opened();
        // Once the dialog's day count reads 2, the sign button is tapped and the reward dialog
        // closed.
        waitUntil(() -> "2".contentEquals(((TextView) sign.findViewById(R.id.tv_sign_day)).getText()));
        Finger.tap(sign.findViewById(R.id.tv_sign));
        waitUntil(() -> showing(R.id.tv_use) != null);
        Finger.tap(showing(R.id.tv_use).findViewById(R.id.img_close));

        // A second opening for the same account must show the signed text on the button and keep
        // it disabled.
        Dialog again = opened();
        waitUntil(() -> "已签到".contentEquals(((TextView) again.findViewById(R.id.tv_sign)).getText()));
        assertFalse(again.findViewById(R.id.tv_sign).isEnabled());
        Finger.tap(again.findViewById(R.id.img_close));

        // After switching accounts the dialog must count 1 and keep its button enabled, so the
        // first account's claim did not carry over.
        signIn(20002L, "Mira");
        Dialog other = opened();
        waitUntil(() -> "1".contentEquals(((TextView) other.findViewById(R.id.tv_sign_day)).getText()));
        assertTrue(((TextView) other.findViewById(R.id.tv_sign)).isEnabled());
    }

    /** The sign-in dialog as the "/go/signDialog" link opens it over the screen in front. */
    private static Dialog opened() throws Exception {
        // Posts on the default bus, then waits, since the dialog appears only after the subscriber
        // has run and its layout is showing.
        EventBus.getDefault().post(new SignShowEvent());
        waitUntil(() -> showing(R.id.lay_sign_data) != null);
        return showing(R.id.lay_sign_data);
    }
}
