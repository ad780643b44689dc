/*
 * Checks Discover's tab shell and its Moments feed. openDiscover starts a MainActivity, taps the
 * Discover tab, and waits for the tab strip and a current pager page. settle advances the main
 * looper 100 ms at a time and forces a layout whenever the decor view has one pending, so content
 * laid out after a delay can be read. The like tests tap the thumbs count and check both the
 * recorded posts and the shown number; reopening Discover, or signing in as another account first,
 * shows what the server kept.
 */
package com.briladex.play.fend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.MainActivity;
import com.briladex.play.fend.dynamic.DynamicView;
import com.briladex.play.testing.ApiTest;
import com.briladex.play.testing.Finger;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.setting.SettingStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Discover tab: the tab shell and its pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FendJobsTest extends ApiTest {

    /**
     * Each openDiscover replaces this field; layoutPass does nothing while it is still null.
     */
    private MainActivity main;

    @Before
    public void user() throws Exception {
        SettingStore.putBoolean("PERMISSION_READ_PHONE", true);
        signIn(1001L, "Tester");
    }

    /** Runs the main looper, clock included (the tab shell lays out its pages after a delay). */
    private void settle(Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
            layoutPass();
            return condition.call();
        });
    }

    /**
     * Lays the window out as a frame would: run after other test classes in the same JVM, the host
     * sometimes leaves a requested layout of the main screen pending.
     */
    private void layoutPass() {
        if (main == null) {
            return;
        }
        View root = main.getWindow().getDecorView();
        // Only a pending layout on a window that already has a width is redone; a window that was
        // never measured is left alone.
        if (root.isLayoutRequested() && root.getWidth() > 0) {
            // The decor view is measured at its current size exactly and laid out from the origin,
            // so its bounds stay the same.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
        }
    }

    private MViewPager openDiscover() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab tap is done once a FendFragment's view exists and is shown.
        tapTab(main.findViewById(R.id.lay_fend), () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FendFragment && f.getView() != null && f.getView().isShown()));
        settle(() -> fend().findViewById(R.id.tab_layout) != null);
        MViewPager pager = (MViewPager) fend().findViewById(R.id.viewpager);
        // Pages appear after a delay, so the current item can still be null right after the tab
        // strip exists.
        settle(() -> pager.getCurrentPageItem() != null);
        return pager;
    }

    /** The Discover tab's view (other tabs use the same ids). */
    private View fend() {
        // Only a missing FendFragment fails the test at once; a fragment whose view is not yet
        // created returns null.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FendFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Discover tab");
    }

    @Test
    public void discoverShowsServerTabsInOrder() throws Exception {
        MViewPager pager = openDiscover();
        // shown tabs with a known id, by order; the unknown one is left out
        assertEquals(6, pager.getAdapter().getCount());
        String[] titles = {"Moments", "CP", "Voices", "News", "Video", "Sound"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        // The first page, Moments, is a DynamicView, and the create button lay_create shows on it.
        assertTrue(pager.getCurrentPageItem() instanceof DynamicView);
        assertEquals(View.VISIBLE, fend().findViewById(R.id.lay_create).getVisibility());
        // Page 3, News, hides the create button. The assertion right after setCurrentItem needs
        // that to happen without a settle.
        pager.setCurrentItem(3);
        assertEquals(View.GONE, fend().findViewById(R.id.lay_create).getVisibility());
    }

    @Test
    public void dynamicsFeedLikeAndUnlike() throws Exception {
        MViewPager pager = openDiscover();
        DynamicView page = (DynamicView) pager.getCurrentPageItem();
        RecyclerView list = page.getPageRecyclerView();
        // The feed must hold two posts with a row laid out; the first row is Maple's, with 3
        // thumbs.
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("Maple", ((TextView) first.findViewById(R.id.user_name)).getText().toString());
        TextView thumbs = (TextView) first.findViewById(R.id.tv_thumbs);
        assertEquals("3", thumbs.getText().toString());
        // performClick runs the click listener directly; the thumbsUp post with dynamicId 7001 is
        // awaited before the count is read.
        thumbs.performClick();
        settle(() -> !server.posted("/app/finder/dynamic/1/thumbsUp").isEmpty());
        assertEquals(7001L, server.posted("/app/finder/dynamic/1/thumbsUp").get(0).getLongValue("dynamicId"));
        // The count goes from 3 to 4 after thumbsUp and back to 3 after cancelThUp, so the same
        // view switches between the two endpoints. list.getChildAt(0) is fetched again each time,
        // because the row may be rebound after an update.
        settle(() -> "4".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_thumbs)).getText().toString()));
        ((TextView) list.getChildAt(0).findViewById(R.id.tv_thumbs)).performClick();
        settle(() -> !server.posted("/app/finder/dynamic/1/cancelThUp").isEmpty());
        settle(() -> "3".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_thumbs)).getText().toString()));
        // The activity must still be running after both taps.
        assertFalse(main.isFinishing());
    }

    /** A like is kept: Discover opened again shows the post liked and one up, and a tap there takes the like back. */
    @Test
    public void likedPostIsKept() throws Exception {
        // openDiscover returns the pager, and its first page is the Moments feed.
        RecyclerView list = ((DynamicView) openDiscover().getCurrentPageItem()).getPageRecyclerView();
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        Finger.tap(list.getChildAt(0).findViewById(R.id.tv_thumbs));
        settle(() -> !server.posted("/app/finder/dynamic/1/thumbsUp").isEmpty());

        // A second openDiscover builds a new MainActivity and replaces main, so the feed is
        // fetched from the server again.
        RecyclerView again = ((DynamicView) openDiscover().getCurrentPageItem()).getPageRecyclerView();
        settle(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2 && again.getChildCount() > 0);
        TextView thumbs = again.getChildAt(0).findViewById(R.id.tv_thumbs);
        // A count of 4 means the server kept the like, so this tap must cancel it rather than like
        // the post twice, which leaves exactly one thumbsUp post.
        assertEquals("4", thumbs.getText().toString());
        Finger.tap(thumbs);
        settle(() -> !server.posted("/app/finder/dynamic/1/cancelThUp").isEmpty());
        assertEquals(1, server.posted("/app/finder/dynamic/1/thumbsUp").size());
    }

    /** A like is the liker's own: the second account sees the post counted but not liked by them, so a tap likes it. */
    @Test
    public void likeIsEachAccountsOwn() throws Exception {
        RecyclerView list = ((DynamicView) openDiscover().getCurrentPageItem()).getPageRecyclerView();
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        Finger.tap(list.getChildAt(0).findViewById(R.id.tv_thumbs));
        settle(() -> !server.posted("/app/finder/dynamic/1/thumbsUp").isEmpty());

        // The account changes before the next openDiscover, so the second main screen loads the
        // feed as user 20002.
        signIn(20002L, "Mira");
        RecyclerView other = ((DynamicView) openDiscover().getCurrentPageItem()).getPageRecyclerView();
        settle(() -> other.getAdapter() != null && other.getAdapter().getItemCount() == 2 && other.getChildCount() > 0);
        // The count includes the first account's like, yet the tap still posts thumbsUp, raising
        // it to 5 with no cancel post.
        assertEquals("4", ((TextView) other.getChildAt(0).findViewById(R.id.tv_thumbs)).getText().toString());
        Finger.tap(other.getChildAt(0).findViewById(R.id.tv_thumbs));
        settle(() -> server.posted("/app/finder/dynamic/1/thumbsUp").size() == 2);
        assertEquals("5", ((TextView) other.getChildAt(0).findViewById(R.id.tv_thumbs)).getText().toString());
        assertTrue(server.posted("/app/finder/dynamic/1/cancelThUp").isEmpty());
    }
}
