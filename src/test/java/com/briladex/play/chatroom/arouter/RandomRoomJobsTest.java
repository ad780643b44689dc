/*
 * Opens the random-room deep link from MainActivity and checks that a room list of type 3 is
 * requested from page 1, and that the room is then joined or a password is asked for. RECORD_AUDIO
 * is granted first so entering a room is not held up.
 */
package com.briladex.play.chatroom.arouter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.dialog.PasswordDialog;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.utils.RouterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The random-room link picks a room of the asked kind and enters it. */
@RunWith(RobolectricTestRunner.class)
public class RandomRoomJobsTest extends ApiTest {

    @Test
    public void randomRoomLinkJoinsARoomOfTheKind() throws Exception {
        signIn(1001, "Guest");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The type and isOpen values come from the link's query.
        RouterHelper.openUrl(main, "briladex://app/go/chatroomrandom?type=3&isOpen=true");
        waitUntil(() -> {
            // Passes once any roomList request asks for room type 3 on the first page (current 1).
            for (JSONObject body : server.posted("/app/chatRoom/home/1/roomList")) {
                if (body.getIntValue("roomType") == 3 && body.getIntValue("current") == 1) {
                    return true;
                }
            }
            return false;
        });
        // an open room is joined at once; a locked one asks for its password first
        waitUntil(() -> (!server.posted("/app/chatRoom/1/joinRoom").isEmpty()
                && server.posted("/app/chatRoom/1/joinRoom").get(0).getLongValue("roomId") == 44)
                || ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        // At most one join request, so the room is never entered twice.
        assertTrue(server.posted("/app/chatRoom/1/joinRoom").size() <= 1);
    }
}
