/*
 * Robolectric tests that drive a voice chat room through its views and dialogs, then check both
 * the screen and the JSON bodies the app posted to the server. Each test enters a room through
 * RoomTest's enter, after signIn when it acts as the owner. It then taps views or menu entries,
 * waits for the request or the view change, and asserts on them. The private helpers at the end do
 * the shared work: started builds the screen a recorded intent asked for, openSettings reaches the
 * owner's 房间设置, edit and pick run the editors and pickers and hand their results back, and rowOf
 * finds a list row. ChatRoomManager's current room, AppSettings, UserSettings and the server's
 * record carry over from one step to the next, so the order of steps within a test matters.
 */
package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.background.BackgroundActivity;
import com.briladex.play.chatroom.blackUsers.BlackUsersActivity;
import com.briladex.play.chatroom.cover.CoverActivity;
import com.briladex.play.chatroom.myroom.MyRoomActivity;
import com.briladex.play.chatroom.roomedittext.RoomSetNameActivity;
import com.briladex.play.chatroom.roomedittext.RoomSetNoticeActivity;
import com.briladex.play.chatroom.roomedittext.RoomSetWelcomeMsgActivity;
import com.briladex.play.chatroom.roomsetting.RoomSettingActivity;
import com.briladex.play.chatroom.users.RoomUsersActivity;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;

import com.briladex.play.testing.Finger;
import com.briladex.play.ui.data.AdapterDataView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs inside a voice chat room: entering, the seats, messages and the room menus. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest extends RoomTest {

    // Join, listen and leave a room; room sync
    @Test
    public void joinSyncAndLeaveRoom() throws Exception {
        // Entering alone, before any tap, must show the room's name and post a ready request. The
        // roomId is compared as text because the body is read with getString, which gives a number
        // as a string, so String.valueOf puts the long ROOM_ID in the same form.
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        assertEquals("Evening Lounge", ((TextView) activity.findViewById(R.id.name_title)).getText().toString());
        assertEquals(String.valueOf(ROOM_ID), server.posted("/app/chatRoom/1/ready").get(0).getString("roomId"));
        // the host's seat shows the host from the sync
        assertNotNull(findText(activity.findViewById(R.id.lay_wheat_host), "Host Mia"));
        // ChatRoomManager holds the room the app is in; after leaving, the same getter must read
        // 0L.
        assertEquals(ROOM_ID, ChatRoomManager.getInstance().getRoomId());

        activity.findViewById(R.id.icon_chatroom_more).performClick();
        // Waiting for the leave entry first proves the menu dialog is drawn. Without it, the
        // assertNull below could pass only because the dialog had not appeared yet.
        await(() -> findText(dialogView(), "退出房间") != null);
        // a listener's room menu has no room settings
        assertNull(findText(dialogView(), "房间设置"));
        tapInDialog("退出房间");
        // a free gift is still counting down, so the room first asks whether to give it up
        tapInDialog("不要了，退出");
        // The leave request goes out asynchronously, so the test waits for its body before reading
        // it and before checking that the screen finishes.
        waitUntil(() -> !server.posted("/app/chatRoom/1/leaveRoom").isEmpty());
        assertEquals(String.valueOf(ROOM_ID), server.posted("/app/chatRoom/1/leaveRoom").get(0).getString("roomId"));
        assertTrue(activity.isFinishing());
        assertEquals(0L, ChatRoomManager.getInstance().getRoomId());
    }

    // Public text chat in the room: what the user types is posted; what others say shows up
    @Test
    public void sendAndReceiveRoomText() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        EditText input = activity.findViewById(R.id.editTextMessage);
        input.setText("Hi all, great show");
        activity.findViewById(R.id.buttonSendMessage).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/message/1/sendMessage").isEmpty());
        JSONObject sent = server.posted("/app/chatRoom/message/1/sendMessage").get(0);
        assertEquals(String.valueOf(ROOM_ID), sent.getString("roomId"));
        assertEquals("Hi all, great show", JSON.parseObject(sent.getString("attach")).getString("msg"));
        // An empty input after the tap shows the text was taken from the field and the field
        // cleared once the message was sent.
        assertEquals("", input.getText().toString());
        // the server passes the message on to the room, the sender too
        RecyclerView list = activity.findViewById(R.id.messageListViewBottom);
        await(() -> findText(laidOut(list), "Hi all, great show") != null);

        // A message from another member is built here rather than posted: its JSON carries the
        // text and sender uid 2003, and NimCore delivers it as if it came from the IM account
        // named in the first argument.
        JSONObject said = new JSONObject();
        said.put("msg", "Welcome, Tester!");
        said.put("uid", 2003);
        NimCore.get().receiveChatRoomMessage("yx2003",
                ChatRoomMessageBuilder.createChatRoomTextMessage("9501", said.toJSONString()));
        await(() -> findText(list, "Welcome, Tester!") != null);
    }

    // Quick phrases: the room's phrases are listed and a tap sends one
    @Test
    public void shortcutPhraseIsSent() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        View shortcuts = activity.findViewById(R.id.lay_shortcut);
        // The phrases appear only after the strip's right end is tapped. The tap then goes to the
        // view clickable() returns for the phrase text, and the phrase must come back as the
        // attach's msg.
        activity.findViewById(R.id.lay_shortcut_right).performClick();
        await(() -> findText(shortcuts, "Nice song!") != null);
        clickable(findText(shortcuts, "Nice song!")).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/message/1/sendMessage").isEmpty());
        JSONObject sent = server.posted("/app/chatRoom/message/1/sendMessage").get(0);
        assertEquals("Nice song!", JSON.parseObject(sent.getString("attach")).getString("msg"));
    }

    // Each room shows its own announcement (the notice icon) and photo wall
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachRoomShowsItsOwnNoticeAndPhotos() throws Exception {
        // Each call opens the notice and the picture wall of one room; the first room must show
        // three photos, the second two. leaveRoom in between clears the manager's current room, so
        // the second entry starts afresh.
        showsOwn(enter(ChatRoomActivity.class, 3), "Welcome to the Evening Lounge", 3);
        ChatRoomManager.getInstance().leaveRoom();
        showsOwn(enterOther(ChatRoomActivity.class, 42L, 9042L, 101), "Be kind to each other", 2);
        // Index 1 is the second photos request, the one the second room made; the first room's is
        // at index 0. So its roomId must be 42, not ROOM_ID.
        assertEquals(42L, server.posted("/app/chatRoom/info/1/photos").get(1).getLongValue("roomId"));
    }

    /**
     * Closes the notice dialog before the room menu opens, so the picture wall's RecyclerView is
     * looked up in its own dialog. The adapter is checked for null first because it may not be set
     * when the dialog first shows, and the count must equal photos exactly.
     */
    private static void showsOwn(ChatRoomActivity room, String notice, int photos) throws Exception {
        Finger.tap(room.findViewById(R.id.icon_notice));
        await(() -> findText(dialogView(), notice) != null);
        ShadowDialog.getLatestDialog().dismiss();
        RoomMenuJobsTest.openMore(room, "图片墙");
        RecyclerView strip = dialogView().findViewById(R.id.recyclerview);
        await(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == photos);
    }

    // Follow the room from the header, then unfollow it from the share sheet
    @Test
    public void followAndUnfollowRoom() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        View follow = activity.findViewById(R.id.icon_collect);
        Finger.tap(follow);
        // Following hides the header's follow icon, which is the sign the request went through;
        // the later unfollow must bring it back.
        waitUntil(() -> follow.getVisibility() == View.GONE);
        assertEquals(String.valueOf(ROOM_ID), server.posted("/app/chatRoom/attention/1/addAttention").get(0).getString("roomId"));

        activity.findViewById(R.id.icon_chatroom_more).performClick();
        tapInDialog("取消关注");
        waitUntil(() -> follow.getVisibility() == View.VISIBLE);
        // Exactly one removeAttention body; a second would mean the sheet's entry fired twice.
        assertEquals(1, server.posted("/app/chatRoom/attention/1/removeAttention").size());
    }

    // The room's owner enters as its owner: the room menu offers the room's settings
    @Test
    public void ownerOpensRoomSettings() throws Exception {
        // Signed in as uid 2002, the room's owner, so the menu has the settings entry that a
        // listener's menu lacks.
        signIn(2002L, "Host Mia");
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        activity.findViewById(R.id.icon_chatroom_more).performClick();
        tapInDialog("房间设置");
        // peekNextStartedActivity only looks at the queue, so waiting on it leaves the intent in
        // place for getNextStartedActivity to take on the next line.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(ROOM_ID, settings.getLongExtra("roomId", 0));
    }

    // The host takes an empty seat, and closes another one
    @Test
    public void hostTakesAndClosesSeats() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        // The seat tapped at position 0 is posted as seatIndex 1, and position 1 below as 2, so
        // the posted seat numbers run one above tapSeat's positions. The uid is the owner's own,
        // 2002, since she takes the seat herself.
        tapSeat(activity, 0);
        tapInDialog("上麦互动");
        waitUntil(() -> !server.posted("/app/chatRoom/seat/1/seatUp").isEmpty());
        JSONObject up = server.posted("/app/chatRoom/seat/1/seatUp").get(0);
        assertEquals(String.valueOf(ROOM_ID), up.getString("roomId"));
        assertEquals("1", up.getString("seatIndex"));
        assertEquals("2002", up.getString("uid"));

        tapSeat(activity, 1);
        tapInDialog("封闭座位");
        waitUntil(() -> !server.posted("/app/chatRoom/seat/1/closeSeat").isEmpty());
        assertEquals("2", server.posted("/app/chatRoom/seat/1/closeSeat").get(0).getString("seatIndex"));
    }

    // Send a red packet from the room's "more" menu
    @Test
    public void sendRedPacket() throws Exception {
        // The red-packet entry is switched on in AppSettings and the balance set to 1000, above
        // the 200 this packet sends.
        AppSettings.getInstance().setChatRedPackSwitch(1);
        UserSettings.getInstance().setGold(1000);
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        activity.findViewById(R.id.chatroom_more_text).performClick();
        tapInDialog("红包");
        // The sheet is read only after its config request is seen, so the latest dialog is the
        // red-packet sheet. Its fields are in the app module's R, not the chatroom module's.
        waitUntil(() -> !server.posted("/app/chat/redPacket/conf").isEmpty());
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(com.briladex.play.R.id.money_et)).setText("200");
        ((EditText) sheet.findViewById(com.briladex.play.R.id.num_et)).setText("4");
        ((EditText) sheet.findViewById(com.briladex.play.R.id.blessings_et)).setText("Happy Friday");
        sheet.findViewById(com.briladex.play.R.id.send_red_packet).performClick();
        waitUntil(() -> !server.posted("/app/chat/redPacket/sendPacket").isEmpty());
        JSONObject packet = server.posted("/app/chat/redPacket/sendPacket").get(0);
        assertEquals(String.valueOf(ROOM_ID), packet.getString("roomId"));
        // Amount and count are compared as text, because the posted body gives them back with
        // getString.
        assertEquals("200", packet.getString("totalMoney"));
        assertEquals("4", packet.getString("packetNum"));
        assertEquals("Happy Friday", packet.getString("note"));
    }

    // Pick a voice effect in the mixer
    @Test
    public void mixerChangesVoice() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        activity.findViewById(R.id.chatroom_more_text).performClick();
        tapInDialog("调音台");
        // No wait follows the effect's tap, so the choice must already be stored in AppSettings
        // when the tap returns. The float is compared within 0.001.
        tapInDialog("男变女");
        assertEquals(2, AppSettings.getInstance().getSoundModel());
        assertEquals(4.0f, AppSettings.getInstance().getSoundModelParam(), 0.001f);
    }

    // The owner closes the door in 房间设置: her room shows the closed panel and the guests leave the seats;
    // opened again, the panel goes, and 房间设置 opened anew each time shows the door as it was left
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ownerClosesAndOpensTheDoor() throws Exception {
        signIn(2002L, "Host Mia");
        // Before the owner enters, uid 2003 takes seat 1 on his own phone, so her room opens with
        // a guest seated and closing the door has someone to clear.
        RoomMembersJobsTest.onPhoneOf(2003, "/app/chatRoom/seat/1/seatUp", JSON.parseObject("{\"roomId\":501,\"seatIndex\":1}"));
        ChatRoomActivity room = enter(ChatRoomActivity.class, 3);
        View closed = room.findViewById(R.id.lay_close_door);
        RecyclerView seats = room.findViewById(R.id.guest_list);
        await(() -> findText(seats, "Guest Leo") != null);
        RoomSettingActivity settings = openSettings(room);
        Finger.tap(settings.findViewById(R.id.lay_room_closeDoor));
        // Closing the door asks for confirmation, so tv_ok is tapped in that dialog; opening it
        // again below needs no such tap.
        Finger.tap(dialogView().findViewById(R.id.tv_ok));
        await(() -> closed.getVisibility() == View.VISIBLE);

        settings = openSettings(room);
        // The check_sound box on 房间设置 follows the door: it is unchecked while the door is closed
        // and checked once it is opened. It is read each time from a settings screen opened anew.
        assertFalse(((CheckBox) settings.findViewById(R.id.check_sound)).isChecked());
        Finger.tap(settings.findViewById(R.id.lay_room_closeDoor));
        // The seat list must be refilled, with a count above zero, before the absence check. That
        // way the guest's name is missing because he left the seat, not because the list is still
        // empty.
        await(() -> closed.getVisibility() == View.GONE && seats.getAdapter().getItemCount() > 0);
        assertNull(findText(seats, "Guest Leo"));
        assertTrue(((CheckBox) openSettings(room).findViewById(R.id.check_sound)).isChecked());
    }

    // On a member's phone: the owner closes the door on hers and the member's room shows the closed panel; the
    // owner opens it and the panel goes
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void memberSeesTheDoorClosedAndOpened() throws Exception {
        ChatRoomActivity room = enter(ChatRoomActivity.class, 3);
        View closed = room.findViewById(R.id.lay_close_door);
        JSONObject door = JSON.parseObject("{\"roomId\":501}");
        // The owner, uid 2002, posts close and open on her phone with the same body; the member's
        // room learns of each only from what the server passes on.
        RoomMembersJobsTest.onPhoneOf(2002, "/app/chatRoom/1/closeDoor", door);
        await(() -> closed.getVisibility() == View.VISIBLE);
        RoomMembersJobsTest.onPhoneOf(2002, "/app/chatRoom/1/openDoor", door);
        await(() -> closed.getVisibility() == View.GONE);
    }

    // From the room: the owner renames the room, writes its notice and welcome text, deletes a photo, picks a
    // background and a cover; the room shows its new name and notice, and each screen opened anew shows what was set
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ownerSettingsAreKept() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomActivity room = enter(ChatRoomActivity.class, 3);
        RoomSettingActivity settings = openSettings(room);
        // Each edit runs the row's editor screen, saves it and hands its result back to this same
        // settings screen.
        edit(settings, R.id.lay_room_name, RoomSetNameActivity.class, "Evening Talk");
        edit(settings, R.id.lay_room_notice, RoomSetNoticeActivity.class, "Open mic on Fridays");
        edit(settings, R.id.lay_room_welcoming, RoomSetWelcomeMsgActivity.class, "Glad you came");
        RecyclerView strip = settings.findViewById(R.id.recyclerview);
        // The progress text must read 3 before a photo is deleted, so that the deletion below
        // brings it to 2.
        await(() -> "3".contentEquals(((TextView) settings.findViewById(R.id.pictures_progress)).getText()));
        Finger.tap(strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_pic));
        choose(1);
        waitUntil(() -> !server.posted("/app/chatRoom/info/1/deletePhoto").isEmpty());
        // pick runs once, when the method reference is made, and waitUntil polls only isFinishing
        // on the screen it returned. The background is picture 1, the cover picture 2.
        waitUntil(pick(settings, R.id.lay_room_background, BackgroundActivity.class, 1, R.id.tv_select1)::isFinishing);
        waitUntil(pick(settings, R.id.lay_room_cover, CoverActivity.class, 2, R.id.tv_select1)::isFinishing);

        await(() -> "Evening Talk".contentEquals(((TextView) room.findViewById(R.id.name_title)).getText()));
        RoomSettingActivity again = openSettings(room);
        assertEquals("Evening Talk", ((TextView) again.findViewById(R.id.room_name)).getText().toString());
        assertEquals("Open mic on Fridays", ((TextView) again.findViewById(R.id.room_notice)).getText().toString());
        assertEquals("Glad you came", ((TextView) again.findViewById(R.id.room_welcoming)).getText().toString());
        // Three photos less the one deleted: the fresh settings screen shows 2.
        await(() -> "2".contentEquals(((TextView) again.findViewById(R.id.pictures_progress)).getText()));
        // the pictures set are the room's own: the pickers opened anew mark them in use and keep them from deletion
        Activity background = pick(again, R.id.lay_room_background, BackgroundActivity.class, 1, R.id.lay_delete);
        assertEquals("设置的背景不能删除哟~", ShadowToast.getTextOfLatestToast());
        RecyclerView backgrounds = ((AdapterDataView<?>) background.findViewById(R.id.list)).getRecyclerView();
        // Position 1 is the background picked earlier, so its row carries the in-use mark.
        assertNotNull(findText(backgrounds.findViewHolderForAdapterPosition(1).itemView, "使用中"));
        pick(again, R.id.lay_room_cover, CoverActivity.class, 2, R.id.lay_delete);
        assertEquals("设置的封面不能删除哟~", ShadowToast.getTextOfLatestToast());
        // The room's own notice dialog must show the new notice, not only the settings screen.
        Finger.tap(room.findViewById(R.id.icon_notice));
        await(() -> findText(dialogView(), "Open mic on Fridays") != null);
    }

    // From the room: the owner blacklists a user from the online list; the blacklist shows him, and once
    // unblocked he is gone from it, opened anew too
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void ownerBlacklistsAndUnblocksAUser() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomActivity room = enter(ChatRoomActivity.class, 3);
        Finger.tap(openSettings(room).findViewById(R.id.lay_online));
        RoomUsersActivity users = started(RoomUsersActivity.class);
        View online = users.findViewById(R.id.list);
        await(() -> findText(online, "Guest Leo") != null);
        // rowOf climbs from the name to the row that holds the blacklist button, so the tap lands
        // on that user's own row.
        Finger.tap(rowOf(online, "Guest Leo").findViewById(R.id.black_users));
        waitUntil(() -> !server.posted("/app/chatRoom/blackList/1/addBlackUser").isEmpty());
        Finger.tap(users.findViewById(R.id.blackusers));
        View listed = started(BlackUsersActivity.class).findViewById(R.id.list);
        await(() -> findText(listed, "Guest Leo") != null);
        Finger.tap(rowOf(listed, "Guest Leo").findViewById(R.id.release));
        Finger.tap(dialogView().findViewById(R.id.tv_ok));
        await(() -> findText(listed, "Guest Leo") == null);
        // The number of blacklist loads so far. The list opened anew must make a further load, so
        // the absence check runs on a fresh fetch and not on the list left on screen.
        int loads = server.posted("/app/chatRoom/blackList/1/blackUsers").size();
        Finger.tap(users.findViewById(R.id.blackusers));
        View again = started(BlackUsersActivity.class).findViewById(R.id.list);
        waitUntil(() -> server.posted("/app/chatRoom/blackList/1/blackUsers").size() > loads);
        assertNull(findText(again, "Guest Leo"));
    }

    // The owner follows her room from its header; left and entered again from My room, it is followed
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void followedRoomIsFollowedOnReentry() throws Exception {
        // Granting RECORD_AUDIO on the shadow application makes the permission check pass without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyRoomActivity.class).putExtra("roomId", 42L);
        // My room is built directly with roomId 42; room_shelf and its confirmation come before
        // join_room shows.
        MyRoomActivity myRoom = Robolectric.buildActivity(MyRoomActivity.class, mine).setup().get();
        await(() -> myRoom.findViewById(R.id.room_shelf) != null);
        Finger.tap(myRoom.findViewById(R.id.room_shelf));
        Finger.tap(dialogView().findViewById(R.id.tv_ok));
        await(() -> myRoom.findViewById(R.id.join_room).isShown());
        Finger.tap(myRoom.findViewById(R.id.join_room));
        ChatRoomNormalActivity room = started(ChatRoomNormalActivity.class);
        View follow = room.findViewById(R.id.icon_collect);
        await(follow::isShown);
        Finger.tap(follow);
        await(() -> follow.getVisibility() == View.GONE);
        Finger.tap(room.findViewById(R.id.icon_chatroom_more));
        tapInDialog("退出房间");
        tapInDialog("不要了，退出");
        waitUntil(() -> !server.posted("/app/chatRoom/1/leaveRoom").isEmpty());

        Finger.tap(myRoom.findViewById(R.id.join_room));
        ChatRoomNormalActivity again = started(ChatRoomNormalActivity.class);
        // Two joinRoom bodies mean one per entry. The follow icon must be hidden on the second
        // entry too, so the followed state comes from the room's data and not from the screen that
        // was left.
        waitUntil(() -> server.posted("/app/chatRoom/1/joinRoom").size() == 2);
        assertEquals(View.GONE, again.findViewById(R.id.icon_collect).getVisibility());
    }

    /** The screen of the type the app started last, built as the system builds it. */
    private static <T extends Activity> T started(Class<T> type) throws Exception {
        // Each getNextStartedActivity call removes an intent from the queue, so intents for other
        // screens are consumed and dropped while waiting. The AtomicReference carries the match
        // out of the lambda, which cannot assign a local variable.
        AtomicReference<Intent> started = new AtomicReference<>();
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                started.set(next);
            }
            return started.get() != null;
        });
        // setup runs the built screen through create, start and resume with the matched intent, as
        // the system would after startActivity.
        return Robolectric.buildActivity(type, started.get()).setup().get();
    }

    /** The owner's 房间设置, opened from the room menu, once it shows the room. */
    private static RoomSettingActivity openSettings(ChatRoomActivity room) throws Exception {
        Finger.tap(room.findViewById(R.id.icon_chatroom_more));
        tapInDialog("房间设置");
        RoomSettingActivity settings = started(RoomSettingActivity.class);
        // The settings screen counts as open once its room_name view exists.
        await(() -> settings.findViewById(R.id.room_name) != null);
        return settings;
    }

    /** A text of the settings typed on its row's editor, saved, and handed back to the settings. */
    private static void edit(Activity settings, int row, Class<? extends Activity> editor, String text) throws Exception {
        Finger.tap(settings.findViewById(row));
        // The row starts its editor for a result from the settings screen, so the intent is taken
        // from that screen's shadow, not the application's.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(editor, intent).setup().get();
        ((EditText) screen.findViewById(R.id.input_et)).setText(text);
        Finger.tap(screen.findViewById(R.id.right));
        waitUntil(screen::isFinishing);
        // Built screens pass no result to each other on their own, so the editor's result code and
        // intent are handed to the settings screen by hand. Without this, the settings would never
        // see the saved text.
        shadowOf(settings).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the picture at the position in the row's picker (background, cover), then the button. */
    private static Activity pick(Activity settings, int row, Class<? extends Activity> picker, int position, int button) throws Exception {
        Finger.tap(settings.findViewById(row));
        Activity screen = started(picker);
        AdapterDataView<?> list = screen.findViewById(R.id.list);
        // More than two items and a laid-out holder at position 2 must exist, so that positions 1
        // and 2, which callers pass, can be tapped.
        await(() -> list.getAdapter() != null && list.getAdapter().getDataCount() > 2
                && list.getRecyclerView().findViewHolderForAdapterPosition(2) != null);
        Finger.tap(list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView);
        Finger.tap(screen.findViewById(button));
        return screen;
    }

    /** The row of the list that shows the text. */
    private static View rowOf(View list, String text) {
        View row = findText(list, text);
        // Climbs from the text's view until it reaches a view holding either the online list's
        // blacklist button or the blacklist's release button, which marks a whole row.
        while (row.findViewById(R.id.black_users) == null && row.findViewById(R.id.release) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

}
