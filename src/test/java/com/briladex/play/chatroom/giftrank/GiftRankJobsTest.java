package com.briladex.play.chatroom.giftrank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.chatroom.base.template.RoomMembersJobsTest;
import com.briladex.play.testing.ApiTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The global gift and warmth boards; a room's boards. */
@RunWith(RobolectricTestRunner.class)
public class GiftRankJobsTest extends ApiTest {
    private static final String WARM = "/app/chatRoom/gift/1/getWarmRanking";
    private ActivityController<GiftRankActivity> opened;

    @After
    public void close() {
        if (opened != null) {
            opened.destroy();
        }
    }

    @Test
    public void globalBoardsShowThePodiumAndSwitchTabs() throws Exception {
        signIn(1001, "Fan");
        final GiftRankActivity activity = Robolectric.buildActivity(GiftRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftRankActivity.class)).setup().get();
        assertEquals("总贡献榜", ((TextView) activity.findViewById(R.id.left_title)).getText().toString());
        waitUntil(() -> !server.posted("/app/chatRoom/gift/1/getGiftRankingAll").isEmpty()
                && textOf(activity, R.id.name_top1, 0).equals("Aster"));
        assertEquals("Birch", textOf(activity, R.id.name_top2, 0));
        assertEquals("Cedar", textOf(activity, R.id.name_top3, 0));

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
        View board = ((ViewPager) activity.findViewById(R.id.rank_pager)).getChildAt(0);
        waitUntil(() -> board.findViewById(R.id.lay_time).getVisibility() == View.VISIBLE);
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
        waitUntil(() -> textOf(activity, R.id.name, 0).equals("Dune"));
        View row = ((ViewGroup) ((ViewPager) activity.findViewById(R.id.rank_pager)).getChildAt(0)
                .findViewById(R.id.list_view)).getChildAt(0);
        assertTrue(row.getHeight() > 0 && row.getHeight() <= 100 * 2);
    }

    // A new week's board holds its own entries alone: none of last week's stay below the podium or on it
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aNewWeeksBoardKeepsNoneOfLastWeeks() throws Exception {
        signIn(1001, "Fan");
        // Fan gives three users in room 42 a rose each: with Ember, the room's warm board has four
        giveRose("[{\"uid\":2002},{\"uid\":2003},{\"uid\":2005}]");
        // the week has a minute left
        JSONObject week = RoomMembersJobsTest.onPhoneOf(1001, WARM, JSON.parseObject("{\"roomId\":42}")).getJSONObject("data");
        server.passRankingTime(week.getLongValue("endTime") - week.getLongValue("currTime") - 60_000);
        opened = Robolectric.buildActivity(GiftRankActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GiftRankActivity.class).putExtra("roomId", 42L)).setup();
        final View board = ((ViewPager) opened.get().findViewById(R.id.rank_pager)).getChildAt(1);
        final ListView list = board.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // the week runs out, and in the new one a single user has a rose
        server.passRankingTime(60_000);
        giveRose("[{\"uid\":2002}]");
        final int asked = server.posted(WARM).size();
        // the board counts the minute down, then loads the new week
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return server.posted(WARM).size() > asked;
        });
        waitUntil(() -> "Host Mia".equals(((TextView) board.findViewById(R.id.name_top1)).getText().toString()));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, board.findViewById(R.id.lay_top2).getVisibility());
    }

    // A board left while it asks for the new week asks nothing more in the weeks after
    @Test
    public void aBoardLeftWhileItAsksAsksNoMore() throws Exception {
        signIn(1001, "Fan");
        JSONObject week = RoomMembersJobsTest.onPhoneOf(1001, WARM, JSON.parseObject("{\"roomId\":42}")).getJSONObject("data");
        server.passRankingTime(week.getLongValue("endTime") - week.getLongValue("currTime") - 60_000);
        ActivityController<GiftRankActivity> board = Robolectric.buildActivity(GiftRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftRankActivity.class).putExtra("roomId", 42L)).setup();
        final View page = ((ViewPager) board.get().findViewById(R.id.rank_pager)).getChildAt(1);
        waitUntil(() -> page.findViewById(R.id.lay_time).getVisibility() == View.VISIBLE);
        // the week runs out and the board asks for the new one; the user leaves before the slow answer comes
        waitAsTimePasses(() -> page.findViewById(R.id.lay_time).getVisibility() != View.VISIBLE);
        server.passRankingTime(60_000);
        synchronized (server) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            board.pause().stop().destroy();
        }
        waitUntil(() -> server.posted(WARM).size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(8));
        Thread.sleep(1000);
        assertEquals(3, server.posted(WARM).size());
    }

    private static void giveRose(String to) throws Exception {
        RoomMembersJobsTest.onPhoneOf(1001, "/app/chatRoom/gift/1/giving", JSON.parseObject(
                "{\"roomId\":42,\"giftId\":31,\"giftNum\":1,\"coinType\":1,\"masterList\":" + to + "}"));
    }

    /** Text of the view with that id inside the pager's page at the index. */
    private static String textOf(GiftRankActivity activity, int id, int page) {
        ViewPager pager = activity.findViewById(R.id.rank_pager);
        if (pager.getChildCount() <= page) {
            return "";
        }
        TextView view = pager.getChildAt(page).findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
