/*
 * Robolectric tests that open the main activity on a 360x640dp xhdpi screen, switch to the
 * chat-room tab and act on its featured page the way a finger would. openTab signs in, grants the
 * microphone permission, builds MainActivity and taps the tab. featuredList finds the pager's
 * current page and its first RecyclerView, and section scrolls that list to a section's adapter
 * position to reach the card list inside it. Several tests first set up server state through
 * RoomMembersJobsTest.onPhoneOf calls made as other users. Assertions then read the request bodies
 * the test server recorded for a path, in the order they were posted.
 */
package com.briladex.play.chatroom.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.chatroom.base.template.ChatRoomOrderActivity;
import com.briladex.play.chatroom.base.template.RoomMembersJobsTest;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.ui.viewpager.MViewPager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** On the phone, by finger: the 连麦 tab's room list shows, and a room tapped there opens as its kind. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatRoomTabScreenJobsTest extends ApiTest {

    /**
     * Signs in as user 1001. Tests that only need some viewer on the tab use this overload.
     */
    private MainActivity openTab() throws Exception {
        return openTab(1001, "Guest");
    }

    private MainActivity openTab(long uid, String name) throws Exception {
        signIn(uid, name);
        // The grant is made before the activity is built, so it is already in place when
        // MainActivity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's view may not exist right after setup, so this polls until it is inflated.
        waitUntil(() -> main.findViewById(R.id.lay_chatroom) != null);
        // The tap counts as done only once the home tab is no longer selected.
        tapTab(main.findViewById(R.id.lay_chatroom), () -> !main.isHomeSelected());
        return main;
    }

    // Each featured section's card (hot, exclusive, personal, and the fleet Guest Leo leads in room 501)
    // enters its room by a tap on its name
    @Test
    public void aFeaturedCardIsEnteredByATapOnItsName() throws Exception {
        // Sets up server state before the tab loads: one user joins the fleet of room 501 and
        // another creates a team in it, so the fleet section has a card that leads to room 501.
        RoomMembersJobsTest.onPhoneOf(2002, "/app/chatRoom/gameTeam/1/teamOn", JSON.parseObject("{\"roomId\":501}"));
        RoomMembersJobsTest.onPhoneOf(2003, "/app/chatRoom/gameTeam/1/createTeam",
                JSON.parseObject("{\"roomId\":501,\"gameName\":\"和平精英\",\"teamName\":\"Night Raid\"}"));
        MainActivity main = openTab();
        // a hot card's name and ID lie on a dark band of their own over the cover, and read on it at its lightest
        View hot = section(main, R.id.hot_list, 1).getChildAt(0);
        TextView name = hot.findViewById(R.id.tv_name);
        // The name's parent view must have a fill background, and both the name and the room ID
        // must pass readable.
        assertTrue(fill(((View) name.getParent()).getBackground()) != null && readable(name) && readable(hot.findViewById(R.id.tv_room_id)));
        // Parallel arrays: list i is the card list of adapter position i+1, and rooms[i] is the
        // roomId its first card's join must post. Only the personal section's first card leads to
        // room 43.
        int[] lists = {R.id.hot_list, R.id.exclusive_list, R.id.personal_list, R.id.fl_inner};
        long[] rooms = {501, 501, 43, 501};
        for (int i = 0; i < lists.length; i++) {
            int section = i + 1;
            View card = section(main, lists[i], section).getChildAt(0);
            Finger.tap(card.findViewById(R.id.tv_name));
            // Each tap adds exactly one joinRoom post, so post i belongs to this tap. For example,
            // the third tap (the personal section) must leave three posts, and post 2 must carry
            // roomId 43.
            waitUntil(() -> server.posted("/app/chatRoom/1/joinRoom").size() == section);
            assertEquals(rooms[i], server.posted("/app/chatRoom/1/joinRoom").get(i).getLongValue("roomId"));
        }
    }

    // The fleet section, shown again after the user scrolls the page down to its last room and back to the
    // top, holds one entry per fleet
    @Test
    public void theFleetSectionShownAgainHoldsOneEntryPerFleet() throws Exception {
        RoomMembersJobsTest.onPhoneOf(2002, "/app/chatRoom/gameTeam/1/teamOn", JSON.parseObject("{\"roomId\":501}"));
        // Two createTeam calls on room 501 make two fleets, so the fleet section at adapter
        // position 4 must hold exactly two entries.
        for (String team : new String[] {"Night Raid", "Dawn Patrol"}) {
            RoomMembersJobsTest.onPhoneOf(2003, "/app/chatRoom/gameTeam/1/createTeam",
                    JSON.parseObject("{\"roomId\":501,\"gameName\":\"和平精英\",\"teamName\":\"" + team + "\"}"));
        }
        MainActivity main = openTab();
        assertEquals(2, section(main, R.id.fl_inner, 4).getChildCount());
        RecyclerView page = featuredList(main);
        // Scrolling to the last item and back makes the RecyclerView detach the section's row and
        // bind it again. The second count checks that rebinding still leaves exactly two entries.
        page.scrollToPosition(page.getAdapter().getItemCount() - 1);
        // Running the main looper's pending work applies the scroll and its layout before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
        page.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, section(main, R.id.fl_inner, 4).getChildCount());
    }

    // The personal section's card of the seed's password room (Quiet Harbor) shows its lock mark, an open room's doesn't
    @Test
    public void aLockedFeaturedCardShowsItsLockMark() throws Exception {
        // The personal section sits at adapter position 3.
        ViewGroup cards = section(openTab(), R.id.personal_list, 3);
        int locked = 0;
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            String name = ((TextView) card.findViewById(R.id.tv_name)).getText().toString();
            View lock = card.findViewById(R.id.lay_lock);
            // A mark counts only if it is shown and laid out with a nonzero width and height, so a
            // visible view measured to zero does not pass.
            boolean marked = lock.isShown() && lock.getWidth() > 0 && lock.getHeight() > 0;
            // The card's name is the failure message. Only the card named Quiet Harbor may carry
            // the mark.
            assertEquals(name, "Quiet Harbor".equals(name), marked);
            locked += marked ? 1 : 0;
        }
        // Exactly one card is locked, and there must be at least one other card, so the open case
        // is checked too.
        assertTrue(locked == 1 && cards.getChildCount() > 1);
    }

    // 晴天小树 (13800000001) opens her room and switches its greeting on; Mira (13800000002), entering it from
    // the personal section, finds the greeting from her in Messages
    @Test
    public void aRoomsGreetingReachesANewcomersMessages() throws Exception {
        // User 30001 opens the room, saves its greeting and switches the greeting on. The greeting
        // calls name room 42, the same id the join below must post.
        RoomMembersJobsTest.onPhoneOf(30001, "/app/chatRoom/1/open", JSON.parseObject("{\"roomName\":\"Moon Lounge\",\"roomType\":101}"));
        RoomMembersJobsTest.onPhoneOf(30001, "/app/chatRoom/saveOrUpdateSayHi", JSON.parseObject("{\"roomId\":42,\"message\":\"Glad you came in!\"}"));
        RoomMembersJobsTest.onPhoneOf(30001, "/app/chatRoom/openOrCloseSayHi", JSON.parseObject("{\"roomId\":42,\"opened\":true}"));
        // The newcomer signs in as a different user, 20002, after all the setup calls.
        MainActivity main = openTab(20002, "Mira");
        ViewGroup cards = section(main, R.id.personal_list, 3);
        View moon = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView name = cards.getChildAt(i).findViewById(R.id.tv_name);
            // Keeps the name view of the matching card, or the last one if several match. If none
            // matches, it stays null.
            moon = "Moon Lounge".equals(name.getText().toString()) ? name : moon;
        }
        Finger.tap(moon);
        waitUntil(() -> !server.posted("/app/chatRoom/1/joinRoom").isEmpty());
        assertEquals(42, server.posted("/app/chatRoom/1/joinRoom").get(0).getLongValue("roomId"));
        // The greeting is looked for in the Messages tab, not inside the room.
        Finger.tap(main.findViewById(R.id.lay_msg));
        View screen = main.getWindow().getDecorView();
        // Polls until the greeting text is both present in the window's view tree and shown.
        RoomTest.await(() -> RoomTest.findText(screen, "Glad you came in!") != null && RoomTest.findText(screen, "Glad you came in!").isShown());
        assertTrue(RoomTest.findText(screen, "晴天小树").isShown());
    }

    // The tab's pop-up ad (place 6) stands its picture in the middle of its panel
    @Test
    public void theTabsPopUpAdCentresItsPicture() throws Exception {
        openTab();
        // Waits until the latest dialog is showing and contains the ad image view.
        waitAsTimePasses(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.img_ad) != null);
        assertTrue(centred(ShadowDialog.getLatestDialog().findViewById(R.id.img_ad)));
    }

    /** The featured page's section list, once the user has scrolled the page down to it and it shows cards. */
    private static ViewGroup section(MainActivity main, int list, int section) throws Exception {
        // The AtomicReference carries the found list out of the lambda, because a lambda cannot
        // assign a local variable.
        AtomicReference<ViewGroup> cards = new AtomicReference<>();
        waitUntil(() -> {
            RecyclerView page = featuredList(main);
            // The section's row is at adapter position section, so the adapter needs more than
            // section items. For example, section 4 needs at least five.
            if (page == null || page.getAdapter() == null || page.getAdapter().getItemCount() <= section) {
                return false;
            }
            // the user scrolls the page down to the section
            page.scrollToPosition(section);
            shadowOf(Looper.getMainLooper()).idle();
            // The search covers the whole list, so the section's list is found only once its row
            // is attached after the scroll.
            cards.set(page.findViewById(list));
            // A list with no children yet is tried again, because its cards may arrive after the
            // list view is bound.
            return cards.get() != null && cards.get().getChildCount() > 0;
        });
        return cards.get();
    }

    /**
     * A room named Duo Dispatch near the end of the featured list, tapped on its data area, joins
     * room 47 and starts ChatRoomOrderActivity.
     */
    @Test
    public void aDispatchRoomTappedOnTheTabOpensAsAnOrderRoom() throws Exception {
        MainActivity main = openTab();
        AtomicReference<View> dispatch = new AtomicReference<>();
        waitUntil(() -> {
            RecyclerView list = featuredList(main);
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() < 3) {
                return false;
            }
            // the user scrolls the list down to the last featured room
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            // Only attached children are searched, so the scroll to the end must bring the Duo
            // Dispatch row on screen. The tap target is its lay_data view, not its name.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
                if (name != null && "Duo Dispatch".equals(name.getText().toString())) {
                    dispatch.set(list.getChildAt(i).findViewById(R.id.lay_data));
                }
            }
            return dispatch.get() != null;
        });
        Finger.tap(dispatch.get());
        waitUntil(() -> !server.posted("/app/chatRoom/1/joinRoom").isEmpty());
        assertEquals(47, server.posted("/app/chatRoom/1/joinRoom").get(0).getLongValue("roomId"));
        AtomicReference<Intent> room = new AtomicReference<>();
        waitUntil(() -> {
            // getNextStartedActivity takes started intents off the queue in order, so each poll
            // uses one up. Intents outside the template package are passed over until a room
            // activity appears.
            room.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return room.get() != null && room.get().getComponent() != null
                    && room.get().getComponent().getClassName().contains(".chatroom.base.template.");
        });
        assertEquals(ChatRoomOrderActivity.class.getName(), room.get().getComponent().getClassName());
    }

    /** The shown page's room list of the 连麦 tab. */
    private static RecyclerView featuredList(MainActivity main) {
        // Looks through every fragment the activity's manager holds and uses only the
        // ChatRoomMainFragment's view.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            View tab = fragment instanceof ChatRoomMainFragment ? fragment.getView() : null;
            View pager = tab == null ? null : tab.findViewById(R.id.viewpager);
            // Only the pager's current page is searched. The result is null while the fragment has
            // no view, the pager is missing, or the page holds no RecyclerView.
            Object page = pager instanceof MViewPager ? ((MViewPager) pager).getCurrentPageItem() : null;
            if (page instanceof View && firstList((View) page) != null) {
                return (RecyclerView) firstList((View) page);
            }
        }
        return null;
    }

    /**
     * Searches depth-first in child order. Returns the view itself if it is a RecyclerView,
     * otherwise the first RecyclerView among its descendants, or null if there is none.
     */
    private static View firstList(View view) {
        if (view instanceof RecyclerView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
