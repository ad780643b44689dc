package com.briladex.play.chatroom.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The online users screen of a room (job D15). */
@RunWith(RobolectricTestRunner.class)
public class RoomUsersJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        Glide.tearDown();
        signIn(2002L, "Host Mia");
    }

    static void await(Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // D15: the online list of a room; searching by nickname shows the matches only
    @Test
    public void searchOnlineUsers() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomUsersActivity.class).putExtra("roomId", 501L);
        RoomUsersActivity activity = Robolectric.buildActivity(RoomUsersActivity.class, intent).setup().get();
        View all = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        await(() -> findText(all, "Guest Leo") != null && findText(all, "Nora Quill") != null);
        assertEquals("501", server.posted("/app/chatRoom/info/1/onlineUsers").get(0).getString("roomId"));

        EditText input = activity.findViewById(R.id.et_input);
        input.setText("Nora");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View found = activity.findViewById(R.id.search_list);
        await(() -> findText(found, "Nora Quill") != null);
        assertEquals("Nora", server.posted("/app/chatRoom/info/1/searchOnlineUsers").get(0).getString("nickname"));
        assertEquals(null, findText(found, "Guest Leo"));
        assertEquals(View.GONE, all.getVisibility());
    }
}
