package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.base.UserSettings;
import com.briladex.play.chatroom.R;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.testing.Finger;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** What the server announces to a room after a user's action: a gift's line, a red packet to grab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomAnnounceJobsTest extends RoomTest {

    // A gift to the host: the room's gift line names the host (a long name cut to seven letters)
    @Test
    public void giftLineNamesTheHost() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        Finger.tap(activity.findViewById(R.id.lay_wheat_host));
        View panel = dialogView();
        tapText(panel, "Rose");
        pressUntil(panel.findViewById(com.briladex.play.R.id.gift_send), () -> !server.posted("/app/chatRoom/gift/1/giving").isEmpty());
        View messages = activity.findViewById(R.id.messageListViewBottom);
        await(() -> RoomGiftJobsTest.shows(laidOut(messages), "Tester打赏Host Mi..."));
    }

    // A red packet sent shows in the room; a tap opens it and grabs a share into the gold balance
    @Test
    public void redPacketShowsAndIsGrabbed() throws Exception {
        AppSettings.getInstance().setChatRedPackSwitch(1);
        UserSettings.getInstance().setGold(100);
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        Finger.tap(activity.findViewById(R.id.chatroom_more_text));
        tapText(dialogView(), "红包");
        View sheet = dialogView();
        await(() -> !server.posted("/app/chat/redPacket/conf").isEmpty());
        ((EditText) sheet.findViewById(com.briladex.play.R.id.money_et)).setText("20");
        ((EditText) sheet.findViewById(com.briladex.play.R.id.num_et)).setText("2");
        ((EditText) sheet.findViewById(com.briladex.play.R.id.blessings_et)).setText("Happy Friday");
        int asked = server.posted("/app/account/1/userAccountBalance").size();
        Finger.tap(sheet.findViewById(com.briladex.play.R.id.send_red_packet));
        // the seed's 120.5 gold less the 20 sent
        await(() -> server.posted("/app/account/1/userAccountBalance").size() > asked && UserSettings.getInstance().getGoldBalance() == 100.5);

        View messages = activity.findViewById(R.id.messageListViewBottom);
        await(() -> messages.findViewById(R.id.lay_red_packet) != null && findText(messages, "Happy Friday") != null);
        Finger.tap(messages.findViewById(R.id.lay_red_packet));
        View packet = dialogView();
        Finger.tap(packet.findViewById(com.briladex.play.R.id.lay_red_packet));
        await(() -> !server.posted("/app/chat/redPacket/grabPacket").isEmpty());
        assertEquals(6001L, server.posted("/app/chat/redPacket/grabPacket").get(0).getLongValue("packetId"));
        await(() -> findText(packet, "10") != null);
        await(() -> UserSettings.getInstance().getGoldBalance() == 110.5);
        await(() -> "红包已领取".equals(((TextView) messages.findViewById(R.id.desc)).getText().toString()));
    }

    // A red packet that neither the gold nor the maoqiu covers alone is paid with both together
    @Test
    public void redPacketPaidWithGoldAndMaoqiuTogether() throws Exception {
        AppSettings.getInstance().setChatRedPackSwitch(1);
        UserSettings.getInstance().setGold(50);
        UserSettings.getInstance().setMaoqiu(0.5);
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        Finger.tap(activity.findViewById(R.id.chatroom_more_text));
        tapText(dialogView(), "红包");
        View sheet = dialogView();
        await(() -> !server.posted("/app/chat/redPacket/conf").isEmpty());
        ((EditText) sheet.findViewById(com.briladex.play.R.id.money_et)).setText("80");
        ((EditText) sheet.findViewById(com.briladex.play.R.id.blessings_et)).setText("Happy Friday");
        Finger.tap(sheet.findViewById(com.briladex.play.R.id.send_red_packet));
        tapText(dialogView(), "知道了");
        await(() -> !server.posted("/app/chat/redPacket/sendPacket").isEmpty());
        assertEquals(1, server.posted("/app/chat/redPacket/sendPacket").get(0).getIntValue("virtualId"));
        assertEquals(80L, server.posted("/app/chat/redPacket/sendPacket").get(0).getLongValue("totalMoney"));
    }

    // A red packet's line lets go of the room once the room's screen is closed
    @Test
    public void redPacketLineGoesWithTheRoom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class).putExtra("chatRoom", (Parcelable) room(3));
        ActivityController<ChatRoomActivity> room = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup();
        await(() -> !server.posted("/app/chatRoom/info/1/syncInfo").isEmpty());
        command("{\"type\":10022913,\"roomId\":501,\"data\":{\"packetId\":7,\"uid\":2002,\"nickName\":\"Host Mia\",\"note\":\"Happy Friday\"}}");
        RecyclerView messages = room.get().findViewById(R.id.messageListViewBottom);
        await(() -> findText(messages, "Happy Friday") != null);
        RecyclerView.ViewHolder row = messages.findContainingViewHolder(findText(messages, "Happy Friday"));
        Field line = row.getClass().getDeclaredField("itemHolder");
        line.setAccessible(true);
        room.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(line.get(row)));
    }
}
