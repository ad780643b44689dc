/*
 * Checks GiftWallActivity, the list of gifts a user has received, opened either directly for a uid
 * or from a profile. The direct test reads the uid posted to giftWall and the count under each
 * gift. The profile test opens two profiles in turn, waits for each profile's gift total, taps it,
 * and builds the wall from the intent that tap started; each wall must then show only its owner's
 * gifts. find locates a TextView by exact text, and a gift's count sits in num of that view's
 * parent.
 */
package com.briladex.play.activity.giftwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.profile.ProfileInfoActivity;
import com.briladex.play.chatroom.base.template.RoomTest;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A user's gift wall. */
@RunWith(RobolectricTestRunner.class)
public class GiftWallJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        // Each test runs signed in as 1001, who owns neither wall being shown.
        signIn(1001, "Tester");
    }

    /**
     * The gift wall of the given user lists the gifts on the wall with their counts; a gift not
     * yet received shows no count, a retired gift is left out.
     */
    @Test
    public void giftWallShowsReceivedGifts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftWallActivity.class).putExtra("uid", 2002L);
        GiftWallActivity activity = Robolectric.buildActivity(GiftWallActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> find(root, "Rose") != null);
        assertEquals(2002L, server.posted("/app/base/gift/1/giftWall").get(0).getLongValue("uid"));
        // Rose's count reads 3, while Comet, not yet received, has an empty count rather than 0.
        assertEquals("3", ((TextView) ((View) find(root, "Rose").getParent()).findViewById(R.id.num)).getText().toString());
        assertEquals("", ((TextView) ((View) find(root, "Comet").getParent()).findViewById(R.id.num)).getText().toString());
        // The retired gift has no row at all.
        assertTrue(find(root, "Retired gift") == null);
    }

    /**
     * Each profile's gift wall is its owner's: Host Mia's counts her three roses, Hazel's five gifts, and
     * the wall opened from each lists that user's gifts only.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachProfileOpensItsOwnGiftWall() throws Exception {
        // Mia's wall must have roses and no lanterns, and Hazel's lanterns and no roses, so a wall
        // loaded for the wrong uid fails either check.
        View mia = wallFromProfile(2002L, "共3份礼物");
        waitUntil(() -> find(mia, "Rose") != null);
        assertTrue(find(mia, "Lantern") == null);
        View hazel = wallFromProfile(2005L, "共5份礼物");
        waitUntil(() -> find(hazel, "Lantern") != null);
        // Hazel's lantern count reads 4.
        assertEquals("4", ((TextView) ((View) find(hazel, "Lantern").getParent()).findViewById(R.id.num)).getText().toString());
        assertTrue(find(hazel, "Rose") == null);
    }

    /** Opens the user's profile, waits for its gift count and taps it; returns the gift wall it opens. */
    private View wallFromProfile(long uid, String count) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileInfoActivity.class).putExtra("uid", uid);
        ProfileInfoActivity profile = Robolectric.buildActivity(ProfileInfoActivity.class, intent).setup().get();
        View wall = profile.findViewById(R.id.lay_user_gift_wall);
        // Waiting for the profile's gift total ensures the tap lands on a loaded profile.
        RoomTest.await(() -> RoomTest.findText(wall, count) != null);
        Finger.tap(wall);
        // ARouter runs its interceptors off the main thread before it starts the page
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent must carry the profile's uid, and the wall is built from that intent,
        // so its giftWall request uses the same uid.
        assertEquals(uid, next.getLongExtra("uid", 0));
        return Robolectric.buildActivity(GiftWallActivity.class, next).setup().get().getWindow().getDecorView();
    }

    /**
     * Keeps only hits whose text equals the given text exactly, since findViewsWithText also
     * returns partial and case-insensitive matches; returns null when no view shows it.
     */
    private static TextView find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                return (TextView) view;
            }
        }
        return null;
    }
}
