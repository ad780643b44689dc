/*
 * Drives the app's screens under Robolectric to check rooms the signed-in user hosts.
 * MyRoomActivity gives the room a type, shelves it and joins it, and the template activity the app
 * launches is then built from that launched intent. hostMyRoomAs is the shared entry path,
 * hostBlindDate extends it by switching the mode on, and open re-enters a blind-date room for
 * whichever user signIn last set. Assertions read both the room's syncInfo and the requests
 * recorded by the shared test server, so every step awaits those posts or that state before acting
 * on them.
 */
package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.activity.backpack.BackpackActivity;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.myroom.MyRoomActivity;
import com.briladex.play.common.view.UserHeadView;
import com.briladex.play.testing.Finger;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Rooms a user hosts: My room turned into a blind-date or an FM room, and the host runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomHostJobsTest extends RoomTest {

    /** My room given the type, put on the shelf and entered: the room's screen, as the app opens it. */
    private <T extends ChatRoomActivity> T hostMyRoomAs(String type, Class<T> screen) throws Exception {
        // Granted up front so that the room launched from this same application runs its setup
        // with the recording permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRoomActivity.class).putExtra("roomId", 42L);
        MyRoomActivity myRoom = Robolectric.buildActivity(MyRoomActivity.class, intent).setup().get();
        // The type list fills in after setup, so the tap waits until a view carrying the requested
        // label exists under room_type.
        await(() -> myRoom.findViewById(R.id.room_type) != null && findText(myRoom.findViewById(R.id.room_type), type) != null);
        Finger.tap(findText(myRoom.findViewById(R.id.room_type), type));
        Finger.tap(myRoom.findViewById(R.id.room_shelf));
        // Shelving asks for confirmation in a dialog, and tv_ok of the latest dialog accepts it
        // before join_room shows.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        await(() -> myRoom.findViewById(R.id.join_room).isShown());
        Finger.tap(myRoom.findViewById(R.id.join_room));
        // Joining only records a started intent here, so the test polls it and passes over any
        // whose class lies outside the template package, keeping the last polled one in started.
        AtomicReference<Intent> started = new AtomicReference<>();
        waitUntil(() -> {
            started.set(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            return started.get() != null && started.get().getComponent() != null
                    && started.get().getComponent().getClassName().contains(".chatroom.base.template.");
        });
        // Checks that the chosen type picks the expected screen, e.g. "FM" must launch
        // ChatRoomFMActivity.
        assertEquals(screen.getName(), started.get().getComponent().getClassName());
        // Built from the intent the app itself started, so the extras MyRoomActivity put on it
        // carry into the room.
        T room = Robolectric.buildActivity(screen, started.get()).setup().get();
        // Both the ready and syncInfo posts must have reached the server and syncInfo must be
        // filled, because callers read room.syncInfo straight away.
        await(() -> !server.posted("/app/chatRoom/1/ready").isEmpty() && !server.posted("/app/chatRoom/info/1/syncInfo").isEmpty()
                && room.syncInfo != null);
        passGuides(room);
        return room;
    }

    /** My room hosted as a blind-date room, its host switching the mode on from the room's menu. */
    private ChatRoomBlindDateActivity hostBlindDate() throws Exception {
        ChatRoomBlindDateActivity room = hostMyRoomAs("相亲", ChatRoomBlindDateActivity.class);
        // The menu id comes from the com.briladex.play.chatroom R class, not the app's R.
        Finger.tap(room.findViewById(com.briladex.play.chatroom.R.id.chatroom_more_text));
        tapText(dialogView(), "开启相亲");
        // Returns only once the operate bar shows, which callers take as the mode being on.
        await(room.findViewById(R.id.lay_blinddate_state_operate)::isShown);
        return room;
    }

    // My room made a blind-date room; its host switches the mode on and steps from the start to choosing
    @Test
    public void myRoomAsBlindDateRoomRunsItsSteps() throws Exception {
        ChatRoomBlindDateActivity room = hostBlindDate();
        View bottom = room.findViewById(R.id.iv_blinddate_operate_bottom);
        View top = room.findViewById(R.id.iv_blinddate_operate_top);
        Finger.tap(bottom);
        // The first tap on the bottom button moves state to 1.
        await(() -> room.syncInfo.blindDate.state == 1);
        // ready: the same button now moves on to the heart-beat choosing, where the step back shows
        Finger.tap(bottom);
        await(top::isShown);
        // Two taps must give exactly one start post and one next post, so each step is sent once.
        assertEquals(2, room.syncInfo.blindDate.state);
        assertEquals(1, server.posted("/app/chatRoom/blindDate/1/start").size());
        assertEquals(1, server.posted("/app/chatRoom/blindDate/1/next").size());
    }

    // A guest applies and the host seats them on the women's side from the queue (连麦列表), and an online
    // user on the men's side (在线列表); while choosing, the guest picks a man
    @Test
    public void blindDateHostSeatsBothSidesAndAGuestChooses() throws Exception {
        // Only the intent is kept; each user then builds a fresh room from it after signIn changes
        // who is signed in.
        Intent blindDate = hostBlindDate().getIntent();
        signIn(30001, "晴天小树");
        ActivityController<ChatRoomBlindDateActivity> guest = open(blindDate);
        Finger.tap(guest.get().findViewById(R.id.lay_applyseat));
        tapText(dialogView(), "申请上麦");
        await(guest.get().findViewById(R.id.tv_on_wheat)::isShown);
        // The guest's screen is destroyed before the user switches, so it no longer runs when the
        // host's screen is built.
        guest.pause().stop().destroy();

        signIn(1001L, "Tester");
        ChatRoomBlindDateActivity host = open(blindDate).get();
        JSONObject entered = new JSONObject();
        entered.put("roomId", 42);
        // Uid 2004 enters the same room from another phone, which gives the online list someone to
        // seat; the guest's choice must later name this uid.
        RoomMembersJobsTest.onPhoneOf(2004, "/app/chatRoom/1/joinRoom", entered);
        // The last argument differs by side: 1 for the queued guest and 0 for the online user, and
        // seat 0 is the one the choice later posts.
        seatFromQueue(host, "连麦列表", "晴天小树", 1);
        seatFromQueue(host, "在线列表", "Nora Quill", 0);
        Finger.tap(host.findViewById(R.id.iv_blinddate_operate_bottom));
        await(() -> host.syncInfo.blindDate.state == 1);
        Finger.tap(host.findViewById(R.id.iv_blinddate_operate_bottom));
        await(() -> host.syncInfo.blindDate.state == 2);

        signIn(30001, "晴天小树");
        ChatRoomBlindDateActivity chooser = open(blindDate).get();
        // Position 0 of guest_list is the seat filled from the online list, so this tap picks uid
        // 2004.
        Finger.tap(((RecyclerView) chooser.findViewById(R.id.guest_list)).findViewHolderForAdapterPosition(0).itemView);
        await(() -> !chooser.syncInfo.blindDate.result.isEmpty());
        assertEquals(2004, chooser.syncInfo.blindDate.result.get(0).selectUid);
        // The choice is posted with its seat index as a string, "0" for that first seat.
        assertEquals("0", server.posted("/app/chatRoom/blindDate/1/choose").get(0).getString("seatIndex"));
        // the seat chosen shows as chosen on the men's side, the side the choice was checked against
        await(() -> ((RecyclerView) chooser.findViewById(R.id.guest_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_top_select).isShown());
    }

    // two rooms' online lists, each opened by its host: My room's has its host, who entered it, and not the Evening
    // Lounge's listeners; the Evening Lounge's has its own, and not My room's host
    @Test
    public void eachRoomListsItsOwnOnlineUsers() throws Exception {
        ChatRoomActivity mine = hostMyRoomAs("电台", ChatRoomActivity.class);
        Finger.tap(mine.findViewById(com.briladex.play.chatroom.R.id.lay_name));
        View mineList = dialogView();
        await(() -> findText(mineList, "Tester") != null);
        // The absence is checked only after the host's own row has appeared, so the list has
        // already loaded.
        assertNull(findText(mineList, "Guest Leo"));
        // The host leaves before another user signs in and enters a different room.
        mine.leaveRoom();

        signIn(2002L, "Host Mia");
        // enter opens the base class's room, not My room, so its list must hold its own listener
        // and not My room's host.
        ChatRoomActivity lounge = enter(ChatRoomActivity.class);
        passGuides(lounge);
        Finger.tap(lounge.findViewById(com.briladex.play.chatroom.R.id.lay_name));
        View loungeList = dialogView();
        await(() -> findText(loungeList, "Guest Leo") != null);
        assertNull(findText(loungeList, "Tester"));
    }

    // My room's owner, back in it after putting a frame on in his backpack: his host seat and his online row wear it
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myRoomsOwnerWearsHisFrameThere() throws Exception {
        // The avatar points at the test server, so head and frame images load from stored paths.
        UserSettings.getInstance().setAvatarUrl(server.storeAddress() + "/u/1001.png"); // as his sign-in keeps it
        ChatRoomActivity mine = hostMyRoomAs("电台", ChatRoomActivity.class);
        // Leaving before the backpack is opened means re-entering rebuilds the room, which reads
        // the frame afresh.
        mine.leaveRoom();
        View backpack = Robolectric.buildActivity(BackpackActivity.class).setup().get().getWindow().getDecorView();
        await(() -> findText(backpack, "Gold Ring") != null);
        Finger.tap(findText(backpack, "Gold Ring"));
        Finger.tap(backpack.findViewById(R.id.btn_save));
        // The useProp post is the request that puts the frame on, and it must be sent before the
        // room is built again.
        waitUntil(() -> !server.posted("/app/disguised/1/useProp").isEmpty());
        // Reopened with the first room's intent, so this is the same room.
        ChatRoomActivity again = Robolectric.buildActivity(ChatRoomActivity.class, mine.getIntent()).setup().get();
        // The host seat's frame must show the stored image of the chosen prop.
        await(() -> showsStored(again.findViewById(R.id.lay_wheat_host).findViewById(R.id.user_head_frame), "/frame/401.png"));
        Finger.tap(again.findViewById(com.briladex.play.chatroom.R.id.lay_name));
        View list = dialogView();
        // Picks the UserHeadView whose parent also holds the owner's name, since a list row
        // carries no id for a given user.
        await(() -> showsStored(find(list, head -> head instanceof UserHeadView && findText((View) head.getParent(), "Tester") != null)
                .findViewById(R.id.user_head_frame), "/frame/401.png"));
    }

    /** The blind-date room entered on the phone of the user signed in. */
    private static ActivityController<ChatRoomBlindDateActivity> open(Intent intent) throws Exception {
        ActivityController<ChatRoomBlindDateActivity> room = Robolectric.buildActivity(ChatRoomBlindDateActivity.class, intent).setup();
        // Also waits for blindDate, because callers read syncInfo.blindDate right after.
        await(() -> room.get().syncInfo != null && room.get().syncInfo.blindDate != null);
        passGuides(room.get());
        return room;
    }

    // My room made an FM room; its host picks a topic and the room shows the topic card
    @Test
    public void myRoomAsFmRoomSetsATopic() throws Exception {
        ChatRoomFMActivity room = hostMyRoomAs("FM", ChatRoomFMActivity.class);
        Finger.tap(room.findViewById(com.briladex.play.chatroom.R.id.chatroom_more_text));
        tapText(dialogView(), "话题");
        View sheet = dialogView();
        tapText(sheet, "# Music");
        // the second tab's page slides in as the screen draws it
        await(() -> { sheet.draw(new android.graphics.Canvas()); return sheet.findViewById(R.id.view_pager).getScrollX() == 720; });
        tapText(sheet, "The song you have on repeat");
        View card = room.findViewById(R.id.v_chatroom_topic);
        await(card::isShown);
        assertEquals("The song you have on repeat", ((TextView) card.findViewById(R.id.tv_topic_content)).getText().toString());
        // The card names who set the topic, with the signed-in user's name placed before the fixed
        // suffix.
        assertEquals("Tester发起的话题", ((TextView) card.findViewById(R.id.tv_user_name)).getText().toString());
    }
}
