/*
 * Drives the room blacklist screen for room 42 against the test server. After sign-in it waits for
 * two banned users and lifts the first user's ban through the confirm dialog. It then checks the
 * uid and room id that were posted. Next it searches by nickname and checks that the search list
 * replaces the main list until back is pressed. itemAt lays the list out so row holders exist.
 */
package com.briladex.play.chatroom.blackUsers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Room blacklist: list, search, and lift a ban. */
@RunWith(RobolectricTestRunner.class)
public class BlackUsersJobsTest extends ApiTest {

    @Test
    public void searchAndUnbanAUser() throws Exception {
        signIn(1001, "Host");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlackUsersActivity.class).putExtra("roomId", 42L);
        final BlackUsersActivity activity = Robolectric.buildActivity(BlackUsersActivity.class, intent).setup().get();
        final BlackUsersList list = activity.findViewById(com.briladex.play.chatroom.R.id.list);
        // The null check comes first, because the adapter is attached only once the screen has
        // loaded.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getDataCount() == 2);
        View first = itemAt(list.getRecyclerView(), 0);
        assertEquals("Juniper", ((TextView) first.findViewById(R.id.title)).getText().toString());

        first.findViewById(R.id.release).performClick();
        // Confirms in the dialog that the release tap opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The row count falling to 1 shows the list dropped the released user after the post.
        waitUntil(() -> list.getAdapter().getDataCount() == 1);
        // The first removeBlackUser post must carry the first row's user, uid 2001, and the
        // screen's room id.
        assertEquals(2001, server.posted("/app/chatRoom/blackList/1/removeBlackUser").get(0).getLongValue("uid"));
        assertEquals(42, server.posted("/app/chatRoom/blackList/1/removeBlackUser").get(0).getLongValue("roomId"));

        ((EditText) activity.findViewById(R.id.et_input)).setText("Host");
        activity.findViewById(R.id.tv_search).performClick();
        final BlackUsersSearchList hits = activity.findViewById(R.id.search_list);
        // The search is posted with the typed nickname, and the search list should hold one hit.
        waitUntil(() -> hits.getAdapter() != null && hits.getAdapter().getDataCount() == 1);
        assertEquals("Host", server.posted("/app/chatRoom/blackList/1/searchBlackUsers").get(0).getString("nickname"));
        assertEquals(View.VISIBLE, hits.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // back leaves the search first
        activity.onBackPressed();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    private static View itemAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The holder lookup returns null for positions that are not bound. The 1080 by 1920 layout
        // binds the rows that fit.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
