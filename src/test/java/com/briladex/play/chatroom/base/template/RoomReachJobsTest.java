/*
 * Taps room controls through Finger and checks where each one leads. A seat opens a panel, and the
 * panel's head opens the user card, whose order button starts ConfirmOrderActivity with the seated
 * user's uid and skill. The gold area opens the rank dialog, and every request it makes carries
 * this room's id. In an emotion room, the fleet create button opens the fleet form without asking
 * for the seat queue; only the queue button does that. Every test runs on a fixed 360 by 640 dp
 * xhdpi screen.
 */
package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.activity.ConfirmOrderActivity;
import com.briladex.play.chatroom.R;
import com.briladex.play.common.util.AppSettings;
import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Room controls a finger reaches: a card's order button, the room's rank, the fleet's create button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomReachJobsTest extends RoomTest {

    /** The card of the user on the seat, opened from the seat's panel. */
    View card(View seat, String name) throws Exception {
        // The seat is tapped only once it shows the user's name, so the panel that opens belongs
        // to that user.
        await(() -> findText(seat, name) != null);
        Finger.tap(seat);
        View panel = dialogView();
        await(() -> findText(panel, name) != null);
        // The card request count is taken before the head tap, so the wait below needs a new
        // getUserCard request; with one earlier request, the wait ends only at two.
        int asked = server.posted("/app/chatRoom/info/1/getUserCard").size();
        Finger.tap(panel.findViewById(com.briladex.play.R.id.single_head));
        await(() -> server.posted("/app/chatRoom/info/1/getUserCard").size() > asked);
        View card = dialogView();
        await(() -> findText(card, name) != null);
        return card;
    }

    // The host, who has a skill, is ordered from her card; a guest with no skill has no order button
    @Test
    public void cardOrdersOnlyFromUsersWithSkills() throws Exception {
        AppSettings.getInstance().setOrderStatus(1);
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        passGuides(activity);
        View hostCard = card(activity.findViewById(R.id.lay_wheat_host), "Host Mia");
        Finger.tap(hostCard.findViewById(com.briladex.play.R.id.confirm_order));
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order page gets the seated user's uid and skill as extras; the 0 defaults make a
        // missing extra fail the check.
        assertEquals(2002L, order.getLongExtra("uid", 0));
        assertEquals(3, order.getIntExtra("skillId", 0));

        View guestCard = card(activity.findViewById(R.id.lay_wheat_boss), "Guest Leo");
        // isShown is also false when a parent is hidden, so the button counts as absent whether it
        // or its container is hidden.
        assertFalse(guestCard.findViewById(com.briladex.play.R.id.confirm_order).isShown());
    }

    // The room's rank opens on 本期榜, which lists this room's ranking
    @Test
    public void rankListsThisRoom() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        passGuides(activity);
        Finger.tap(activity.findViewById(R.id.lay_gold));
        assertNotNull(findText(dialogView(), "本期榜"));
        waitUntil(() -> !server.posted("/app/chatRoom/gift/1/getGiftRanking").isEmpty());
        // Every ranking request is checked, not only the first, and the id is compared as a string
        // because the request carries it that way.
        for (JSONObject asked : server.posted("/app/chatRoom/gift/1/getGiftRanking")) {
            assertEquals(String.valueOf(ROOM_ID), asked.getString("roomId"));
        }
    }

    // In an emotion room the owner sees 排麦 and, once fleets are switched on, the fleet bar: both are tapped
    @Test
    public void fleetCreatedBesideTheQueueButton() throws Exception {
        AppSettings.getInstance().setGameTeamSwitch(1);
        signIn(2002L, "Host Mia");
        ChatRoomEmotionActivity activity = enter(ChatRoomEmotionActivity.class, 4);
        passGuides(activity);
        Finger.tap(activity.findViewById(R.id.chatroom_more_text));
        Finger.tap(clickable(findText(dialogView(), "开黑车队")));
        View create = activity.findViewById(com.briladex.play.R.id.icon_fleet_create);
        await(create::isShown);
        Finger.tap(create);
        assertNotNull(dialogView().findViewById(com.briladex.play.R.id.tv_captain));
        // Before the queue button is used, no queue request may exist, which shows that the fleet
        // tap did not open the queue.
        assertTrue(server.posted("/app/chatRoom/seat/1/allQueue").isEmpty());
        // The fleet form is closed so the next tap reaches the room's queue button instead of the
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();
        Finger.tap(activity.findViewById(R.id.lay_order_wheat));
        waitUntil(() -> !server.posted("/app/chatRoom/seat/1/allQueue").isEmpty());
    }
}
