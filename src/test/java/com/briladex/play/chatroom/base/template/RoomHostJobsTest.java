package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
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

    // D18 + D22: My room made a blind-date room; its host switches the mode on and steps from the start to choosing
    @Test
    public void myRoomAsBlindDateRoomRunsItsSteps() throws Exception {
        ChatRoomBlindDateActivity room = hostMyRoomAs("相亲", ChatRoomBlindDateActivity.class);
        Finger.tap(room.findViewById(com.briladex.play.chatroom.R.id.chatroom_more_text));
        View menu = dialogView();
        await(() -> findText(menu, "开启相亲") != null);
        Finger.tap(clickable(findText(menu, "开启相亲")));
        View operate = room.findViewById(R.id.lay_blinddate_state_operate);
        await(operate::isShown);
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
