package com.briladex.play.activity.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The mall: buying props. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        signIn(1001, "Tester");
    }

    /**
     * The mall lists the props of the selected tab; buying opens the duration choice with its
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

    /** A frame tapped to try it on and tapped again before it has loaded: the avatar is left without it. */
    @Test
    public void frameTriedOnAndTakenOffLeavesNoFrame() throws Exception {
        MarketActivity activity = Robolectric.buildActivity(MarketActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> row(root, "Crown Frame") != null);
        row(root, "Crown Frame").findViewById(R.id.lay_top).performClick();
        row(root, "Crown Frame").findViewById(R.id.lay_top).performClick();
        android.widget.ImageView frame = activity.findViewById(R.id.user_head_frame);
        // the try-on's load ends
        waitUntil(() -> frame.getTag(R.id.svga_url) != null);
        assertNull(frame.getDrawable());
    }

    /** The mall opened from the Mine tab: the Frames tab sells the frame, the Bubbles tab tapped sells the bubble only. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachTabSellsItsOwnProps() throws Exception {
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        openMine(main);
        RoomTest.await(() -> main.findViewById(R.id.lay_market) != null && main.findViewById(R.id.lay_market).isShown());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Finger.tap(main.findViewById(R.id.lay_market));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MarketActivity market = Robolectric.buildActivity(MarketActivity.class, next).setup().get();
        ViewPager pager = market.findViewById(R.id.viewpager);
        RoomTest.await(() -> page(pager, "Crown Frame") != null);
        assertNull(RoomTest.findText(page(pager, "Crown Frame"), "Moon Bubble"));
        // time passes and the screen draws: the tab strip's scroll to the selected tab ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        market.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
        Finger.tap(RoomTest.findText(market.findViewById(R.id.horizontal_navigation), "Bubbles"));
        RoomTest.await(() -> pager.getCurrentItem() == 1 && page(pager, "Moon Bubble") != null);
        assertNull(RoomTest.findText(page(pager, "Moon Bubble"), "Crown Frame"));
        // the main screen subscribes to app-wide events: close it so later tests don't reach it
        start.pause().stop().destroy();
    }

    /** The pager's page that shows the text, or null. */
    private static View page(ViewPager pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (RoomTest.findText(pager.getChildAt(i), text) != null) {
                return pager.getChildAt(i);
            }
        }
        return null;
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
