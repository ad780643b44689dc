package com.briladex.play.activity.giftwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A user's gift wall (job H8). */
@RunWith(RobolectricTestRunner.class)
public class GiftWallJobsTest extends ApiTest {

    @Before
    public void signedIn() throws Exception {
        signIn(1001, "Tester");
    }

    /**
     * H8: the gift wall of the given user lists the gifts on the wall with their counts; a gift not
     * yet received shows no count, a retired gift is left out.
     */
    @Test
    public void giftWallShowsReceivedGifts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftWallActivity.class).putExtra("uid", 2002L);
        GiftWallActivity activity = Robolectric.buildActivity(GiftWallActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitUntil(() -> find(root, "Rose") != null);
        assertEquals(2002L, server.posted("/app/base/gift/1/giftWall").get(0).getLongValue("uid"));
        assertEquals("3", ((TextView) ((View) find(root, "Rose").getParent()).findViewById(R.id.num)).getText().toString());
        assertEquals("", ((TextView) ((View) find(root, "Comet").getParent()).findViewById(R.id.num)).getText().toString());
        assertTrue(find(root, "Retired gift") == null);
    }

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
