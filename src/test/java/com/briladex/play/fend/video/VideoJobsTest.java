/*
 * Loads Discover's short video feed over the main activity and opens the detail screen from its
 * second item. The feed asks the server for page 1. Tapping a row records the list and the tapped
 * index in the shared FendVideoStore and also passes that index as an extra, so the detail screen
 * opens at the tapped video. The second test scrolls the detail list and checks that the next
 * request asks for page 2. Both helpers poll while moving the main looper on, because loading and
 * layout run as posted work.
 */
package com.briladex.play.fend.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.fend.FendMainActivity;
import com.briladex.play.testing.ApiTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Discover short videos: the autoplay feed and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest extends ApiTest {

    @Before
    public void user() throws Exception {
        signIn(1001L, "Tester");
    }

    @Test
    public void feedLoadsAndTapOpensDetailAtThatVideo() throws Exception {
        FendMainActivity activity = Robolectric.buildActivity(FendMainActivity.class).setup().get();
        AutoPlayView page = feed(activity);
        // "current" is the page number of the request, and the first load asks for page 1.
        assertEquals(1, server.posted("/app/finder/video/1/data").get(0).getIntValue("current"));
        RecyclerView list = page.getPageRecyclerView();
        // Child 1 is the second video, Birch's.
        View second = list.getChildAt(1);
        assertEquals("Birch", ((TextView) second.findViewById(R.id.user_name)).getText().toString());
        assertEquals("Cat meets cucumber", ((TextView) second.findViewById(R.id.content)).getText().toString());

        second.findViewById(R.id.lay_main).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FendVideoActivity.class.getName(), detail.getComponent().getClassName());
        // key_index is the tapped position, here 1.
        assertEquals(1, detail.getIntExtra("key_index", -1));
        assertEquals(2, FendVideoStore.getInstance().getItems().size());
        // The store holds both loaded videos and the tapped position, which the detail screen
        // starts from.
        assertEquals(1, FendVideoStore.getInstance().getCurrentPos());

        FendVideoActivity screen = detail(detail);
        assertEquals("Cat meets cucumber", ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }

    // A swipe in the detail pager near the list's end asks for the feed's next page, not the one already shown.
    @Test
    public void detailSwipeLoadsTheNextPage() throws Exception {
        FendMainActivity activity = Robolectric.buildActivity(FendMainActivity.class).setup().get();
        feed(activity).getPageRecyclerView().getChildAt(1).findViewById(R.id.lay_main).performClick();
        FendVideoActivity screen = detail(shadowOf(activity).getNextStartedActivity());

        ((RecyclerView) screen.findViewById(R.id.recyclerview)).smoothScrollToPosition(0);
        // Scrolling the detail list triggers the request; each poll moves the looper on until a
        // second body arrives.
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            return server.posted("/app/finder/video/1/data").size() == 2;
        });
        // The second request's "current" is 2, the page after the one already loaded rather than
        // page 1 again.
        assertEquals(2, server.posted("/app/finder/video/1/data").get(1).getIntValue("current"));
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
        // Half a second after the request, the store still holds two videos.
        assertEquals(2, FendVideoStore.getInstance().getItems().size());
    }

    /** Discover's video feed as the activity's content, once its two videos are laid out. */
    private static AutoPlayView feed(FendMainActivity activity) throws Exception {
        AutoPlayView page = new AutoPlayView(activity, 0);
        activity.setContentView(page);
        page.onPageInit();
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            RecyclerView shown = page.getPageRecyclerView();
            // Two items and two laid-out rows are needed, so getChildAt(1) in the tests is never
            // null.
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() == 2 && shown.getChildCount() > 1;
        });
        return page;
    }

    /** The video detail screen, once its pager shows the tapped video (Birch's). */
    private static FendVideoActivity detail(Intent intent) throws Exception {
        FendVideoActivity screen = Robolectric.buildActivity(FendVideoActivity.class, intent).setup().get();
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            TextView nickname = (TextView) screen.findViewById(R.id.tv_nickname);
            // The nickname shows "@" before the name.
            return nickname != null && "@Birch".equals(nickname.getText().toString());
        });
        return screen;
    }
}
