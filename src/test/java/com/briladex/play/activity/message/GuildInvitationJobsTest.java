package com.briladex.play.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.message.center.CenterMessageActivity;
import com.briladex.play.activity.message.official.OfficialMessageList;
import com.briladex.play.chat.recent.RecentContactList;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.netease.nimlib.local.NimCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A guild invitation among the system notices, agreed to from its row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuildInvitationJobsTest extends ApiTest {

    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        main.pause().stop().destroy();
    }

    /** The row of the notices screen that shows the title. */
    private static View row(CenterMessageActivity screen, String title) throws Exception {
        View root = screen.getWindow().getDecorView();
        // Waits for the notice list to load before looking up the title.
        RoomTest.await(() -> RoomTest.findText(root, title) != null);
        View row = RoomTest.findText(root, title);
        // Climbs to the RecyclerView's direct child, which is the row holding the title; the loop
        // expects the title to sit inside such a list.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void agreeToGuildInvitation() throws Exception {
        // The IM state lasts across tests, so it is cleared before signing in.
        NimCore.get().reset();
        signIn(30001L, "晴天小树");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        RoomTest.await(() -> main.get().findViewById(R.id.lay_msg) != null && main.get().findViewById(R.id.lay_msg).isShown());
        // The condition handed over is that the home tab is no longer selected, which means the
        // Messages tab took the tap.
        tapTab(main.get().findViewById(R.id.lay_msg), () -> !main.get().isHomeSelected());
        RecyclerView categories = (RecyclerView) ((RecentContactList) main.get().findViewById(R.id.list)).getChildAt(0);
        // Polls until the categories list holds two rows, which are the categories this account
        // gets from the server.
        RoomTest.await(() -> categories.getChildCount() == 2);
        // Drains the activity starts recorded so far, so the next intent read is the one started
        // by the category tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Finger.tap(RoomTest.findText(categories, "System notices"));
        // Peeks, so the intent stays queued for the get that follows.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent notices = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CenterMessageActivity.class.getName(), notices.getComponent().getClassName());

        CenterMessageActivity screen = Robolectric.buildActivity(CenterMessageActivity.class, notices).setup().get();
        View invitation = row(screen, "Guild invitation");
        // the category's own notices only: the two for everyone and the invitation
        assertEquals(3, ((OfficialMessageList) screen.findViewById(R.id.list_view)).getAdapter().getDataCount());
        // agreed by its word
        Finger.tap(RoomTest.findText(invitation, "同意"));
        waitUntil(() -> !server.posted("/app/chatRoom/club/1/agreeJoin").isEmpty());
        // 503 is the invitation notice's id, so the agree request names the right notice.
        assertEquals(503L, server.posted("/app/chatRoom/club/1/agreeJoin").get(0).getLongValue("msgId"));
        // the server keeps the answer: opened again, the invitation shows the guild joined
        View again = row(Robolectric.buildActivity(CenterMessageActivity.class, notices).setup().get(), "Guild invitation");
        assertEquals("已加入公会", ((TextView) again.findViewById(R.id.btn_already)).getText().toString());
        // Once the guild is joined, the agree button is gone and only the joined label remains.
        assertEquals(View.GONE, again.findViewById(R.id.btn_ok).getVisibility());
    }
}
