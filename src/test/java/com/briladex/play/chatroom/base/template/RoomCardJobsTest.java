/*
 * Follows a listener in the seeded room from the boss seat to that guest's user card. The seat
 * opens a panel naming the guest, the panel's avatar opens the card, and the card is checked
 * against the server's answer.
 */
package com.briladex.play.chatroom.base.template;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.briladex.play.chatroom.R;
import com.briladex.play.testing.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A seated guest's card is that guest's, in this room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomCardJobsTest extends RoomTest {

    @Test
    public void guestSeatOpensTheGuestsCard() throws Exception {
        ChatRoomActivity activity = enter(ChatRoomActivity.class, 3);
        View seat = activity.findViewById(R.id.lay_wheat_boss);
        // The seat is tapped only once it shows the guest, so the panel that opens is the one for
        // a seated guest.
        await(() -> findText(seat, "Guest Leo") != null);
        Finger.tap(seat);
        View panel = dialogView();
        await(() -> findText(panel, "Guest Leo") != null);
        // The card is a new dialog, so dialogView is read again after this tap rather than reusing
        // the panel's view.
        Finger.tap(panel.findViewById(com.briladex.play.R.id.single_head));
        await(() -> !server.posted("/app/chatRoom/info/1/getUserCard").isEmpty());
        View card = dialogView();
        await(() -> findText(card, "ID : 882003") != null);
        assertNotNull(findText(card, "Guest Leo"));
    }
}
