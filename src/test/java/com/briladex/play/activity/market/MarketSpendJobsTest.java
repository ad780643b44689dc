/*
 * Drives the mall screen through one purchase against the test server that ApiTest provides. Each
 * test signs in and seeds the local balance, then waits for the Crown Frame row to load. It taps
 * the row's buy area and then the dialog's charge button. One test checks that the balance label
 * drops to what the server has left. The other waits for the buy request to be posted, closes the
 * mall, and opens the backpack screen to read the bought item's expiry label. The row helper finds
 * a list row by climbing from the matching text up to the RecyclerView.
 */
package com.briladex.play.activity.market;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.backpack.BackpackActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A mall buy is paid from the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketSpendJobsTest extends ApiTest {

    // The Crown Frame for 7 days costs 30 of the 100 maoqiu the server holds
    @Test
    public void boughtPropIsPaidFromBalance() throws Exception {
        signIn(1001, "Tester");
        // Seeds the local balance to the 100 the server holds, so a label reading 70.00 can only
        // come from the 30 being charged.
        UserSettings.getInstance().setMaoqiu(100);
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // The list fills after an asynchronous request, so the row is polled for rather than read
        // at once.
        waitUntil(() -> row(root) != null);
        Finger.tap(row(root).findViewById(R.id.lay_purchase));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_charge));
        // Polled, because the balance label changes only after the buy reply is handled; the text
        // must match exactly, two decimals included.
        waitUntil(() -> "70.00".contentEquals(((TextView) activity.findViewById(R.id.tv_maoqiu)).getText()));
    }

    // The bought Crown Frame is in the buyer's backpack of frames, for its 7 days
    @Test
    public void boughtPropIsInBackpack() throws Exception {
        signIn(1001, "Tester");
        UserSettings.getInstance().setMaoqiu(100);
        ActivityController<MarketActivity> start = Robolectric.buildActivity(MarketActivity.class).setup().visible();
        MarketActivity market = start.get();
        waitUntil(() -> row(market.getWindow().getDecorView()) != null);
        Finger.tap(row(market.getWindow().getDecorView()).findViewById(R.id.lay_purchase));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_charge));
        // Waits for the buy request to reach the server rather than for any screen change, because
        // the backpack opened next reads its list from the server.
        waitUntil(() -> !server.posted("/app/mall/buy").isEmpty());
        // the mall listens to app-wide events: close it so later tests don't reach it
        start.pause().stop().destroy();
        BackpackActivity backpack = Robolectric.buildActivity(BackpackActivity.class).setup().visible().get();
        waitUntil(() -> row(backpack.getWindow().getDecorView()) != null);
        assertEquals("7天到期", ((TextView) row(backpack.getWindow().getDecorView()).findViewById(R.id.tv_state)).getText().toString());
    }

    /** The shown list row of the Crown Frame, or null. */
    private static View row(View root) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "Crown Frame", View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Climbs from the matching text view to the view directly under a RecyclerView, which
            // is the whole row; a match outside any list climbs to the root and is skipped below.
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            // A row must be shown as well as attached to the list; the first such match wins, and
            // null means the row is not on screen yet.
            if (view.getParent() instanceof RecyclerView && view.isShown()) {
                return view;
            }
        }
        return null;
    }
}
