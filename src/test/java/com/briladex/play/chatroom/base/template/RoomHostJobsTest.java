package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.myroom.MyRoomActivity;
import com.briladex.play.testing.Finger;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Rooms a user hosts (D18, D22, D23): My room turned into a blind-date or an FM room, and the host runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomHostJobsTest extends RoomTest {

    /** My room given the type, put on the shelf and entered: the room's screen, as the app opens it. */
    private <T extends ChatRoomActivity> T hostMyRoomAs(String type, Class<T> screen) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRoomActivity.class).putExtra("roomId", 42L);
        MyRoomActivity myRoom = Robolectric.buildActivity(MyRoomActivity.class, intent).setup().get();
        await(() -> myRoom.findViewById(R.id.room_type) != null && findText(myRoom.findViewById(R.id.room_type), type) != null);
        Finger.tap(findText(myRoom.findViewById(R.id.room_type), type));
        Finger.tap(myRoom.findViewById(R.id.room_shelf));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        await(() -> myRoom.findViewById(R.id.join_room).isShown());
        Finger.tap(myRoom.findViewById(R.id.join_room));
        AtomicReference<Intent> started = new AtomicReference<>();
        waitUntil(() -> {
            started.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return started.get() != null && started.get().getComponent() != null
                    && started.get().getComponent().getClassName().contains(".chatroom.base.template.");
        });
        assertEquals(screen.getName(), started.get().getComponent().getClassName());
        T room = Robolectric.buildActivity(screen, started.get()).setup().get();
        await(() -> !server.posted("/app/chatRoom/1/ready").isEmpty() && !server.posted("/app/chatRoom/info/1/syncInfo").isEmpty()
                && room.syncInfo != null);
        passGuides(room);
        return room;
    }

    /** My room hosted as a blind-date room, its host switching the mode on from the room's menu. */
    private ChatRoomBlindDateActivity hostBlindDate() throws Exception {
        ChatRoomBlindDateActivity room = hostMyRoomAs("相亲", ChatRoomBlindDateActivity.class);
        Finger.tap(room.findViewById(com.briladex.play.chatroom.R.id.chatroom_more_text));
        View menu = dialogView();
        await(() -> findText(menu, "开启相亲") != null);
        Finger.tap(clickable(findText(menu, "开启相亲")));
        await(room.findViewById(R.id.lay_blinddate_state_operate)::isShown);
        return room;
    }

    // D18 + D22: My room made a blind-date room; its host switches the mode on and steps from the start to choosing
    @Test
    public void myRoomAsBlindDateRoomRunsItsSteps() throws Exception {
        ChatRoomBlindDateActivity room = hostBlindDate();
        View bottom = room.findViewById(R.id.iv_blinddate_operate_bottom);
        View top = room.findViewById(R.id.iv_blinddate_operate_top);
        Finger.tap(bottom);
        await(() -> room.syncInfo.blindDate.state == 1);
        // ready: the same button now moves on to the heart-beat choosing, where the step back shows
        Finger.tap(bottom);
        await(top::isShown);
        assertEquals(2, room.syncInfo.blindDate.state);
        assertEquals(1, server.posted("/app/chatRoom/blindDate/1/start").size());
        assertEquals(1, server.posted("/app/chatRoom/blindDate/1/next").size());
    }

    // D22: a guest applies and the host seats them on the women's side from the queue (连麦列表), and an online
    // user on the men's side (在线列表); while choosing, the guest picks a man
    @Test
    public void blindDateHostSeatsBothSidesAndAGuestChooses() throws Exception {
        Intent blindDate = hostBlindDate().getIntent();
        signIn(30001, "晴天小树");
        ActivityController<ChatRoomBlindDateActivity> guest = open(blindDate);
        Finger.tap(guest.get().findViewById(R.id.lay_applyseat));
        tapText(dialogView(), "申请上麦");
        await(guest.get().findViewById(R.id.tv_on_wheat)::isShown);
        guest.pause().stop().destroy();

        signIn(1001L, "Tester");
        ChatRoomBlindDateActivity host = open(blindDate).get();
        seatFromQueue(host, "连麦列表", "晴天小树", 1);
        seatFromQueue(host, "在线列表", "Nora Quill", 0);
        Finger.tap(host.findViewById(R.id.iv_blinddate_operate_bottom));
        await(() -> host.syncInfo.blindDate.state == 1);
        Finger.tap(host.findViewById(R.id.iv_blinddate_operate_bottom));
        await(() -> host.syncInfo.blindDate.state == 2);

        signIn(30001, "晴天小树");
        ChatRoomBlindDateActivity chooser = open(blindDate).get();
        Finger.tap(((RecyclerView) chooser.findViewById(R.id.guest_list)).findViewHolderForAdapterPosition(0).itemView);
        await(() -> !chooser.syncInfo.blindDate.result.isEmpty());
        assertEquals(2004, chooser.syncInfo.blindDate.result.get(0).selectUid);
        assertEquals("2", server.posted("/app/chatRoom/blindDate/1/choose").get(0).getString("seatIndex"));
    }

    /** The blind-date room entered on the phone of the user signed in. */
    private static ActivityController<ChatRoomBlindDateActivity> open(Intent intent) throws Exception {
        ActivityController<ChatRoomBlindDateActivity> room = Robolectric.buildActivity(ChatRoomBlindDateActivity.class, intent).setup();
        await(() -> room.get().syncInfo != null && room.get().syncInfo.blindDate != null);
        passGuides(room.get());
        return room;
    }

    private static void tapText(View root, String text) throws Exception {
        await(() -> findText(root, text) != null);
        Finger.tap(clickable(findText(root, text)));
    }

    /** The 抱上麦 of the row showing the text, when it shows whole on the screen. */
    private static View upWheatOnScreen(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View row = root;
            while (row.findViewById(R.id.up_wheat) == null) {
                row = (View) row.getParent();
            }
            View up = row.findViewById(R.id.up_wheat);
            int[] at = new int[2];
            up.getLocationOnScreen(at);
            return up.isShown() && at[0] >= 0 && at[0] + up.getWidth() <= up.getRootView().getWidth() ? up : null;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = upWheatOnScreen(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The host's 排麦: the user's 抱上麦 on the list's page, then the empty seat at the position. */
    private static void seatFromQueue(ChatRoomBlindDateActivity host, String page, String name, int position) throws Exception {
        Finger.tap(host.findViewById(R.id.lay_order_wheat));
        View queue = dialogView();
        tapText(queue, page);
        // the pager slides to the page, frame by frame as the screen draws it, and stops there
        ViewPager pager = RoomSeatJobsTest.find(queue, ViewPager.class);
        Bitmap frame = Bitmap.createBitmap(queue.getWidth(), queue.getHeight(), Bitmap.Config.ARGB_8888);
        AtomicReference<View> up = new AtomicReference<>();
        await(() -> {
            queue.draw(new Canvas(frame));
            up.set(upWheatOnScreen(queue, name));
            return up.get() != null && pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
        Finger.tap(up.get());
        RecyclerView seats = host.findViewById(R.id.guest_list);
        Finger.tap(seats.findViewHolderForAdapterPosition(position).itemView);
        await(() -> findText(laidOut(seats), name) != null);
    }

    // D18 + D23: My room made an FM room; its host picks a topic and the room shows the topic card
    @Test
    public void myRoomAsFmRoomSetsATopic() throws Exception {
        ChatRoomFMActivity room = hostMyRoomAs("FM", ChatRoomFMActivity.class);
        Finger.tap(room.findViewById(com.briladex.play.chatroom.R.id.chatroom_more_text));
        View menu = dialogView();
        await(() -> findText(menu, "话题") != null);
        Finger.tap(clickable(findText(menu, "话题")));
        View sheet = dialogView();
        await(() -> findText(sheet, "If you could live anywhere, where?") != null);
        Finger.tap(clickable(findText(sheet, "If you could live anywhere, where?")));
        View card = room.findViewById(R.id.v_chatroom_topic);
        await(card::isShown);
        assertEquals("If you could live anywhere, where?", ((TextView) card.findViewById(R.id.tv_topic_content)).getText().toString());
        assertEquals("Tester发起的话题", ((TextView) card.findViewById(R.id.tv_user_name)).getText().toString());
    }
}
