/*
 * Drives GiftRankActivity under Robolectric against the test server from ApiTest. It checks which
 * ranking endpoints each mode posts to and what the first pager page shows. With no roomId extra
 * the screen shows the global boards, gift and warmth, one per pager page. With a roomId it asks
 * for that room's gift ranking and sends the id along. Loading is asynchronous, so every check
 * polls with waitUntil and reads text through textOf, which returns "" until the page and view
 * exist.
 */
package com.briladex.play.chatroom.giftrank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The global gift and warmth boards; a room's boards. */
@RunWith(RobolectricTestRunner.class)
public class GiftRankJobsTest extends ApiTest {
    /**
     * Only aRowIsNoTallerThanItsOwnViews sets this. JUnit builds a fresh instance for each test,
     * so in every other test it stays null.
     */
    private ActivityController<GiftRankActivity> opened;

    @After
    public void close() {
        // The null check lets tests that never built a controller finish without a destroy call.
        if (opened != null) {
            opened.destroy();
        }
    }

    @Test
    public void globalBoardsShowThePodiumAndSwitchTabs() throws Exception {
        signIn(1001, "Fan");
        final GiftRankActivity activity = Robolectric.buildActivity(GiftRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftRankActivity.class)).setup().get();
        // With no roomId extra the left title carries the global board's label; the room test
        // below expects a different one.
        assertEquals("总贡献榜", ((TextView) activity.findViewById(R.id.left_title)).getText().toString());
        // A posted request alone doesn't mean the podium is bound, so the wait also needs the
        // first name to be shown.
        waitUntil(() -> !server.posted("/app/chatRoom/gift/1/getGiftRankingAll").isEmpty()
                && textOf(activity, R.id.name_top1, 0).equals("Aster"));
        assertEquals("Birch", textOf(activity, R.id.name_top2, 0));
        assertEquals("Cedar", textOf(activity, R.id.name_top3, 0));

        // Tapping the right title moves the pager to page 1. The warmth ranking is requested only
        // after that, so its wait follows the tap.
        activity.findViewById(R.id.right_title).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.rank_pager)).getCurrentItem());
        waitUntil(() -> !server.posted("/app/chatRoom/gift/1/getWarmRankingAll").isEmpty());
    }

    @Test
    public void roomBoardsAskForTheRoom() throws Exception {
        signIn(1001, "Fan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftRankActivity.class).putExtra("roomId", 42L);
        final GiftRankActivity activity = Robolectric.buildActivity(GiftRankActivity.class, intent).setup().get();
        assertEquals("贡献榜", ((TextView) activity.findViewById(R.id.left_title)).getText().toString());
        waitUntil(() -> !server.posted("/app/chatRoom/gift/1/getGiftRanking").isEmpty());
        // The roomId given as the long extra 42 is what the ranking request carries.
        assertTrue(server.posted("/app/chatRoom/gift/1/getGiftRanking").get(0).getLongValue("roomId") == 42);
        waitUntil(() -> textOf(activity, R.id.name_top1, 0).equals("Fern"));
    }

    // The week's board counts down to the end of the week, by the server's clock
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theBoardCountsDownToTheWeeksEnd() throws Exception {
        signIn(1001, "Fan");
        final GiftRankActivity activity = Robolectric.buildActivity(GiftRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftRankActivity.class)).setup().get();
        waitUntil(() -> textOf(activity, R.id.name_top1, 0).equals("Aster"));
        // Page 0 of the pager is taken as the gift board whose countdown is checked.
        View board = ((ViewPager) activity.findViewById(R.id.rank_pager)).getChildAt(0);
        waitUntil(() -> board.findViewById(R.id.lay_time).getVisibility() == View.VISIBLE);
        // Either the day block is hidden or it shows fewer than 7 days, since the week's end is
        // less than a week away. A "6" passes and a "7" fails.
        assertTrue(board.findViewById(R.id.lay_day).getVisibility() == View.GONE
                || Integer.parseInt(textOf(activity, R.id.tv_day, 0)) < 7);
    }

    // A row below the podium holds its own views only, not the header's
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aRowIsNoTallerThanItsOwnViews() throws Exception {
        signIn(1001, "Fan");
        opened = Robolectric.buildActivity(GiftRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftRankActivity.class)).setup();
        final GiftRankActivity activity = opened.get();
        // "Dune" is the first name in the list below the podium, so waiting for it means the
        // list's rows are bound.
        waitUntil(() -> textOf(activity, R.id.name, 0).equals("Dune"));
        View row = ((ViewGroup) ((ViewPager) activity.findViewById(R.id.rank_pager)).getChildAt(0)
                .findViewById(R.id.list_view)).getChildAt(0);
        // At xhdpi one dp is two pixels, so 100 * 2 is a 100dp ceiling in pixels. A height of 0
        // would mean the row was never laid out.
        assertTrue(row.getHeight() > 0 && row.getHeight() <= 100 * 2);
    }

    /** Text of the view with that id inside the pager's page at the index. */
    private static String textOf(GiftRankActivity activity, int id, int page) {
        ViewPager pager = activity.findViewById(R.id.rank_pager);
        // Returning "" instead of failing lets waitUntil keep polling while the pager has not
        // built that page yet.
        if (pager.getChildCount() <= page) {
            return "";
        }
        TextView view = pager.getChildAt(page).findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
