/*
 * Walks from MainActivity to the chat-room tab and through its pages. Page 0 is the recommended
 * page, followed by one page per room kind, in a SmartTabLayout over an MViewPager.
 * openChatRoomTab finds the ChatRoomMainFragment's view once the server's tab list has built it.
 * openKind taps a kind's tab, and shownList waits until that page's AdapterDataView holds enough
 * rooms. Tapping a room's lay_data posts joinRoom, with a SHA-1 roomPwd only for locked rooms,
 * then starts a room screen from base.template, which nextStarted picks out. One test first
 * changes room 43 through onPhoneOf as user 2005.
 */
package com.briladex.play.chatroom.tab;

import static com.briladex.play.chatroom.base.template.RoomMembersJobsTest.onPhoneOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.chatroom.base.model.ChatRoom;
import com.briladex.play.chatroom.base.template.ChatRoomActivity;
import com.briladex.play.chatroom.base.template.ChatRoomNormalActivity;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.ui.data.AdapterDataView;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.DigestUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Browse rooms by kind, recommended and featured rooms, enter a room (password check). */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTabJobsTest extends ApiTest {

    private View openChatRoomTab() throws Exception {
        signIn(1001, "Guest");
        // RECORD_AUDIO is granted before MainActivity starts, so the app finds the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the tab bar is drawn when the server's tab list arrives
        waitUntil(() -> main.findViewById(R.id.lay_chatroom) != null);
        // tapTab taps the bottom chat-room entry and waits until home is no longer selected.
        tapTab(main.findViewById(R.id.lay_chatroom), () -> !main.isHomeSelected());
        final AtomicReference<View> tab = new AtomicReference<>();
        // The fragment and its tab_layout appear asynchronously. The list is polled, and the first
        // chat-room fragment with a tab bar is kept.
        waitUntil(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ChatRoomMainFragment && fragment.getView() != null
                        && fragment.getView().findViewById(R.id.tab_layout) != null) {
                    tab.set(fragment.getView());
                    return true;
                }
            }
            return false;
        });
        // the tab bar settles on its first page 200 ms after the tabs arrive, before a user can tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return tab.get();
    }

    /** The room list of the shown page, once it has the given number of rooms. */
    private static RecyclerView shownList(View tab, final int position, final int rooms) throws Exception {
        final MViewPager pager = tab.findViewById(R.id.viewpager);
        final AtomicReference<RecyclerView> list = new AtomicReference<>();
        waitUntil(() -> {
            // A page counts only while it is the pager's current item. Without this, a page left
            // from before the tab switch could satisfy the wait.
            Object page = pager.getCurrentItem() == position ? pager.getCurrentPageItem() : null;
            View found = page instanceof View ? ((View) page).findViewById(com.briladex.play.chatroom.R.id.list) : null;
            // The data count must reach at least the requested number; with rooms = 2, two loaded
            // rooms are needed.
            if (found instanceof AdapterDataView && ((AdapterDataView) found).getAdapter() != null
                    && ((AdapterDataView) found).getAdapter().getDataCount() >= rooms) {
                list.set(((AdapterDataView) found).getRecyclerView());
                return true;
            }
            return false;
        });
        return list.get();
    }

    private RecyclerView openKind(int index, int rooms) throws Exception {
        View tab = openChatRoomTab();
        SmartTabLayout tabs = tab.findViewById(R.id.tab_layout);
        // The label at index 1 confirms the tab order, so the index passed in maps to the intended
        // kind.
        assertEquals("交友", ((TextView) tabs.getTabAt(1)).getText().toString());
        tabs.getTabAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, ((MViewPager) tab.findViewById(R.id.viewpager)).getCurrentItem());
        return shownList(tab, index, rooms);
    }

    @Test
    public void pickingAKindListsItsRoomsAndATapEntersTheRoom() throws Exception {
        RecyclerView rooms = openKind(1, 2);
        boolean asked = false;
        for (JSONObject body : server.posted("/app/chatRoom/home/1/roomList")) {
            // The flag is ORed over every posted roomList body: it turns true if any request asked
            // for roomType 101 on page 1.
            asked |= body.getIntValue("roomType") == 101 && body.getIntValue("current") == 1;
        }
        assertTrue(asked);
        View first = itemAt(rooms, 0);
        assertEquals("Moon Lounge", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The shown room number is 1042, while joinRoom below posts roomId 42, so the label and
        // the id are different fields.
        assertEquals("门牌号：1042", ((TextView) first.findViewById(R.id.tv_room_id)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.lay_lock).getVisibility());
        assertEquals(View.VISIBLE, itemAt(rooms, 1).findViewById(R.id.lay_lock).getVisibility());

        first.findViewById(R.id.lay_data).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/1/joinRoom").isEmpty());
        assertEquals(42, server.posted("/app/chatRoom/1/joinRoom").get(0).getLongValue("roomId"));
        // An unlocked room is joined with no roomPwd key at all, not even an empty one.
        assertTrue(!server.posted("/app/chatRoom/1/joinRoom").get(0).containsKey("roomPwd"));
        Intent room = nextStarted();
        // A room of this kind opens on ChatRoomNormalActivity.
        assertEquals(ChatRoomNormalActivity.class.getName(), room.getComponent().getClassName());
    }

    @Test
    public void lockedRoomAsksForASixCharacterPassword() throws Exception {
        RecyclerView rooms = openKind(1, 2);
        itemAt(rooms, 1).findViewById(R.id.lay_data).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_message)).setText("12345");
        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/chatRoom/1/joinRoom").isEmpty());

        // the dialog closes on every tap, so the room is tapped again
        itemAt(rooms, 1).findViewById(R.id.lay_data).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_message)).setText("135790");
        dialog.findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/1/joinRoom").isEmpty());
        JSONObject body = server.posted("/app/chatRoom/1/joinRoom").get(0);
        assertEquals(43, body.getLongValue("roomId"));
        // The six-character password is sent as its SHA-1.
        assertEquals(DigestUtils.sha1("135790"), body.getString("roomPwd"));
        assertTrue(nextStarted() != null);
    }

    // The list shows each room as it is kept: renamed and its password cleared by its owner, it enters unasked
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theListShowsARoomAsItsOwnerLeftIt() throws Exception {
        // These changes are made as user 2005 before this user opens the list, so the list must
        // show the server's current state of room 43.
        JSONObject name = new JSONObject();
        name.put("roomId", 43);
        name.put("roomName", "Open Harbor");
        onPhoneOf(2005, "/app/chatRoom/info/1/updateRoomName", name);
        JSONObject password = new JSONObject();
        password.put("roomId", 43);
        password.put("roomPwd", "");
        onPhoneOf(2005, "/app/chatRoom/info/1/updateRoomPwd", password);
        RecyclerView rooms = openKind(1, 2);
        // the page slides in, frame by frame as the screen draws it, before the room can be tapped
        View screen = rooms.getRootView();
        // Drawing the whole screen into a bitmap on each tick drives the page's slide-in
        // animation, as real frames would.
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        int[] at = new int[2];
        waitAsTimePasses(() -> {
            screen.draw(new Canvas(frame));
            RecyclerView.ViewHolder row = rooms.findViewHolderForAdapterPosition(1);
            if (row != null) {
                row.itemView.getLocationInWindow(at);
            }
            // The wait ends once row 1 is bound and its right edge lies within the screen width,
            // meaning the slide has finished.
            return row != null && at[0] + row.itemView.getWidth() <= screen.getWidth();
        });
        View harbor = rooms.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Open Harbor", ((TextView) harbor.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, harbor.findViewById(R.id.lay_lock).getVisibility());
        Finger.tap(harbor.findViewById(R.id.lay_data));
        waitUntil(() -> !server.posted("/app/chatRoom/1/joinRoom").isEmpty());
        // Room 43 is joined straight away, with no password dialog, because its owner cleared the
        // password.
        assertEquals(43, server.posted("/app/chatRoom/1/joinRoom").get(0).getLongValue("roomId"));
    }

    // A room opens as its kind: the radio tab lists its radio room, which opens on the radio screen
    @Test
    public void aTappedRadioRoomOpensAsARadioRoom() throws Exception {
        // Index 2 is the radio kind, which holds a single room.
        RecyclerView rooms = openKind(2, 1);
        View first = itemAt(rooms, 0);
        assertEquals("Late Night Radio", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        first.findViewById(R.id.lay_data).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/1/joinRoom").isEmpty());
        assertEquals(44, server.posted("/app/chatRoom/1/joinRoom").get(0).getLongValue("roomId"));
        Intent room = nextStarted();
        // A radio room opens on ChatRoomActivity rather than the normal screen, and the ChatRoom
        // parcelable carries its id 44 and roomType 3.
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        ChatRoom joined = room.getParcelableExtra("chatRoom");
        assertEquals(44, joined.chatRoomInfo.roomId);
        assertEquals(3, joined.chatRoomInfo.roomType);
    }

    @Test
    public void recommendedTabShowsSectionsAndFeaturedRooms() throws Exception {
        View tab = openChatRoomTab();
        RecyclerView list = shownList(tab, 0, 3);
        waitUntil(() -> !server.posted("/app/chatRoom/home/1/recommendList").isEmpty());
        // The featured rooms are asked for starting at page 1.
        assertEquals(1, server.posted("/app/chatRoom/home/1/choiceRoom").get(0).getIntValue("current"));
        // the gift rank board's banner heads the page, with the board's first users
        RecyclerView rank = itemAt(list, 0).findViewById(R.id.rank_list);
        waitUntil(() -> rank.getAdapter() != null && rank.getAdapter().getItemCount() > 0);
        // each section once, then the featured rooms: hot, exclusive and personal list the open rooms
        // (the busiest six, by who is on their online lists; those of a kind of their own; the 交友 ones), each room
        // once a section
        waitUntil(() -> list.getAdapter().getItemCount() == 6 + 5);
        // section returns the title, the section's room count and its first room's name, compared
        // as one list.
        assertEquals(Arrays.asList("热门房间", 6, "Evening Lounge"), section(itemAt(list, 1), R.id.hot_list));
        assertEquals(Arrays.asList("专属房间", 7, "Evening Lounge"), section(itemAt(list, 2), R.id.exclusive_list));
        assertEquals(Arrays.asList("个人房间", 2, "Quiet Harbor"), section(itemAt(list, 3), R.id.personal_list));
        assertEquals("精选房间", ((TextView) itemAt(list, 5).findViewById(R.id.tv_title)).getText().toString());
        View featured = itemAt(list, 6);
        assertEquals("Late Night Radio", ((TextView) featured.findViewById(R.id.tv_name)).getText().toString());
        featured.findViewById(R.id.lay_data).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/1/joinRoom").isEmpty());
        assertEquals(44, server.posted("/app/chatRoom/1/joinRoom").get(0).getLongValue("roomId"));
    }

    private static Intent nextStarted() throws Exception {
        final AtomicReference<Intent> next = new AtomicReference<>();
        waitUntil(() -> {
            // getNextStartedActivity removes each intent it returns, so intents outside the
            // base.template package are dropped while polling.
            next.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return next.get() != null && next.get().getComponent() != null
                    && next.get().getComponent().getClassName().contains(".chatroom.base.template.");
        });
        return next.get();
    }

    /** A section's title, its number of rooms and the first room's name. */
    private static List<Object> section(View section, int listId) {
        RecyclerView rooms = section.findViewById(listId);
        // An AT_MOST height lets the nested list measure to its content; laying it out at that
        // height binds its first row.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rooms.layout(0, 0, 1080, rooms.getMeasuredHeight());
        TextView first = rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        return Arrays.asList(((TextView) section.findViewById(R.id.tv_title)).getText().toString(),
                rooms.getAdapter().getItemCount(), first.getText().toString());
    }

    private static View itemAt(RecyclerView list, int position) {
        // Scrolling first brings rows past the first screen, such as position 6 on the recommended
        // page, into the laid-out range.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
