package com.briladex.play.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The mall: buying props (job H12). */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        signIn(1001, "Tester");
    }

    /**
     * H12: the mall lists the props of the selected tab; buying opens the duration choice with its
     * price; a price above the balance asks to charge and buys nothing; an affordable duration is
     * bought and the tab reloads.
     */
    @Test
    public void propIsBoughtForChosenDuration() throws Exception {
        UserSettings.getInstance().setMaoqiu(50);
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> row(root, "Crown Frame") != null);
        // the tabs load side by side; the first one's props are of type 300
        assertTrue(server.posted("/app/mall/queryTabList").stream().anyMatch(tab -> tab.getIntValue("itemType") == 300));

        row(root, "Crown Frame").findViewById(R.id.lay_purchase).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        View buyRoot = buy.getWindow().getDecorView();
        assertEquals("7天", own(buyRoot, R.id.tv_date).getText().toString());
        assertEquals("30", own(buyRoot, R.id.tv_money).getText().toString());

        waitUntil(() -> row(buyRoot, "永久") != null);
        row(buyRoot, "永久").findViewById(R.id.lay_item).performClick();
        assertEquals("100", own(buyRoot, R.id.tv_money).getText().toString());
        buy.findViewById(R.id.btn_charge).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/mall/buy").isEmpty());

        row(buyRoot, "7天").findViewById(R.id.lay_item).performClick();
        int loads = server.posted("/app/mall/queryTabList").size();
        buy.findViewById(R.id.btn_charge).performClick();
        waitUntil(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9001L, server.posted("/app/mall/buy").get(0).getLongValue("timeId"));
        // the bought prop's tab reloads
        waitUntil(() -> server.posted("/app/mall/queryTabList").size() == loads + 1);
        assertTrue(!buy.isShowing());
    }

    /** The dialog's own text view with the given id, not one of its list rows'. */
    private static TextView own(View view, int id) {
        if (view.getId() == id) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = own(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (direct child of a RecyclerView) showing the given text, or null. */
    private static View row(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (!text.equals(((TextView) view).getText().toString())) {
                continue;
            }
            while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            if (view.getParent() instanceof RecyclerView) {
                return view;
            }
        }
        return null;
    }
}
