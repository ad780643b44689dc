/*
 * Checks FollowFansActivity, which shows the fans list when given pageType 1 and the followed list
 * when given no extra. Rows are found by the name they show, via row. A row's online_state button
 * reads either 关注 or 互相关注; tapping it posts a care request, and the row then reads as mutual. A
 * tap on a row's lay_main opens ProfileInfoActivity with that user's uid.
 */
package com.briladex.play.activity.followfans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Followers and following. */
@RunWith(RobolectricTestRunner.class)
public class FollowFansJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        signIn(1001, "Tester");
    }

    /**
     * The fans page lists who follows me; following a fan back sends the follow and the row
     * turns mutual; a row opens that user's profile. The follow page lists whom I follow.
     */
    @Test
    public void fansAreListedAndFollowedBack() throws Exception {
        // pageType 1 selects the fans list, which the 粉丝 title confirms.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowFansActivity.class).putExtra("pageType", 1);
        FollowFansActivity activity = Robolectric.buildActivity(FollowFansActivity.class, intent).setup().get();
        // Rows appear only after the list loads, so the test waits for Kai's row.
        waitUntil(() -> row(activity.getWindow().getDecorView(), "Kai") != null);
        assertEquals("粉丝", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        View kai = row(activity.getWindow().getDecorView(), "Kai");
        TextView followButton = kai.findViewById(R.id.online_state);
        assertEquals("关注", followButton.getText().toString());
        // Lena is already followed back, so her row starts as mutual while Kai's offers a follow.
        assertEquals("互相关注", ((TextView) row(activity.getWindow().getDecorView(), "Lena")
                .findViewById(R.id.online_state)).getText().toString());

        followButton.performClick();
        // The row is looked up again instead of reusing kai, because the list may rebind or
        // replace row views after the follow.
        waitUntil(() -> "互相关注".equals(((TextView) row(activity.getWindow().getDecorView(), "Kai")
                .findViewById(R.id.online_state)).getText().toString()));
        // followUid 2101 is Kai's uid, the same uid the profile intent carries.
        assertEquals(2101L, server.posted("/app/base/care/1/care").get(0).getLongValue("followUid"));

        row(activity.getWindow().getDecorView(), "Kai").findViewById(R.id.lay_main).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2101L, profile.getLongExtra("uid", 0));

        // Built without extras, the activity lists whom the user follows, where Guest Leo is
        // expected.
        FollowFansActivity follows = Robolectric.buildActivity(FollowFansActivity.class).setup().get();
        waitUntil(() -> row(follows.getWindow().getDecorView(), "Guest Leo") != null);
    }

    /** The list row (child of the list) showing the given name, or null. */
    private static View row(View root, String name) {
        // findViewsWithText also returns views whose text merely contains the name, ignoring case.
        // Each hit is therefore checked for the exact name and assumed to be a TextView. Its
        // parent is returned as the row, so the name view must be a direct child of the row.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (name.equals(((TextView) view).getText().toString()) && view.getParent() instanceof View) {
                return (View) view.getParent();
            }
        }
        return null;
    }
}
