/*
 * Drives the followed-users screen under Robolectric against the test API server. After signing
 * in, it waits for the first page to render two rows and checks that the page request asked for
 * page 1. It then checks three things: an online row hides its invite button; the offline row's
 * invite sends one custom IM message to that user's account; and tapping the offline row starts a
 * private chat. Every child lookup depends on the list having laid out its rows, so the wait comes
 * first.
 */
package com.briladex.play.activity.onlinefollow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.ui.data.AdapterDataView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Online friends: followed users with their state; chat with one, invite an offline one. */
@RunWith(RobolectricTestRunner.class)
public class OnlineFollowJobsTest extends ApiTest {

    @Test
    public void followedUsersListedWithStateAndInviteOrChat() throws Exception {
        signIn(1001L, "Tester");
        OnlineFollowActivity activity = Robolectric.buildActivity(OnlineFollowActivity.class).setup().get();
        AdapterDataView<?> view = (AdapterDataView<?>) activity.findViewById(R.id.list_view);
        // the list view is made when the first page arrives
        waitUntil(() -> view.getRecyclerView() != null && view.getRecyclerView().getChildCount() == 2);
        RecyclerView list = view.getRecyclerView();
        // get(0) reads the earliest recorded post to the online-care endpoint, which must ask for
        // page 1.
        assertEquals(1, server.posted("/app/base/care/1/onlineListCare").get(0).getIntValue("currentPage"));
        // The test relies on the online user being the first row in layout order and the offline
        // user the second.
        View online = list.getChildAt(0);
        View offline = list.getChildAt(1);
        assertEquals("Aspen", ((TextView) online.findViewById(R.id.name)).getText().toString());
        assertEquals("在线", ((TextView) online.findViewById(R.id.tv_state)).getText().toString());
        assertEquals(View.GONE, online.findViewById(R.id.send_msg).getVisibility());

        // an offline friend can be called online once
        View invite = offline.findViewById(R.id.send_msg);
        assertEquals(View.VISIBLE, invite.getVisibility());
        // The invite button hides itself at once on click, so a second invite can't be sent from
        // this row.
        invite.performClick();
        assertEquals(View.GONE, invite.getVisibility());
        // The IM send completes later than the click, so this waits for the recent-contact list
        // before it checks that contact's account and message type.
        waitUntil(() -> !NIMClient.getService(MsgService.class).queryRecentContactsBlock().isEmpty());
        RecentContact sent = NIMClient.getService(MsgService.class).queryRecentContactsBlock().get(0);
        assertEquals("yx2011", sent.getContactId());
        assertEquals(MsgTypeEnum.custom, sent.getMsgType());

        // a friend not in a room opens the private chat
        offline.findViewById(R.id.root_view).performClick();
        // getNextStartedActivity removes the recorded intent it returns, so each started activity
        // is read once.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("yx2011", chat.getStringExtra("account"));
    }
}
