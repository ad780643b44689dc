package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeReceiveView;
import com.briladex.play.chatroom.base.view.giftfree.GiftFreeTimer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the room seats (area D): co-hosts, the seat queue of emotion rooms, the free timed gift. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomSeatJobsTest extends RoomTest {

    @Before
    public void seats() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BaseChatroomActivity.sessionCount = 0;
        ChatRoomManager.getInstance().setApplySeat(null);
        GiftFreeTimer.getInstance().reset();
    }

    /** The view with the id in the list row that shows the text. */
    static View inRow(View list, String text, int id) {
        View view = findText(list, text);
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // D6: with the host seat empty, the owner's tap lists the members and the one picked becomes host; a user of
    // identity 4 takes the host seat himself
    @Test
    public void emptyHostSeatIsFilledByHostUp() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class);
        BaseChatroomActivity.sessionCount = 1;
        View hostSeat = activity.findViewById(com.briladex.play.chatroom.R.id.lay_wheat_host);
        command("{\"type\":10022202,\"roomId\":501,\"data\":{\"uid\":2002,\"nickname\":\"Host Mia\"}}");
        await(() -> findText(hostSeat, "Host Mia") == null);

        hostSeat.performClick();
        await(() -> !server.posted("/app/chatRoom/info/1/member").isEmpty());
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

        command("{\"type\":10022202,\"roomId\":501,\"data\":{\"uid\":2002,\"nickname\":\"Host Mia\"}}");
        await(() -> findText(hostSeat, "Host Mia") == null);
        BaseChatroomActivity.sessionCount = 4;
        hostSeat.performClick();
        waitUntil(() -> server.posted("/app/chatRoom/1/hostUp").size() == 2);
        JSONObject up = server.posted("/app/chatRoom/1/hostUp").get(1);
        assertEquals("501", up.getString("roomId"));
        assertEquals("1001", up.getString("uid"));
    }

    // D7: a listener applies for a seat, sees the queue position, then leaves the queue
    @Test
    public void listenerQueuesForSeatAndCancels() throws Exception {
        ChatRoomEmotionActivity activity = enter(ChatRoomEmotionActivity.class);
        View apply = activity.findViewById(R.id.lay_applyseat);
        TextView position = activity.findViewById(R.id.tv_on_wheat);
        assertEquals(View.VISIBLE, apply.getVisibility());
        apply.performClick();
        tapInDialog("申请上麦");
        waitUntil(() -> !server.posted("/app/chatRoom/seat/1/applySeat").isEmpty());
        assertEquals("501", server.posted("/app/chatRoom/seat/1/applySeat").get(0).getString("roomId"));
        await(() -> "2".equals(position.getText().toString()));
        assertEquals(View.VISIBLE, position.getVisibility());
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
        waitUntil(() -> !queueDialog.isShowing());
        assertEquals(View.GONE, position.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_room_applyseat).getVisibility());
    }

    // D7: the host opens the seat queue, picks a queued user and seats them on an empty seat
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
        TextView upWheat = (TextView) inRow(queue, "Nora Quill", R.id.up_wheat);
        assertEquals("抱上麦", upWheat.getText().toString());
        upWheat.performClick();
        assertFalse(queueDialog.isShowing());

        tapSeat(activity, 0);
        waitUntil(() -> !server.posted("/app/chatRoom/seat/1/seatUp").isEmpty());
        JSONObject up = server.posted("/app/chatRoom/seat/1/seatUp").get(0);
        assertEquals("501", up.getString("roomId"));
        assertEquals("2004", up.getString("uid"));
        assertEquals("1", up.getString("seatIndex"));
        // the room hears of the seat taken, and the user shows on it
        await(() -> findText(laidOut(activity.findViewById(com.briladex.play.chatroom.R.id.guest_list)), "Nora Quill") != null);
    }

    // D10: the free gift counts down in the gift panel; it can't be sent before, and is sent after
    @Test
    public void freeTimedGiftIsSentAfterCountdown() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class);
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
        pressUntil(send, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请再等等哟~", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/chatRoom/gift/1/giving").isEmpty());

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
}
