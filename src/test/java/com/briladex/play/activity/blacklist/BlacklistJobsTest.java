/*
 * Checks the IM blacklist screen against the blacklist kept by the NIM FriendService. One test
 * blocks an account and then removes it through the row's confirm dialog. The other empties the
 * blacklist and expects the no-data placeholder. Both sign in as the same user and change the
 * blacklist before building the activity, so the list the screen loads already reflects that
 * change.
 */
package com.briladex.play.activity.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.testing.ApiTest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The IM blacklist, where a blocked user can be removed. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistJobsTest extends ApiTest {

    @Test
    public void removeUserFromBlacklist() throws Exception {
        signIn(30001, "晴天小树");
        NIMClient.getService(FriendService.class).addToBlackList("yx40007");
        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // The adapter fills after setup, so the test polls until exactly the one blocked account
        // is listed before checking that the placeholder is hidden.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.lay_nodata).getVisibility());

        // getView builds the first row straight from the adapter instead of finding it on screen.
        // Its click opens a confirm dialog, and tv_ok in the latest dialog confirms the removal.
        View row = list.getAdapter().getView(0, null, list);
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // After confirming, both sides must agree: the adapter drops to zero rows, the service no
        // longer lists the account, and the placeholder shows again.
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertFalse(NIMClient.getService(FriendService.class).isInBlackList("yx40007"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_nodata).getVisibility());
    }

    @Test
    public void emptyBlacklistShowsPlaceholder() throws Exception {
        signIn(30001, "晴天小树");
        // Removes every account left in the blacklist, so the screen starts empty whatever earlier
        // calls added.
        for (String account : NIMClient.getService(FriendService.class).getBlackList()) {
            NIMClient.getService(FriendService.class).removeFromBlackList(account);
        }
        BlacklistActivity activity = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        // Waits for the visible placeholder, which marks the loaded empty state; only then is the
        // adapter checked to hold no rows.
        waitUntil(() -> activity.findViewById(R.id.lay_nodata).getVisibility() == View.VISIBLE);
        assertTrue(((ListView) activity.findViewById(R.id.list_view)).getAdapter().isEmpty());
        // the page says so, as other empty lists do
        assertTrue(RoomTest.findText(activity.findViewById(R.id.lay_nodata), "暂无数据").isShown());
    }
}
