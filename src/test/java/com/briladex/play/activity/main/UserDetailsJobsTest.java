/*
 * Tests that a user's detail is the same wherever it is shown. The first test opens the Fend tab,
 * finds the current page's list of posts, checks the first post's author, taps its greeting button
 * and builds the chat screen from the intent that tap started; the chat title must show the same
 * author once the detail request has been posted. The second test blocks an IM account through the
 * NIM FriendService and expects the blacklist row to show that user's name from the server.
 */
package com.briladex.play.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.activity.blacklist.BlacklistActivity;
import com.briladex.play.chat.activity.MsgActivity;
import com.briladex.play.fend.FendFragment;
import com.briladex.play.fend.dynamic.DynamicView;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.setting.SettingStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Each user is one person wherever their detail is read: a post's author, a chat, the IM blacklist. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserDetailsJobsTest extends ApiTest {

    @Test
    public void postsHiOpensAChatWithItsAuthor() throws Exception {
        // The flag is stored before the main screen is built.
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        signIn(30001, "晴天小树");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tapTab switches to the Fend tab and uses Home no longer being selected as its sign that
        // the switch happened.
        tapTab(main.findViewById(R.id.lay_fend), () -> !main.isHomeSelected());
        // One-element array so the lambda can write what it finds.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // A fragment without a view, or without a viewpager, yields null and is passed
                // over.
                MViewPager pager = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.viewpager);
                if (fragment instanceof FendFragment && pager != null) {
                    Object page = pager.getCurrentPageItem();
                    // Only a DynamicView page has the post list; any other current page leaves
                    // null, so the poll keeps going.
                    list[0] = page instanceof DynamicView ? ((DynamicView) page).getPageRecyclerView() : null;
                }
            }
            return list[0] != null && list[0].getChildCount() > 0;
        });
        // The first row is the post whose author is checked and greeted.
        View maple = list[0].getChildAt(0);
        assertEquals("Maple", ((TextView) maple.findViewById(R.id.user_name)).getText().toString());
        Finger.tap(maple.findViewById(R.id.tv_hi));
        // The greeting starts the chat screen; it is built from that intent so it gets the
        // author's extras.
        Intent chat = shadowOf(main).getNextStartedActivity();
        MsgActivity activity = Robolectric.buildActivity(MsgActivity.class, chat).setup().get();
        TextView title = activity.findViewById(R.id.title);
        // The title is checked after the detail request has been posted, so it has to come from
        // that detail.
        waitUntil(() -> !server.posted("/app/base/user/1/detail").isEmpty());
        assertEquals("Maple", title.getText().toString());
    }

    @Test
    public void blacklistRowsShowTheBlockedUsersNames() throws Exception {
        signIn(30001, "晴天小树");
        // The account is blocked before the blacklist screen opens, so the screen's first read
        // already includes it.
        NIMClient.getService(FriendService.class).addToBlackList("yx2002");
        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // Exactly one blocked user, so row 0 is that account.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // A null convertView makes the adapter build a fresh row view.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Host Mia", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }
}
