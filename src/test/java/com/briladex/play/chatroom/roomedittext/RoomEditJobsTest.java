/*
 * Checks the single-field edit screens for a room. Each is built from its own createIntent with
 * roomId 42 and the current value, and read back through its static getResult helper. A save taps
 * R.id.right, or tv_cancel on the password screen. It posts to an updateRoom endpoint on the test
 * server, then finishes with the new value in the result intent. The last test covers refusals: an
 * empty name is stopped on the device, and a save the server can't answer leaves the screen open
 * with the typed text.
 */
package com.briladex.play.chatroom.roomedittext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The room notice, clearing the password, the welcome message, and the edit screens' refusals. */
@RunWith(RobolectricTestRunner.class)
public class RoomEditJobsTest extends ApiTest {

    @Test
    public void noticeIsSavedAndHandedBack() throws Exception {
        signIn(1001, "Host");
        RoomSetNoticeActivity activity = Robolectric.buildActivity(RoomSetNoticeActivity.class,
                RoomSetNoticeActivity.createIntent(RuntimeEnvironment.getApplication(), 42, "Be kind")).setup().get();
        // The counter starts from the value passed in: "Be kind" is 7 characters against a limit
        // of 500.
        assertEquals("7/500", ((TextView) activity.findViewById(R.id.edit_hint)).getText().toString());
        ((EditText) activity.findViewById(R.id.input_et)).setText("Open mic on Fridays");
        activity.findViewById(R.id.right).performClick();
        // The screen finishes only after the request returns, so waiting for isFinishing also
        // waits for the post.
        waitUntil(activity::isFinishing);
        assertEquals("Open mic on Fridays", server.posted("/app/chatRoom/info/1/updateRoomAnn").get(0).getString("roomAnn"));
        // The roomId comes from createIntent, not from the text field.
        assertEquals(42, server.posted("/app/chatRoom/info/1/updateRoomAnn").get(0).getLongValue("roomId"));
        assertEquals("Open mic on Fridays", RoomSetNoticeActivity.getResultNotice(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void welcomeMessageIsSavedAndHandedBack() throws Exception {
        signIn(1001, "Host");
        RoomSetWelcomeMsgActivity activity = Robolectric.buildActivity(RoomSetWelcomeMsgActivity.class,
                RoomSetWelcomeMsgActivity.createIntent(RuntimeEnvironment.getApplication(), 42, "")).setup().get();
        ((EditText) activity.findViewById(R.id.input_et)).setText("Welcome aboard!");
        activity.findViewById(R.id.right).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("Welcome aboard!", server.posted("/app/chatRoom/info/1/updateRoomWelcome").get(0).getString("roomWelcome"));
        // RESULT_OK is what lets the caller apply the returned welcome text.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Welcome aboard!", RoomSetWelcomeMsgActivity.getResultWelcome(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void cancellingThePasswordUnlocksTheRoom() throws Exception {
        signIn(1001, "Host");
        RoomSetPwdActivity activity = Robolectric.buildActivity(RoomSetPwdActivity.class,
                RoomSetPwdActivity.createIntent(RuntimeEnvironment.getApplication(), 42, "hash")).setup().get();
        // Cancel on the password screen doesn't just close it. It clears the password, posting ""
        // and handing "" back.
        activity.findViewById(R.id.tv_cancel).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("", server.posted("/app/chatRoom/info/1/updateRoomPwd").get(0).getString("roomPwd"));
        assertEquals("", RoomSetPwdActivity.getResultPwd(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void emptyNameIsRefusedAndAFailedSaveStays() throws Exception {
        signIn(1001, "Host");
        RoomSetNameActivity activity = Robolectric.buildActivity(RoomSetNameActivity.class,
                RoomSetNameActivity.createIntent(RuntimeEnvironment.getApplication(), 42, "Old room")).setup().get();
        EditText input = activity.findViewById(R.id.input_et);
        assertEquals("Old room", input.getText().toString());
        input.setText("");
        activity.findViewById(R.id.right).performClick();
        // Draining the looper makes the refusal toast visible to ShadowToast.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入房间名称", ShadowToast.getTextOfLatestToast());
        // An empty name is refused before any request is made.
        assertTrue(server.posted("/app/chatRoom/info/1/updateRoomName").isEmpty());

        // the server can't be reached: the screen stays with what was typed
        server.stop();
        input.setText("Evening talk");
        activity.findViewById(R.id.right).performClick();
        // Waiting for a toast other than the empty-name one means the failed save has reported
        // back.
        waitUntil(() -> !"请输入房间名称".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save leaves the screen open, so the user can retry without retyping.
        assertFalse(activity.isFinishing());
        assertEquals("Evening talk", input.getText().toString());
    }
}
