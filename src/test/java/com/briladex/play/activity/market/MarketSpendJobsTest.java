package com.briladex.play.activity.market;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A mall buy is paid from the balance (job H12). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MarketSpendJobsTest extends ApiTest {

    // H12: the Crown Frame for 7 days costs 30 of the 100 maoqiu the server holds
    @Test
    public void boughtPropIsPaidFromBalance() throws Exception {
        signIn(1001, "Tester");
        UserSettings.getInstance().setMaoqiu(100);
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> row(root) != null);
        Finger.tap(row(root).findViewById(R.id.lay_purchase));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_charge));
        waitUntil(() -> "70.00".contentEquals(((TextView) activity.findViewById(R.id.tv_maoqiu)).getText()));
    }

    /** The shown list row of the Crown Frame, or null. */
    private static View row(View root) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "Crown Frame", View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            if (view.getParent() instanceof RecyclerView && view.isShown()) {
                return view;
            }
        }
        return null;
    }
}
