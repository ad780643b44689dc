/*
 * Drives MyRoomActivity, which loads the signed-in owner's room from myRoomInfo and lets the owner
 * open it ("on the shelf") or close it. The first test edits the name, picks a room type, makes
 * the room private with a password and checks the body posted to open. The second toggles the
 * shelf button between open and closed. Every shelf tap first shows a confirmation dialog, and
 * nothing is posted until its tv_ok is tapped. itemAt forces a measure and layout so the
 * RecyclerView binds the wanted row.
 */
package com.briladex.play.chatroom.myroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.DigestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Open my room with a name, a type and a password. */
@RunWith(RobolectricTestRunner.class)
public class MyRoomJobsTest extends ApiTest {

    @Test
    public void openingMyRoomSendsNameTypeAndHashedPassword() throws Exception {
        signIn(1001, "Host");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRoomActivity.class).putExtra("roomId", 42L);
        final MyRoomActivity activity = Robolectric.buildActivity(MyRoomActivity.class, intent).setup().get();
        // room_name appears only once the room info has arrived and the page is built, so the test
        // waits for it before reading anything.
        waitUntil(() -> activity.findViewById(R.id.room_name) != null);
        final EditText name = activity.findViewById(R.id.room_name);
        TextView shelf = activity.findViewById(R.id.room_shelf);
        assertEquals("Moon Lounge", name.getText().toString());
        assertTrue(name.isEnabled());
        // This is the shelf label while the room is closed. Once the room opens it switches to the
        // close wording, as the second test shows.
        assertEquals("聊天室上架运营", shelf.getText().toString());
        // The password area stays hidden while the room is public and appears only after
        // lay_private is tapped.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_room_password).getVisibility());

        name.setText("Moon Lounge II");
        // "Moon Lounge II" is 14 characters, shown against a limit of 15.
        assertEquals("14/15", ((TextView) activity.findViewById(R.id.room_name_count)).getText().toString());
        // Type position 1 is what the open request later sends as roomType 3.
        itemAt((RecyclerView) activity.findViewById(R.id.room_type), 1).performClick();
        activity.findViewById(R.id.lay_private).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_room_password).getVisibility());

        // a private room needs a six-character password
        ((EditText) activity.findViewById(R.id.room_password)).setText("123");
        // A 3-character password is refused with a toast, and nothing is posted.
        shelf.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入6位长度的密码哦~", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.room_password)).setText("246810");
        shelf.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Exactly one open request is expected, because the refused attempt posted nothing.
        waitUntil(() -> server.posted("/app/chatRoom/1/open").size() == 1);
        JSONObject body = server.posted("/app/chatRoom/1/open").get(0);
        assertEquals("Moon Lounge II", body.getString("roomName"));
        assertEquals(3, body.getIntValue("roomType"));
        // The password goes out as the SHA-1 of the typed text, never as plain text.
        assertEquals(DigestUtils.sha1("246810"), body.getString("password"));
        // the page reloads my room from the server
        waitUntil(() -> server.posted("/app/chatRoom/info/1/myRoomInfo").size() == 2);
    }

    // The owner puts My room on the shelf; the page then offers to enter it or take it off again
    @Test
    public void openedRoomCanBeClosed() throws Exception {
        signIn(1001, "Host");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRoomActivity.class).putExtra("roomId", 42L);
        final MyRoomActivity activity = Robolectric.buildActivity(MyRoomActivity.class, intent).setup().get();
        waitUntil(() -> activity.findViewById(R.id.room_shelf) != null);
        activity.findViewById(R.id.room_shelf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The label flips to the close wording only after the open succeeds, so the wait stands
        // for the server's answer.
        waitUntil(() -> "聊天室下架歇业".equals(shelf(activity)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.join_room).getVisibility());
        // While the room is open, its name can't be edited.
        assertFalse(activity.findViewById(R.id.room_name).isEnabled());

        activity.findViewById(R.id.room_shelf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> "聊天室上架运营".equals(shelf(activity)));
        // Closing posts once, and the join button is hidden again.
        assertEquals(1, server.posted("/app/chatRoom/1/close").size());
        assertEquals(View.GONE, activity.findViewById(R.id.join_room).getVisibility());
    }

    private static String shelf(MyRoomActivity activity) {
        return ((TextView) activity.findViewById(R.id.room_shelf)).getText().toString();
    }

    private static View itemAt(RecyclerView list, int position) {
        // Without an exact 1080x1920 measure and layout, the RecyclerView binds no rows.
        // findViewHolderForAdapterPosition would then return null and .itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
