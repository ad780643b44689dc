package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.testing.Finger;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dispatch orders in an order room. */
@RunWith(RobolectricTestRunner.class)
public class RoomOrderJobsTest extends RoomTest {

    // In an order room the host posts a demand: skill (first preselected), gender and text go
    // out as a dispatch order, the room shows the running order with its timer and banner, and a
    // second post is refused while it runs.
    @Test
    public void hostDispatchesOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomOrderActivity.class)
                .putExtra("chatRoom", (Parcelable) room(6));
        ChatRoomOrderActivity activity = Robolectric.buildActivity(ChatRoomOrderActivity.class, intent).setup().get();
        waitUntil(() -> !server.posted("/app/chatRoom/1/ready").isEmpty());

        activity.findViewById(com.briladex.play.chatroom.R.id.icon_order_send).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.briladex.play.R.id.btn_push) != null);
        Dialog push = ShadowDialog.getLatestDialog();
        push.findViewById(com.briladex.play.R.id.gender_girl).performClick();
        ((EditText) push.findViewById(com.briladex.play.R.id.sub_request_content)).setText("need a support main");
        push.findViewById(com.briladex.play.R.id.btn_push).performClick();
        waitUntil(() -> !push.isShowing());
        JSONObject order = server.posted("/app/chatRoom/dispatchOrder/1/release").get(0);
        assertEquals(ROOM_ID, order.getLongValue("roomId"));
        assertEquals(3, order.getIntValue("skillId"));
        assertEquals(2, order.getIntValue("gender"));
        assertEquals("need a support main", order.getString("demand"));
        assertEquals(View.VISIBLE, activity.findViewById(com.briladex.play.chatroom.R.id.order_status).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(com.briladex.play.R.id.time_count).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(com.briladex.play.R.id.lay_order_info).getVisibility());

        activity.findViewById(com.briladex.play.chatroom.R.id.icon_order_send).performClick();
        assertEquals("当前已经在派单状态", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/app/common/1/skills").size() == 1);
    }

    // A member taps 派单说明 in a room whose sync carries no order: nothing opens and the room stays
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void orderNoteWithoutOrderStaysQuiet() throws Exception {
        ChatRoomOrderActivity activity = enter(ChatRoomOrderActivity.class, 6);
        passGuides(activity);
        Finger.tap(activity.findViewById(com.briladex.play.R.id.lay_order_push_info));
        assertFalse(activity.isFinishing());
    }

    /** The room's order running, as the server announces it to the room: its start and the server's time. */
    static final String RUNNING = "{\"type\":10022902,\"roomId\":501,\"data\":{\"roomId\":501,\"state\":1,\"beginTime\":%d,\"currTime\":%d}}";

    // The room hears its order running: a member sees the order and its timer, counting from the order's start
    @Test
    public void memberSeesRunningOrder() throws Exception {
        ChatRoomOrderActivity activity = enter(ChatRoomOrderActivity.class, 6);
        long now = System.currentTimeMillis();
        command(String.format(RUNNING, now - 65000, now));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(com.briladex.play.R.id.time_count).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(com.briladex.play.R.id.lay_order_info).getVisibility());
        assertEquals("计时：01：05", ((TextView) activity.findViewById(com.briladex.play.R.id.time_count_text)).getText().toString());
    }

    // The room hears the host's order running before her push's answer comes back: the timer ticks once a second
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void timerTicksOnceASecond() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomOrderActivity host = enter(ChatRoomOrderActivity.class, 6);
        passGuides(host);
        Finger.tap(host.findViewById(com.briladex.play.chatroom.R.id.icon_order_send));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.briladex.play.R.id.btn_push) != null);
        Dialog push = ShadowDialog.getLatestDialog();
        long now = System.currentTimeMillis();
        command(String.format(RUNNING, now, now));
        Finger.tap(push.findViewById(com.briladex.play.R.id.btn_push));
        await(() -> !push.isShowing());
        AtomicInteger ticks = ticks(host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertTrue(ticks.get() + " ticks", ticks.get() <= 5);
    }

    // A member in a room whose order runs leaves it: its timer stops with the screen
    @Test
    public void timerStopsWhenMemberLeaves() throws Exception {
        RoomMembersJobsTest.onPhoneOf(2002, "/app/chatRoom/dispatchOrder/1/release",
                JSON.parseObject("{\"roomId\":501,\"skillId\":3,\"gender\":0,\"demand\":\"duo\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomOrderActivity.class)
                .putExtra("chatRoom", (Parcelable) room(6));
        ActivityController<ChatRoomOrderActivity> member = Robolectric.buildActivity(ChatRoomOrderActivity.class, intent).setup();
        waitUntil(() -> member.get().findViewById(com.briladex.play.R.id.lay_order_info).getVisibility() == View.VISIBLE);
        member.pause().stop().destroy();
        AtomicInteger ticks = ticks(member.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ticks.get());
    }

    /** Counts the times the order timer's text is written. */
    private static AtomicInteger ticks(ChatRoomOrderActivity activity) {
        AtomicInteger ticks = new AtomicInteger();
        ((TextView) activity.findViewById(com.briladex.play.R.id.time_count_text)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                ticks.incrementAndGet();
            }
        });
        return ticks;
    }
}
