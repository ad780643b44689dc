package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.chatroom.base.helper.ChatRoomManager;
import com.briladex.play.chatroom.roomsetting.RoomSettingActivity;
import com.netease.nimlib.local.NimCore;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;

import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs inside a voice chat room (area D): entering, the seats, messages and the room menus. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest extends RoomTest {

    // D1: join, listen and leave a room; room sync
    @Test
    public void joinSyncAndLeaveRoom() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        assertEquals("Evening Lounge", ((TextView) activity.findViewById(R.id.name_title)).getText().toString());
        assertEquals(String.valueOf(ROOM_ID), server.posted("/app/chatRoom/1/ready").get(0).getString("roomId"));
        // the host's seat shows the host from the sync
        assertNotNull(findText(activity.findViewById(R.id.lay_wheat_host), "Host Mia"));
        assertEquals(ROOM_ID, ChatRoomManager.getInstance().getRoomId());

        activity.findViewById(R.id.icon_chatroom_more).performClick();
        await(() -> findText(dialogView(), "退出房间") != null);
        // a listener's room menu has no room settings
        assertNull(findText(dialogView(), "房间设置"));
        tapInDialog("退出房间");
        // a free gift is still counting down, so the room first asks whether to give it up
        tapInDialog("不要了，退出");
        waitUntil(() -> !server.posted("/app/chatRoom/1/leaveRoom").isEmpty());
        assertEquals(String.valueOf(ROOM_ID), server.posted("/app/chatRoom/1/leaveRoom").get(0).getString("roomId"));
        assertTrue(activity.isFinishing());
        assertEquals(0L, ChatRoomManager.getInstance().getRoomId());
    }

    // D2: public text chat in the room: what the user types is posted; what others say shows up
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
        assertEquals("", input.getText().toString());
        // the server passes the message on to the room, the sender too
        RecyclerView list = activity.findViewById(R.id.messageListViewBottom);
        await(() -> findText(laidOut(list), "Hi all, great show") != null);

        JSONObject said = new JSONObject();
        said.put("msg", "Welcome, Tester!");
        said.put("uid", 2003);
        NimCore.get().receiveChatRoomMessage("yx2003",
                ChatRoomMessageBuilder.createChatRoomTextMessage("9501", said.toJSONString()));
        await(() -> findText(list, "Welcome, Tester!") != null);
    }

    // D3: quick phrases: the room's phrases are listed and a tap sends one
    @Test
    public void shortcutPhraseIsSent() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        View shortcuts = activity.findViewById(R.id.lay_shortcut);
        activity.findViewById(R.id.lay_shortcut_right).performClick();
        await(() -> findText(shortcuts, "Nice song!") != null);
        clickable(findText(shortcuts, "Nice song!")).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/message/1/sendMessage").isEmpty());
        JSONObject sent = server.posted("/app/chatRoom/message/1/sendMessage").get(0);
        assertEquals("Nice song!", JSON.parseObject(sent.getString("attach")).getString("msg"));
    }

    // D26: room announcement from the notice icon
    @Test
    public void announcementShowsRoomNotice() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        activity.findViewById(R.id.icon_notice).performClick();
        waitUntil(() -> !server.posted("/app/chatRoom/info/1/getRoomAnn").isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> findText(dialog.getWindow().getDecorView(), "Open mic every Friday at nine.") != null);
    }

    // D27: follow the room from the header, then unfollow it from the share sheet
    @Test
    public void followAndUnfollowRoom() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        View follow = activity.findViewById(R.id.icon_collect);
        Finger.tap(follow);
        waitUntil(() -> follow.getVisibility() == View.GONE);
        assertEquals(String.valueOf(ROOM_ID), server.posted("/app/chatRoom/attention/1/addAttention").get(0).getString("roomId"));

        activity.findViewById(R.id.icon_chatroom_more).performClick();
        tapInDialog("取消关注");
        waitUntil(() -> follow.getVisibility() == View.VISIBLE);
        assertEquals(1, server.posted("/app/chatRoom/attention/1/removeAttention").size());
    }

    // D28: the room's owner enters as its owner: the room menu offers the room's settings
    @Test
    public void ownerOpensRoomSettings() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        activity.findViewById(R.id.icon_chatroom_more).performClick();
        tapInDialog("房间设置");
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(ROOM_ID, settings.getLongExtra("roomId", 0));
    }

    // D4 + D5: the host takes an empty seat, and closes another one
    @Test
    public void hostTakesAndClosesSeats() throws Exception {
        signIn(2002L, "Host Mia");
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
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

    // D13: send a red packet from the room's "more" menu
    @Test
    public void sendRedPacket() throws Exception {
        AppSettings.getInstance().setChatRedPackSwitch(1);
        UserSettings.getInstance().setGold(1000);
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        activity.findViewById(R.id.chatroom_more_text).performClick();
        tapInDialog("红包");
        waitUntil(() -> !server.posted("/app/chat/redPacket/conf").isEmpty());
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(com.briladex.play.R.id.money_et)).setText("200");
        ((EditText) sheet.findViewById(com.briladex.play.R.id.num_et)).setText("4");
        ((EditText) sheet.findViewById(com.briladex.play.R.id.blessings_et)).setText("Happy Friday");
        sheet.findViewById(com.briladex.play.R.id.send_red_packet).performClick();
        waitUntil(() -> !server.posted("/app/chat/redPacket/sendPacket").isEmpty());
        JSONObject packet = server.posted("/app/chat/redPacket/sendPacket").get(0);
        assertEquals(String.valueOf(ROOM_ID), packet.getString("roomId"));
        assertEquals("200", packet.getString("totalMoney"));
        assertEquals("4", packet.getString("packetNum"));
        assertEquals("Happy Friday", packet.getString("note"));
    }

    // D17: pick a voice effect in the mixer
    @Test
    public void mixerChangesVoice() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        activity.findViewById(R.id.chatroom_more_text).performClick();
        tapInDialog("调音台");
        tapInDialog("男变女");
        assertEquals(2, AppSettings.getInstance().getSoundModel());
        assertEquals(4.0f, AppSettings.getInstance().getSoundModelParam(), 0.001f);
    }
}
