/*
 * Checks the room's seat jobs on real screens. The host seat is filled either by the owner's pick
 * or by the user's own identity, and an emotion room runs its apply, queue and seat-up flow. The
 * free gift counts down and moves through levels, seat voice and closure survive the sync, and the
 * seats' worth shows to listeners. A mute and a kick are made from another phone, and the room
 * shows lines for an entry and a paid ask. Helpers read state back: inRow finds a control in a
 * list row, seatStatus reads the last sync's seat state, nextSync waits out a sync round, and
 * whole checks that a view is not clipped.
 */
package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeReceiveView;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeTimer;
import com.briladex.play.testing.Finger;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs of the room seats: co-hosts, the seat queue of emotion rooms, the free timed gift, seats closed
 * and silenced, the seats' worth shown, a member muted and kicked, and what the room shows of others' doings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomSeatJobsTest extends RoomTest {

    /**
     * Clears values kept in statics and singletons (the session count, the pending seat
     * application and the free gift timer) and grants the microphone permission, so each test
     * starts from the same values whatever ran before it.
     */
    @Before
    public void seats() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BaseChatroomActivity.sessionCount = 0;
        ChatRoomManager.getInstance().setApplySeat(null);
        GiftFreeTimer.getInstance().reset();
    }

    /** The view with the id in the list row that shows the text. */
    static View inRow(View list, String text, int id) {
        // Climbs from the view showing the text through its parents until one of them holds the
        // id, then returns that child. The text must be shown in the list, and some row around it
        // must hold the id.
        View view = findText(list, text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }


    // With the host seat empty, the owner's tap lists the members and the one picked becomes host; a user of
    // identity 4 takes the host seat himself
    @Test
    public void emptyHostSeatIsFilledByHostUp() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class);
        // The session count is set after entering. With 1, the host seat tap lists the members;
        // with 4, set below, the same tap seats the tapping user at once.
        BaseChatroomActivity.sessionCount = 1;
        View hostSeat = activity.findViewById(com.briladex.play.chatroom.R.id.lay_wheat_host);
        // The pushed command carrying the host's uid and name must empty the host seat before the
        // tap, which the following wait checks.
        command("{\"type\":10022202,\"roomId\":501,\"data\":{\"uid\":2002,\"nickname\":\"Host Mia\"}}");
        await(() -> findText(hostSeat, "Host Mia") == null);

        hostSeat.performClick();
        await(() -> !server.posted("/app/chatRoom/info/1/member").isEmpty());
        // The member list is asked for this room, whose id arrives in the request as a string.
        assertEquals("501", server.posted("/app/chatRoom/info/1/member").get(0).getString("roomId"));
        View sheet = dialogView();
        await(() -> findText(sheet, "Host Mia") != null && findText(sheet, "Tester") != null);
        // the first row, Host Mia, is picked as host
        sheet.findViewById(R.id.up_wheat).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/1/hostUp").isEmpty());
        JSONObject picked = server.posted("/app/chatRoom/1/hostUp").get(0);
        assertEquals("501", picked.getString("roomId"));
        assertEquals("2002", picked.getString("uid"));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // the server announces the new host to the room, and the host seat shows her
        await(() -> findText(hostSeat, "Host Mia") != null);

        // The same command clears the seat again, so the second tap meets an empty host seat.
        command("{\"type\":10022202,\"roomId\":501,\"data\":{\"uid\":2002,\"nickname\":\"Host Mia\"}}");
        await(() -> findText(hostSeat, "Host Mia") == null);
        BaseChatroomActivity.sessionCount = 4;
        hostSeat.performClick();
        // The second hostUp request carries the signed-in uid 1001 with no sheet opened, which
        // shows that a count of 4 seats the tapping user directly.
        waitUntil(() -> server.posted("/app/chatRoom/1/hostUp").size() == 2);
        JSONObject up = server.posted("/app/chatRoom/1/hostUp").get(1);
        assertEquals("501", up.getString("roomId"));
        assertEquals("1001", up.getString("uid"));
    }

    // Another room's boss seat starts empty, as its guest seats do: the seed room's boss sits in his own room only;
    // its host seat's worth starts at 0 (the seed room's host has 128)
    @Test
    public void anotherRoomsBossSeatStartsEmpty() throws Exception {
        // The other room is entered by its ids, and the wait on its host's name makes sure the
        // seats are filled from that room's data before they are read.
        ChatRoomActivity activity = enterOther(ChatRoomActivity.class, 3001L, 93001L, 101);
        await(() -> findText(activity.findViewById(R.id.lay_wheat_host), "Aspen") != null);
        // A worth of "0", and not the seed room's value, shows that the host seat's worth is taken
        // from this room.
        assertEquals("0", ((TextView) activity.findViewById(R.id.lay_wheat_host).findViewById(R.id.worth)).getText().toString());
        assertNull(findText(activity.findViewById(R.id.lay_wheat_boss), "Guest Leo"));
    }

    // A listener applies for a seat, sees the queue position, then leaves the queue
    @Test
    public void listenerQueuesForSeatAndCancels() throws Exception {
        ChatRoomEmotionActivity activity = enter(ChatRoomEmotionActivity.class);
        View apply = activity.findViewById(R.id.lay_applyseat);
        TextView position = activity.findViewById(R.id.tv_on_wheat);
        // A listener starts with the apply button showing; the tap opens a dialog whose 申请上麦
        // choice sends the request.
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        tapInDialog("申请上麦");
        waitUntil(() -> !server.posted("/app/chatRoom/seat/1/applySeat").isEmpty());
        assertEquals("501", server.posted("/app/chatRoom/seat/1/applySeat").get(0).getString("roomId"));
        // The position shown is 2, one behind the user already waiting in the seed queue.
        await(() -> "2".equals(position.getText().toString()));
        assertEquals(View.VISIBLE, position.getVisibility());
        // While the user is queued, the room's apply area is gone and the position label shows
        // instead; leaving the queue below turns both back.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_room_applyseat).getVisibility());

        // in the queue, the same button shows the queue and lets the user leave it
        apply.performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/seat/1/ownQueue").isEmpty());
        View queue = dialogView();
        Dialog queueDialog = ShadowDialog.getLatestDialog();
        // the queue holds the user who applied, after the one before
        await(() -> findText(queue, "Nora Quill") != null && findText(queue, "Tester") != null);
        assertEquals("你当前的位置: 2", ((TextView) queue.findViewById(R.id.title)).getText().toString());
        queue.findViewById(R.id.cancel_queue).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/seat/1/cancelQueue").isEmpty());
        assertEquals("501", server.posted("/app/chatRoom/seat/1/cancelQueue").get(0).getString("roomId"));
        // The dialog was captured before the cancel tap, so the wait checks that very dialog
        // closing.
        waitUntil(() -> !queueDialog.isShowing());
        assertEquals(View.GONE, position.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_room_applyseat).getVisibility());
    }

    // The host opens the seat queue, picks a queued user and seats them on an empty seat
    @Test
    public void hostSeatsQueuedUser() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomEmotionActivity activity = enter(ChatRoomEmotionActivity.class);
        View queueButton = activity.findViewById(R.id.lay_order_wheat);
        assertEquals(View.VISIBLE, queueButton.getVisibility());
        queueButton.performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/seat/1/allQueue").isEmpty());
        View queue = dialogView();
        Dialog queueDialog = ShadowDialog.getLatestDialog();
        await(() -> findText(queue, "Nora Quill") != null);
        // The button is taken from the queued user's own row, not from whichever row comes first
        // in the list.
        TextView upWheat = (TextView) inRow(queue, "Nora Quill", R.id.up_wheat);
        assertEquals("抱上麦", upWheat.getText().toString());
        upWheat.performClick();
        // Picking the user closes the queue at once, with no wait, before any seat is chosen.
        assertFalse(queueDialog.isShowing());

        // The seat is chosen after the pick, and the request then carries the picked uid 2004 with
        // seatIndex 1 for grid position 0, since seat indexes count from 1.
        tapSeat(activity, 0);
        waitUntil(() -> !server.posted("/app/chatRoom/seat/1/seatUp").isEmpty());
        JSONObject up = server.posted("/app/chatRoom/seat/1/seatUp").get(0);
        assertEquals("501", up.getString("roomId"));
        assertEquals("2004", up.getString("uid"));
        assertEquals("1", up.getString("seatIndex"));
        // the room hears of the seat taken, and the user shows on it
        await(() -> findText(laidOut(activity.findViewById(com.briladex.play.chatroom.R.id.guest_list)), "Nora Quill") != null);
    }

    // The free gift counts down in the gift panel; it can't be sent before, and is sent after
    @Test
    public void freeTimedGiftIsSentAfterCountdown() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class);
        // Entering asks for the free gift of level 0 first; the level goes up only after a free
        // gift is sent.
        waitUntil(() -> !server.posted("/app/chatRoom/gift/selfTiming").isEmpty());
        assertEquals("0", server.posted("/app/chatRoom/gift/selfTiming").get(0).getString("level"));

        activity.findViewById(com.briladex.play.chatroom.R.id.send_gift).performClick();
        View panel = dialogView();
        await(() -> findText(panel, "Rose") != null);
        panel.findViewById(R.id.all_user).performClick();
        GiftFreeReceiveView free = find(panel, GiftFreeReceiveView.class);
        TextView countdown = free.findViewById(R.id.gift_des);
        await(() -> countdown.getText().length() > 0);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        free.performClick();
        View send = panel.findViewById(R.id.gift_send);
        // Send is pressed until any toast shows; that toast must read 请再等等哟~, and no giving
        // request may have been made.
        pressUntil(send, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请再等等哟~", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/chatRoom/gift/1/giving").isEmpty());

        // The main looper is moved on 121 s, which is enough in this test for the countdown to
        // end; after that the gift is titled 免费礼物 and the countdown is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        await(() -> "免费礼物".equals(((TextView) free.findViewById(R.id.gift_title)).getText().toString()));
        assertEquals(View.INVISIBLE, countdown.getVisibility());
        free.performClick();
        pressUntil(send, () -> !server.posted("/app/chatRoom/gift/1/giving").isEmpty());
        assertEquals("41", server.posted("/app/chatRoom/gift/1/giving").get(0).getString("giftId"));
        // once sent, the next free gift of the following level is asked for and counts down again
        waitUntil(() -> server.posted("/app/chatRoom/gift/selfTiming").size() == 2);
        assertEquals("1", server.posted("/app/chatRoom/gift/selfTiming").get(1).getString("level"));
        await(() -> countdown.getVisibility() == View.VISIBLE);
    }

    /** The state of the seat at the grid position, as the room's last sync gave it. */
    private static int seatStatus(ChatRoomActivity room, int position) {
        // Grid positions count from 0 and seat indexes from 1, so position 0 reads the guest with
        // index 1. The position must have a guest in the last sync, or get() throws.
        return room.syncInfo.guests.stream().filter(guest -> guest.index == position + 1).findFirst().get().seatStatus;
    }

    /** Waits for the room's next sync, as its 8 s round brings it. */
    private void nextSync() throws Exception {
        // The sync count is taken first, so only a sync made after this call ends the wait, and
        // the wait lets time run until the round comes.
        int syncs = server.posted("/app/chatRoom/info/1/syncInfo").size();
        waitAsTimePasses(() -> server.posted("/app/chatRoom/info/1/syncInfo").size() > syncs);
    }

    // the owner turns the first empty seat's voice off (it shows its silenced mark) and closes the second; after
    // the sync they stay so, and the seats' menus turn them back on
    @Test
    public void closedAndSilencedSeatsStayAfterTheSync() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomActivity room = enter(ChatRoomActivity.class);
        passGuides(room);
        RecyclerView seats = room.findViewById(com.briladex.play.chatroom.R.id.guest_list);
        assertFalse(seats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ban_wheat).isShown());
        Finger.tap(seats.findViewHolderForAdapterPosition(0).itemView);
        tapText(dialogView(), "禁止语音");
        // In the sync data, 禁止语音 gives status 2 and 封闭座位 gives status 0, while both turn-back-on
        // choices give status 1.
        await(() -> seatStatus(room, 0) == 2);
        await(() -> seats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ban_wheat).isShown());
        ImageView mark = seats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ban_wheat);
        Finger.at(mark);
        // The mark must carry a drawable wider than 0, so an image that is visible but empty
        // fails.
        assertTrue(mark.getDrawable() != null && mark.getDrawable().getIntrinsicWidth() > 0);
        Finger.tap(seats.findViewHolderForAdapterPosition(1).itemView);
        tapText(dialogView(), "封闭座位");
        await(() -> seatStatus(room, 1) == 0);
        // After a full sync both statuses must be unchanged, which shows that the server's answer
        // keeps what the owner set.
        nextSync();
        assertEquals(2, seatStatus(room, 0));
        assertEquals(0, seatStatus(room, 1));

        Finger.tap(seats.findViewHolderForAdapterPosition(0).itemView);
        tapText(dialogView(), "开启语音");
        await(() -> seatStatus(room, 0) == 1);
        Finger.tap(seats.findViewHolderForAdapterPosition(1).itemView);
        tapText(dialogView(), "开启座位");
        await(() -> seatStatus(room, 1) == 1);
        nextSync();
        assertEquals(1, seatStatus(room, 0));
        assertEquals(1, seatStatus(room, 1));
    }

    // the owner shows the seats' worth to everyone (暖心值, 全部嘉宾); a listener entering sees it on the seats
    @Test
    public void worthShownToEveryoneIsOnTheSeats() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomEmotionActivity host = enter(ChatRoomEmotionActivity.class);
        passGuides(host);
        Finger.tap(host.findViewById(com.briladex.play.chatroom.R.id.chatroom_more_text));
        tapText(dialogView(), "暖心值");
        View worth = dialogView();
        tapText(worth, "全部嘉宾");
        Finger.tap(worth.findViewById(R.id.ok));
        // The listener's turn begins only after the worthVisible request reaches the server, and
        // the host's activity is finished first.
        waitUntil(() -> !server.posted("/app/chatRoom/emotion/1/worthVisible").isEmpty());
        host.finish();

        signIn(1001L, "Tester");
        ChatRoomEmotionActivity listener = enter(ChatRoomEmotionActivity.class);
        RecyclerView seats = listener.findViewById(com.briladex.play.chatroom.R.id.guest_list);
        // findViewHolderForAdapterPosition is null until the list has bound that row, so it is
        // checked before the worth view is read.
        await(() -> seats.findViewHolderForAdapterPosition(0) != null
                && seats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lay_worth).isShown());
        // the host and boss seats show, under the seated name, their role word (主持, 老板) and their worth whole
        for (int id : new int[]{com.briladex.play.chatroom.R.id.lay_wheat_host, com.briladex.play.chatroom.R.id.lay_wheat_boss}) {
            View seat = listener.findViewById(id);
            assertTrue(whole(seat.findViewById(R.id.name)) && whole(seat.findViewById(R.id.online_state)) && whole(seat.findViewById(R.id.worth)));
        }
    }

    /** The view shows on the screen at its full height. */
    private static boolean whole(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect returns true when any part of the view shows and fills in the shown
        // part; equal heights mean no clipping, so a 48 px view cut to 30 px fails.
        return view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    // the owner mutes a listener: the listener's room counts the mute down and opens no input, also when entered
    // again; then the owner kicks them out, their room closes at its next sync, and the owner's online list has them no more
    @Test
    public void mutedThenKickedMemberLeavesTheRoom() throws Exception {
        ChatRoomActivity room = enter(ChatRoomActivity.class);
        passGuides(room);
        JSONObject member = new JSONObject();
        member.put("roomId", ROOM_ID);
        member.put("uid", 1001);
        // The mute is made from uid 2002's phone and aimed at uid 1001, and this room has to learn
        // of it from there.
        RoomMembersJobsTest.onPhoneOf(2002, "/app/chatRoom/1/muteUser", member);
        TextView countdown = room.findViewById(com.briladex.play.chatroom.R.id.mute_state);
        await(() -> countdown.isShown() && countdown.getText().toString().startsWith("被禁言"));
        Finger.tap(room.findViewById(com.briladex.play.chatroom.R.id.send_msg));
        assertFalse(room.findViewById(com.briladex.play.chatroom.R.id.input_layout).isShown());
        room.leaveRoom();

        ChatRoomActivity again = enter(ChatRoomActivity.class);
        passGuides(again);
        // Two ready requests, one per entry, show the second stay is a fresh entry; the mute still
        // shows there, so it does not live only in the first activity.
        assertEquals(2, server.posted("/app/chatRoom/1/ready").size());
        TextView still = again.findViewById(com.briladex.play.chatroom.R.id.mute_state);
        await(() -> still.isShown() && still.getText().toString().startsWith("被禁言"));
        Finger.tap(again.findViewById(com.briladex.play.chatroom.R.id.send_msg));
        assertFalse(again.findViewById(com.briladex.play.chatroom.R.id.input_layout).isShown());

        RoomMembersJobsTest.onPhoneOf(2002, "/app/chatRoom/1/kickingUser", member);
        // The kick closes the room only at a later sync, so the wait lets time pass until the
        // activity is finishing.
        waitAsTimePasses(again::isFinishing);

        signIn(2002L, "Host Mia");
        ChatRoomActivity host = enter(ChatRoomActivity.class);
        passGuides(host);
        Finger.tap(host.findViewById(com.briladex.play.chatroom.R.id.lay_name));
        View list = dialogView();
        await(() -> findText(list, "Guest Leo") != null);
        // In the host's online list another member still shows, while the kicked uid 1001's name
        // no longer does.
        assertNull(findText(list, "Tester"));
    }

    // a member enters the room and the room shows the entry; the host asks for roses, the listener pays the ask
    // from its line, and the room shows the gift given
    @Test
    public void entryAndAPaidAsksGiftShowInTheRoom() throws Exception {
        // The listener gets 100 gold before entering, for paying the ask below.
        UserSettings.getInstance().setGold(100);
        ChatRoomActivity room = enter(ChatRoomActivity.class);
        passGuides(room);
        JSONObject entered = new JSONObject();
        entered.put("roomId", ROOM_ID);
        // The entry is posted from uid 2004's phone, and line waits for the room's entry line to
        // show.
        RoomMembersJobsTest.onPhoneOf(2004, "/app/chatRoom/1/joinRoom", entered);
        RoomMembersJobsTest.line(room, "Nora Quill 进入了房间");

        JSONObject ask = new JSONObject();
        ask.put("roomId", ROOM_ID);
        ask.put("giftId", 31);
        ask.put("giftNum", 3);
        // The ask from the host's phone names gift 31 and a count of 3; its line's send icon pays
        // it once 确定 is tapped.
        RoomMembersJobsTest.onPhoneOf(2002, "/app/chatRoom/gift/1/giftAsk", ask);
        Finger.tap(RoomMembersJobsTest.line(room, "Host Mia 求打赏").findViewById(com.briladex.play.chatroom.R.id.icon_send));
        Finger.tap(clickable(findText(dialogView(), "确定")));
        View messages = room.findViewById(com.briladex.play.chatroom.R.id.messageListViewBottom);
        await(() -> RoomGiftJobsTest.shows(laidOut(messages), "Tester", "Rose"));
    }
}
