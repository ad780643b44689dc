/*
 * Robolectric tests of RoomUsersActivity opened for room 501 while signed in as a host. The online
 * list loads from the test server, and a nickname search hides that list and fills a separate
 * search list. Banning from a row posts the room and the user and removes that row. Each test
 * checks both the screen and the request bodies the test server recorded.
 */
package com.briladex.play.chatroom.users;

import static com.briladex.play.chatroom.base.template.RoomTest.await;
import static com.briladex.play.chatroom.base.template.RoomTest.findText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The online users screen of a room. */
@RunWith(RobolectricTestRunner.class)
public class RoomUsersJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        // Releases Glide's shared instance before each test so that image-loading state does not
        // carry over between tests.
        Glide.tearDown();
        signIn(2002L, "Host Mia");
    }

    // The online list of a room; searching by nickname shows the matches only
    @Test
    public void searchOnlineUsers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomUsersActivity.class).putExtra("roomId", 501L);
        RoomUsersActivity activity = Robolectric.buildActivity(RoomUsersActivity.class, intent).setup().get();
        View all = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        await(() -> findText(all, "Guest Leo") != null && findText(all, "Nora Quill") != null);
        // The long extra 501 reaches the request body as the roomId of the online-users call.
        assertEquals("501", server.posted("/app/chatRoom/info/1/onlineUsers").get(0).getString("roomId"));

        EditText input = activity.findViewById(R.id.et_input);
        input.setText("Nora");
        // The search starts on the keyboard's search action, not on each change to the text.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View found = activity.findViewById(R.id.search_list);
        await(() -> findText(found, "Nora Quill") != null);
        assertEquals("Nora", server.posted("/app/chatRoom/info/1/searchOnlineUsers").get(0).getString("nickname"));
        // The member who does not match is missing from the results, and the full list is GONE
        // while results show.
        assertEquals(null, findText(found, "Guest Leo"));
        assertEquals(View.GONE, all.getVisibility());
    }

    // Banning a user from the online list bans him from this room and takes his row away
    @Test
    public void banFromOnlineListNamesTheRoom() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomUsersActivity.class).putExtra("roomId", 501L);
        RoomUsersActivity activity = Robolectric.buildActivity(RoomUsersActivity.class, intent).setup().get();
        View all = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        await(() -> findText(all, "Guest Leo") != null);
        // the first row is Guest Leo's
        all.findViewById(R.id.black_users).performClick();
        // After the ban, the first row's title is the next member's name, which shows the banned
        // row is gone.
        await(() -> "Nora Quill".contentEquals(((TextView) all.findViewById(R.id.title)).getText()));
        com.alibaba.fastjson.JSONObject ban = server.posted("/app/chatRoom/blackList/1/addBlackUser").get(0);
        assertEquals("501", ban.getString("roomId"));
        // uid 2003 is the member in the first row.
        assertEquals("2003", ban.getString("uid"));
    }
}
