/*
 * Plays several phones in one test by signing in as each account in turn and opening the room
 * again. RoomMembersJobsTest.onPhoneOf makes requests as accounts that never open the room. open()
 * builds the room the way the room list hands it over and waits for a fresh sync, and shown()
 * gives the on-screen box of a view for the layout checks. tapOnly and answered keep the main
 * looper from running past a tap, so an announcement stays queued for the next phone to read.
 */
package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.base.OrderFeedBackActivity;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.model.ChatRoom;
import com.briladex.play.chatroom.base.model.ChatRoomInfo;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.testing.Finger;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The dispatch room (派单): a buyer asks, the host dispatches, a companion takes it, it ends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomDispatchJobsTest extends RoomTest {

    /**
     * Runs before each test. It grants the microphone permission on the shadowed application, sets
     * the static session count back to zero and clears the manager's apply-seat value left by an
     * earlier test.
     */
    @Before
    public void dispatchRoom() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BaseChatroomActivity.sessionCount = 0;
        ChatRoomManager.getInstance().setApplySeat(null);
        // the start-up answer's switch: the room shows its 活动
        AppSettings.getInstance().setXzCycOpenState(1);
    }

    // In Mira's Duo Dispatch, its fleets on and one created, the buyer asks for an order (点单) and
    // Sorrel, a companion, queues to audition (试音); Mira sees the buyer in the order list, seats him on the boss
    // seat and dispatches his order, whose boxes lie clear of the seats, message lines, 快捷语 and fleet bar,
    // seats Sorrel from the audition list for it, and makes the order (成单) by 结束派单; the room reads the boss
    // taking the boss seat; the buyer, still in the room, is asked to rate it and leaves feedback
    @Test
    public void buyersOrderIsDispatchedTakenAndEnded() throws Exception {
        // The fleet switch goes on before any phone opens the room, and teamOn and createTeam are
        // posted as the host's and another account, so the fleet bar is already filled when the
        // buyer's phone opens.
        AppSettings.getInstance().setGameTeamSwitch(1);
        RoomMembersJobsTest.onPhoneOf(20002, "/app/chatRoom/gameTeam/1/teamOn", JSON.parseObject("{\"roomId\":47}"));
        RoomMembersJobsTest.onPhoneOf(2003, "/app/chatRoom/gameTeam/1/createTeam",
                JSON.parseObject("{\"roomId\":47,\"gameName\":\"和平精英\",\"teamName\":\"Night Owls\"}"));
        // Each phone is an account signed in plus a fresh activity; the buyer's controller is
        // never destroyed, so it is still in the room when the order ends.
        signIn(30001, "晴天小树");
        ActivityController<ChatRoomOrderActivity> buyer = open();
        Finger.tap(buyer.get().findViewById(R.id.lay_applyseat));
        tapText(dialogView(), "点单");
        // The count beside the queue button reading 1 confirms the order request took effect
        // before the next phone signs in.
        await(() -> "1".contentEquals(((TextView) buyer.get().findViewById(R.id.tv_on_wheat)).getText()));

        signIn(20005, "Sorrel");
        // the main screen's user detail marks a companion's account
        UserSettings.getInstance().setUsertype(20);
        // Set before the companion's room opens, so its queue dialog offers 试音.
        ActivityController<ChatRoomOrderActivity> companion = open();
        Finger.tap(companion.get().findViewById(R.id.lay_applyseat));
        tapText(dialogView(), "试音");
        await(() -> "1".contentEquals(((TextView) companion.get().findViewById(R.id.tv_on_wheat)).getText()));
        // The companion's phone is closed once queued; its place in the audition list is what the
        // host seats later.
        companion.pause().stop().destroy();

        signIn(20002, "Mira");
        ActivityController<ChatRoomOrderActivity> host = open();
        // lay_order_wheat opens the list of waiting buyers, and inRow finds the up_wheat button on
        // the buyer's row.
        Finger.tap(host.get().findViewById(R.id.lay_order_wheat));
        View bosses = dialogView();
        await(() -> findText(bosses, "晴天小树") != null);
        Finger.tap(RoomSeatJobsTest.inRow(bosses, "晴天小树", R.id.up_wheat));
        await(() -> findText(host.get().findViewById(R.id.lay_wheat_boss), "晴天小树") != null);
        await(() -> findText(host.get().findViewById(R.id.messageListViewBottom), "晴天小树 上了老板麦") != null);
        // icon_order_send opens the dispatch dialog; btn_push is awaited on the latest dialog,
        // then tapped to start the order, after which order_status shows.
        Finger.tap(host.get().findViewById(R.id.icon_order_send));
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_push) != null);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_push));
        await(() -> host.get().findViewById(R.id.order_status).isShown());
        // No region's visible box may overlap the order status box. Rect.intersects uses strict
        // comparisons, so boxes that only share an edge pass.
        for (int id : new int[]{R.id.messageListViewBottom, R.id.guest_list, R.id.lay_order_push_info, R.id.lay_shortcut}) {
            assertFalse(Rect.intersects(shown(host.get().findViewById(id)), shown(host.get().findViewById(R.id.order_status))));
        }
        View drop = host.get().findViewById(R.id.order_push_drop);
        // A visible height equal to the full height means the drop button is not clipped by its
        // parent or the screen edge.
        assertEquals(drop.getHeight(), shown(drop).height());
        assertTrue(host.get().findViewById(R.id.img_szcyc).isShown());
        // With the activity switch set in @Before, the fleet icon must show and lie clear of the
        // drop button.
        assertFalse(Rect.intersects(shown(drop), shown(host.get().findViewById(R.id.img_szcyc))));
        // the fleet bar above the order's row: Mira folds it, opens it again by 车队 and boards a fleet's seat;
        // 取消派单 asks before it drops the order
        View seat = host.get().findViewById(R.id.lay_user2);
        // Folding hides the fleet seat; icon_fleet_pic brings the bar back before the seat is
        // tapped, and the host's name on it confirms the boarding.
        Finger.tap(host.get().findViewById(R.id.icon_fleet_close));
        assertFalse(seat.isShown());
        Finger.tap(host.get().findViewById(R.id.icon_fleet_pic));
        Finger.tap(seat);
        await(() -> findText(seat, "Mira") != null);
        // Tapping drop only asks; tv_cancel leaves the order running so it can still be staffed
        // and ended.
        Finger.tap(drop);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && findText(ask.getWindow().getDecorView(), "是否确定弃单") != null);
        Finger.tap(ask.findViewById(R.id.tv_cancel));

        // The companion is taken from the audition list into the grid's index 0.
        seatFromQueue(host.get(), "试音列表", "Sorrel", 0);
        // the first seat of the grid, labelled 1号位, is the one the room's line names
        await(() -> findText(host.get().findViewById(R.id.messageListViewBottom), "Sorrel 上了1号麦") != null);
        // The confirm's OK goes through tapOnly, which stops running the looper as soon as the
        // dialog closes, leaving the finish announcement unread on the host's phone.
        Finger.tap(host.get().findViewById(R.id.order_push_end));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tapOnly(confirm.findViewById(R.id.tv_ok), () -> !confirm.isShowing());
        // what the server announces on the end is on its way to every phone in the room: Mira's phone is put
        // away, and the buyer's, still in the room, reads it
        answered("/app/chatRoom/dispatchOrder/1/finish");
        // The finish request is awaited by polling the server record alone, then the host's
        // activity is destroyed before the buyer signs in, so only the buyer's phone is left to
        // read what was announced.
        host.pause().stop().destroy();
        signIn(30001, "晴天小树");
        // The rating dialog is told apart by its opinion view, not only by being the latest
        // dialog.
        await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.opinion) != null);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.opinion));
        // AtomicReference holds the match because the lambda can capture only effectively final
        // locals. getNextStartedActivity takes each intent off the queue, so other started
        // activities are passed over for good.
        AtomicReference<Intent> feedback = new AtomicReference<>();
        waitUntil(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && OrderFeedBackActivity.class.getName().equals(started.getComponent().getClassName())) {
                feedback.set(started);
            }
            return feedback.get() != null;
        });
        // The feedback screen must carry the id the finish request posted; a missing extra reads
        // the default 0 and fails.
        assertEquals(server.posted("/app/chatRoom/dispatchOrder/1/finish").get(0).getLongValue("id"), feedback.get().getLongExtra("orderId", 0));
    }

    // the fleet switch on, a guest in Duo Dispatch folds the fleet bar, opens it again by 车队 and boards a
    // fleet's seat; the host seats two companions by 一键上麦: the message list's first line shows whole below
    // their seats' number badges and names
    @Test
    public void guestReachesTheFleetBarAndReadsTheFirstLineBelowTheSeats() throws Exception {
        AppSettings.getInstance().setGameTeamSwitch(1);
        JSONObject room = JSON.parseObject("{\"roomId\":47}");
        RoomMembersJobsTest.onPhoneOf(20002, "/app/chatRoom/gameTeam/1/teamOn", room);
        RoomMembersJobsTest.onPhoneOf(2003, "/app/chatRoom/gameTeam/1/createTeam",
                JSON.parseObject("{\"roomId\":47,\"gameName\":\"和平精英\",\"teamName\":\"Night Owls\"}"));
        // Here the buyer's phone stays the only one opened; every other account acts through
        // onPhoneOf.
        signIn(30001, "晴天小树");
        ChatRoomOrderActivity guest = open().get();
        View seat = guest.findViewById(R.id.lay_user2);
        // The seat is awaited shown and labelled 点击上车, so the fold and reopen below act on a
        // filled bar.
        await(() -> seat.isShown() && findText(seat, "点击上车") != null);
        Finger.tap(guest.findViewById(R.id.icon_fleet_close));
        Finger.tap(guest.findViewById(R.id.icon_fleet_pic));
        Finger.tap(seat);
        await(() -> findText(seat, "晴天小树") != null);

        // Two accounts apply for guest seats and the host seats them at once with oneKeyUp, all
        // from other accounts, so this phone only watches.
        RoomMembersJobsTest.onPhoneOf(20005, "/app/chatRoom/seat/1/applyGuestSeat", room);
        RoomMembersJobsTest.onPhoneOf(2003, "/app/chatRoom/seat/1/applyGuestSeat", room);
        RoomMembersJobsTest.onPhoneOf(20002, "/app/chatRoom/seat/1/oneKeyUp", JSON.parseObject("{\"roomId\":47,\"seatType\":20}"));
        ViewGroup seats = guest.findViewById(R.id.guest_list);
        await(() -> findText(seats, "Sorrel") != null && findText(seats, "Guest Leo") != null);
        // The message list's first child is its first laid-out line; its text body is the view
        // measured.
        View first = ((ViewGroup) guest.findViewById(R.id.messageListViewBottom)).getChildAt(0)
                .findViewById(R.id.nim_message_item_text_body);
        int[] line = new int[2];
        first.getLocationInWindow(line);
        // The line's visible height equals its height, so it is whole and not cut off by the list.
        assertEquals(first.getHeight(), shown(first).height());
        // Every seat's number badge and name must be hidden or end at or above the line's top, in
        // window y, which grows downward. Example: a name at y 300 with height 20 ends at 320, so
        // it passes against a line at 320 and fails against one at 310.
        for (int i = 0; i < seats.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_number, R.id.name}) {
                View label = seats.getChildAt(i).findViewById(id);
                int[] at = new int[2];
                label.getLocationInWindow(at);
                assertTrue(!label.isShown() || at[1] + label.getHeight() <= line[1]);
            }
        }
    }

    /** Duo Dispatch opened as the room list opens it, on a phone that holds no place in its queues yet. */
    private ActivityController<ChatRoomOrderActivity> open() throws Exception {
        // Cleared here as well as in @Before, since one test opens several phones in turn and each
        // must start with no place in a queue.
        ChatRoomManager.getInstance().setApplySeat(null);
        // The room info carries fixed ids, so every phone opened this way enters the same room 47.
        ChatRoomInfo info = new ChatRoomInfo();
        info.roomId = 47;
        info.roomName = "Duo Dispatch";
        info.roomType = 6;
        info.yxRoomId = 9047L;
        info.zegoRoomId = "zego-47";
        info.roomNum = 1047;
        ChatRoom room = new ChatRoom();
        room.chatRoomInfo = info;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomOrderActivity.class).putExtra("chatRoom", (Parcelable) room);
        // Counts the syncs so far, so the wait below needs a new one from this phone, not one an
        // earlier phone made.
        int synced = server.posted("/app/chatRoom/info/1/syncInfo").size();
        // setup() takes the activity through create, start and resume; visible() attaches its
        // window so layout and visibility checks can work.
        ActivityController<ChatRoomOrderActivity> controller = Robolectric.buildActivity(ChatRoomOrderActivity.class, intent).setup().visible();
        // The online count beginning 在线： shows the room's data has been applied before guides are
        // passed.
        await(() -> server.posted("/app/chatRoom/info/1/syncInfo").size() > synced
                && ((TextView) controller.get().findViewById(com.briladex.play.chatroom.R.id.online_member)).getText().toString().startsWith("在线："));
        passGuides(controller.get());
        return controller;
    }

    /**
     * Returns the visible part of the view in window coordinates; the boolean getGlobalVisibleRect
     * returns is ignored.
     */
    private static Rect shown(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    /**
     * Taps as Finger does, but runs the app's main looper only until the tap is handled, so that what the
     * server announces after it waits there to be read.
     */
    private static void tapOnly(View view, Callable<Boolean> handled) throws Exception {
        // Down and up go to the root view at the view's point, 50 ms apart, like a short finger
        // tap.
        PointF at = Finger.at(view);
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        // Runs one queued main-looper task at a time until handled holds. An idle looper before
        // that means the tap can never be handled, so the method fails at once instead of
        // spinning.
        while (!handled.call()) {
            assertTrue("the tap was not handled", !shadowOf(Looper.getMainLooper()).isIdle());
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Waits for the server's answer to the path without running the app's main looper. */
    private void answered(String path) throws InterruptedException {
        // Polls every 10 ms for up to 30 s; at the deadline it returns without failing, and the
        // next step's own wait decides.
        long end = System.currentTimeMillis() + 30000;
        while (server.posted(path).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }
}
